/*
 * Fills the view fields of a PwdForgetUI.ChangePassword2UIViewHolder from a source view, and sets
 * them back to null on unbind.
 */
package com.ixrador.app.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvatix.res.R;

/**
 * Binds PwdForgetUI.ChangePassword2UIViewHolder fields under source. Each lookup throws if the view
 * is missing or of another type.
 */
public final class PwdForgetUI$ChangePassword2UIViewHolder_ViewBinding implements Unbinder {
  private PwdForgetUI.ChangePassword2UIViewHolder target;

  @UiThread
  public PwdForgetUI$ChangePassword2UIViewHolder_ViewBinding(PwdForgetUI.ChangePassword2UIViewHolder target, View source) {
    // The holder is kept so that unbind can reach it later.
    this.target = target;

    target.iv_eye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'iv_eye'", ImageView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'et_pwd'", EditText.class);
    // btn_login is looked up as a plain View, so no type is checked for it.
    target.btn_login = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
  }

  @Override
  public void unbind() {
    PwdForgetUI.ChangePassword2UIViewHolder target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the holder's references to the views.
    target.iv_eye = null;
    target.et_account = null;
    target.et_code = null;
    target.tv_get_code = null;
    target.et_pwd = null;
    target.btn_login = null;
    target.tv_option = null;
  }
}
