/*
 * Binds the activity's annotated view fields by looking up each id in a source view, and sets them
 * back to null on unbind.
 */
package com.ixrador.app.manufacturer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torbevo.list.pull.XRecyclerView;

import qdhd.miyunkeji.xiupai.R;

public class CompanyDesignateUI_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  private CompanyDesignateUI target;

  @UiThread
  public CompanyDesignateUI_ViewBinding(CompanyDesignateUI target) {
    // Without a source view, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyDesignateUI_ViewBinding(CompanyDesignateUI target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // field name is used in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.lorvatix.res.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivContract = Utils.findRequiredViewAsType(source, R.id.iv_contract, "field 'ivContract'", ImageView.class);
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", LinearLayout.class);
    target.item2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'item2'", LinearLayout.class);
    target.item3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'item3'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lorvatix.res.R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDesignateUI target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivContract = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.recyclerView = null;
    target.llAdd = null;
    target.btnOk = null;
  }
}
