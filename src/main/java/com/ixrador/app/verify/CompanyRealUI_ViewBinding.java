/*
 * ButterKnife binding for CompanyRealUI. The constructor finds each bound view by id in the source
 * view and assigns it to the matching activity field. unbind clears those fields again. The
 * one-argument constructor uses the window's decor view, so the layout must already be set when it
 * runs.
 */
package com.ixrador.app.verify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qdhd.miyunkeji.xiupai.R;

public class CompanyRealUI_ViewBinding implements Unbinder {
  private CompanyRealUI target;

  @UiThread
  public CompanyRealUI_ViewBinding(CompanyRealUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyRealUI_ViewBinding(CompanyRealUI target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing or the view has
    // another type.
    target.ivCompany = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'ivCompany'", ImageView.class);
    target.iv_verify = Utils.findRequiredViewAsType(source, R.id.iv_verify, "field 'iv_verify'", ImageView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    target.ll_business = Utils.findRequiredViewAsType(source, R.id.ll_business, "field 'll_business'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyRealUI target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCompany = null;
    target.iv_verify = null;
    target.llCompany = null;
    target.ll_business = null;
    target.et_name = null;
    target.btn_ok = null;
  }
}
