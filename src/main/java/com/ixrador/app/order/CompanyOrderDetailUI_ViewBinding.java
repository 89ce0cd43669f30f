/*
 * Butter Knife binding for CompanyOrderDetailUI. The constructor looks up each view by id under a
 * source view and assigns it to the activity's matching field; unbind clears them all again. Every
 * lookup is required: a missing id, or a view of another class, throws an exception whose message
 * names the field. unbind works once; a second call throws IllegalStateException.
 */
package com.ixrador.app.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvatix.app.ui.MyRecyclerView;
import com.lorvatix.app.view.RatingBar;

import org.torbevo.kit.imageview.MyCircleImageView;

import qdhd.miyunkeji.xiupai.R;

public class CompanyOrderDetailUI_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which activity to clear; it becomes null after unbind.
   */
  private CompanyOrderDetailUI target;

  @UiThread
  public CompanyOrderDetailUI_ViewBinding(CompanyOrderDetailUI target) {
    // Uses the window's decor view as the source, so it must run after the activity's content view
    // is set. Ids anywhere in the window can then be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyOrderDetailUI_ViewBinding(CompanyOrderDetailUI target, View source) {
    this.target = target;

    // The third argument is the text used in the error. For example, if tv_addr_title is missing
    // or is not a TextView, the message refers to "field 'tvAddrTitle'".
    target.tvAddrTitle = Utils.findRequiredViewAsType(source, R.id.tv_addr_title, "field 'tvAddrTitle'", TextView.class);
    target.tvAddrDetail = Utils.findRequiredViewAsType(source, R.id.tv_addr_detail, "field 'tvAddrDetail'", TextView.class);
    target.llSubmitAddress = Utils.findRequiredViewAsType(source, R.id.ll_submit_address, "field 'llSubmitAddress'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llSubmitContact = Utils.findRequiredViewAsType(source, R.id.ll_submit_contact, "field 'llSubmitContact'", LinearLayout.class);
    target.tvLeibie = Utils.findRequiredViewAsType(source, R.id.tv_leibie, "field 'tvLeibie'", TextView.class);
    target.llSubmitLeibie = Utils.findRequiredViewAsType(source, R.id.ll_submit_leibie, "field 'llSubmitLeibie'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llSubmitTime = Utils.findRequiredViewAsType(source, R.id.ll_submit_time, "field 'llSubmitTime'", LinearLayout.class);
    target.tvStuffInfo = Utils.findRequiredViewAsType(source, R.id.tv_stuffInfo, "field 'tvStuffInfo'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The view must be a MyCircleImageView or a subclass of it; a plain ImageView with this id
    // fails the type check.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", MyCircleImageView.class);
    // tvName and tvInfo take their ids from the com.lorvatix.app and com.lorvatix.res R classes
    // instead of the app's own. They are still searched under the same source view.
    target.tvName = Utils.findRequiredViewAsType(source, com.lorvatix.app.R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivRz = Utils.findRequiredViewAsType(source, R.id.iv_rz, "field 'ivRz'", ImageView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, com.lorvatix.res.R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.sectionWorker = Utils.findRequiredViewAsType(source, R.id.section_worker, "field 'sectionWorker'", LinearLayout.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    // btn_back is typed as a LinearLayout, so the layout's back control must be that class, not a
    // Button.
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", LinearLayout.class);
    target.ll_1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll_1'", LinearLayout.class);
    target.btn_agree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btn_agree'", Button.class);
    target.btn_unagree = Utils.findRequiredViewAsType(source, R.id.btn_unagree, "field 'btn_unagree'", Button.class);
    target.ll_2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll_2'", LinearLayout.class);
    target.btn_call = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btn_call'", Button.class);
    target.btn_help = Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btn_help'", Button.class);
    target.btn_rob = Utils.findRequiredViewAsType(source, R.id.btn_rob, "field 'btn_rob'", Button.class);
    // The scroll container must be a NestedScrollView with the id sv_content.
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", NestedScrollView.class);
    // Both photo lists must be the app's MyRecyclerView class, not a plain RecyclerView.
    target.list_photo = Utils.findRequiredViewAsType(source, R.id.list_photo, "field 'list_photo'", MyRecyclerView.class);
    target.list_photo2 = Utils.findRequiredViewAsType(source, R.id.list_photo2, "field 'list_photo2'", MyRecyclerView.class);
    // rb_1 uses the app's own RatingBar class, so a framework RatingBar in the layout would fail
    // the type check.
    target.rb_1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'rb_1'", RatingBar.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared first, so the binding counts as
    // cleared before any view is released.
    CompanyOrderDetailUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set back to null, so the views no longer stay reachable through the
    // activity. Code that touches these fields after unbind gets a NullPointerException.
    target.tvAddrTitle = null;
    target.tvAddrDetail = null;
    target.llSubmitAddress = null;
    target.tvPhone = null;
    target.llSubmitContact = null;
    target.tvLeibie = null;
    target.llSubmitLeibie = null;
    target.tvTime = null;
    target.llSubmitTime = null;
    target.tvStuffInfo = null;
    target.tvDesc = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivRz = null;
    target.tvInfo = null;
    target.sectionWorker = null;
    target.btnOk = null;
    target.btn_back = null;
    target.ll_1 = null;
    target.btn_agree = null;
    target.btn_unagree = null;
    target.ll_2 = null;
    target.btn_call = null;
    target.btn_help = null;
    target.btn_rob = null;
    target.svContent = null;
    target.list_photo = null;
    target.list_photo2 = null;
    target.rb_1 = null;
    target.tv_price = null;
    target.tv_money = null;
    target.ll_price = null;
  }
}
