/*
 * Connects AppealContentUI's etContent and btn_ok fields to views in its layout, and clears them
 * again on unbind. The one-argument constructor searches the whole window decor view.
 * findRequiredViewAsType fails with the field name in its message when a view is missing or has
 * another type.
 */
package com.ixrador.app.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvatix.app.R;

public class AppealContentUI_ViewBinding implements Unbinder {
  private AppealContentUI target;

  @UiThread
  public AppealContentUI_ViewBinding(AppealContentUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppealContentUI_ViewBinding(AppealContentUI target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, qdhd.miyunkeji.xiupai.R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppealContentUI target = this.target;
    // A second unbind throws. Target is cleared before the fields, which is how a repeated call is
    // detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.btn_ok = null;
  }
}
