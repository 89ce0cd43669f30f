/*
 * Wires the views of an intro screen's holder from an inflated layout and clears them again. The
 * constructor must run on the UI thread, and after it returns each holder field refers to a view
 * found under source. unbind then nulls every field and the stored target, so a second unbind call
 * throws.
 */
package com.ixrador.app.union;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qdhd.miyunkeji.xiupai.R;

public final class UnionIntroUI$ViewHolder_ViewBinding implements Unbinder {
  private UnionIntroUI.ViewHolder target;

  @UiThread
  public UnionIntroUI$ViewHolder_ViewBinding(UnionIntroUI.ViewHolder target, View source) {
    this.target = target;

    // A required lookup throws an exception naming the field if the id is absent or the view has
    // another type, rather than leaving the field null.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.item1 = Utils.findRequiredView(source, R.id.item1, "field 'item1'");
    target.iv_item1 = Utils.findRequiredViewAsType(source, R.id.iv_item1, "field 'iv_item1'", ImageView.class);
    target.item2 = Utils.findRequiredView(source, R.id.item2, "field 'item2'");
    target.iv_item2 = Utils.findRequiredViewAsType(source, R.id.iv_item2, "field 'iv_item2'", ImageView.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", TextView.class);
    // This id comes from a separate resource class, so the toolbar view belongs to a shared layout
    // part.
    target.tb_container_left = Utils.findRequiredViewAsType(source, com.lorvatix.res.R.id.tb_container_left, "field 'tb_container_left'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UnionIntroUI.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.item1 = null;
    target.iv_item1 = null;
    target.item2 = null;
    target.iv_item2 = null;
    target.btn_login = null;
    target.tb_container_left = null;
  }
}
