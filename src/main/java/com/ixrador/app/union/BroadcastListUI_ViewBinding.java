/*
 * Connects BroadcastListUI's annotated view fields to the views in its layout and clears them
 * again. ButterKnife.bind(this) in the activity locates this class by its name. The constructor
 * looks up each view by id and checks its type. unbind sets every field back to null and allows
 * only one call.
 */
package com.ixrador.app.union;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torbevo.kit.imageview.MyCircleImageView;
import org.torbevo.list.pull.XRecyclerView;

import qdhd.miyunkeji.xiupai.R;

public class BroadcastListUI_ViewBinding implements Unbinder {
  private BroadcastListUI target;

  @UiThread
  public BroadcastListUI_ViewBinding(BroadcastListUI target) {
    // Searches the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadcastListUI_ViewBinding(BroadcastListUI target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type. The quoted field name appears in the
    // error message.
    target.ivUAvatar = Utils.findRequiredViewAsType(source, R.id.iv_u_avatar, "field 'ivUAvatar'", MyCircleImageView.class);
    target.tvUName = Utils.findRequiredViewAsType(source, R.id.tv_u_name, "field 'tvUName'", TextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvUInfo = Utils.findRequiredViewAsType(source, R.id.tv_u_info, "field 'tvUInfo'", TextView.class);
    target.ivUQrcode = Utils.findRequiredViewAsType(source, R.id.iv_u_qrcode, "field 'ivUQrcode'", ImageView.class);
    target.itemHeader = Utils.findRequiredViewAsType(source, R.id.item_header, "field 'itemHeader'", LinearLayout.class);
    target.ll_xf = Utils.findRequiredViewAsType(source, R.id.ll_xf, "field 'll_xf'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lorvatix.res.R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastListUI target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views, so the activity no longer holds them after unbind.
    target.ivUAvatar = null;
    target.tvUName = null;
    target.tvRecharge = null;
    target.tvUInfo = null;
    target.ivUQrcode = null;
    target.itemHeader = null;
    target.ll_xf = null;
    target.recyclerView = null;
  }
}
