/*
 * Butter Knife binding for ComplaintContentUI. The constructor looks up each annotated view by id
 * under source and assigns it to the activity's field, and unbind later sets those fields back to
 * null. findRequiredViewAsType fails when a view is absent or of another type, naming the field in
 * its message.
 */
package com.ixrador.app.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qdhd.miyunkeji.xiupai.R;

public class ComplaintContentUI_ViewBinding implements Unbinder {
  private ComplaintContentUI target;

  @UiThread
  public ComplaintContentUI_ViewBinding(ComplaintContentUI target) {
    // Without an explicit root, lookups start from the window's decor view, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintContentUI_ViewBinding(ComplaintContentUI target, View source) {
    this.target = target;

    target.iv_avatar11 = Utils.findRequiredViewAsType(source, R.id.iv_avatar11, "field 'iv_avatar11'", ImageView.class);
    target.iv_rz = Utils.findRequiredViewAsType(source, R.id.iv_rz, "field 'iv_rz'", ImageView.class);
    target.tv_name11 = Utils.findRequiredViewAsType(source, R.id.tv_name11, "field 'tv_name11'", TextView.class);
    target.tv_info11 = Utils.findRequiredViewAsType(source, R.id.tv_info11, "field 'tv_info11'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.et_content = Utils.findRequiredViewAsType(source, com.lorvatix.app.R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintContentUI target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar11 = null;
    target.iv_rz = null;
    target.tv_name11 = null;
    target.tv_info11 = null;
    target.btn_ok = null;
    target.et_content = null;
  }
}
