/*
 * Binds the fields of CreateUnionUI's ViewHolder to widgets found by id inside a source view, and
 * clears them again on unbind. Each lookup goes through findRequiredView or
 * findRequiredViewAsType, which throw if an id is absent or the widget has another type, so a
 * layout that lacks one of these views fails when the binding is built. unbind nulls every field
 * and can run only once.
 */
package com.ixrador.app.union;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qdhd.miyunkeji.xiupai.R;

public final class CreateUnionUI$ViewHolder_ViewBinding implements Unbinder {
  private CreateUnionUI.ViewHolder target;

  @UiThread
  public CreateUnionUI$ViewHolder_ViewBinding(CreateUnionUI.ViewHolder target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    // tv_name and et_content come from the com.lorvatix.app resources; the rest come from the app's
    // own R.
    target.tv_name = Utils.findRequiredViewAsType(source, com.lorvatix.app.R.id.tv_name, "field 'tv_name'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, com.lorvatix.app.R.id.et_content, "field 'et_content'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    // item_code is bound as a plain View, so no type check is made for it.
    target.item_code = Utils.findRequiredView(source, R.id.item_code, "field 'item_code'");
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CreateUnionUI.ViewHolder target = this.target;
    // Because this.target is cleared before the fields are, a second unbind call finds null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_name = null;
    target.et_content = null;
    target.et_code = null;
    target.item_code = null;
    target.btn_login = null;
    target.ll_code = null;
  }
}
