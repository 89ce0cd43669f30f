/*
 * Fills BroadcasterDetailUI's four bound view fields by looking up their ids in a root view, and
 * clears them again on unbind. ButterKnife.bind(this) in the activity leads here, through the
 * single-argument constructor.
 */
package com.ixrador.app.union;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.torbevo.kit.imageview.MyCircleImageView;

import qdhd.miyunkeji.xiupai.R;

public class BroadcasterDetailUI_ViewBinding implements Unbinder {
  private BroadcasterDetailUI target;

  @UiThread
  public BroadcasterDetailUI_ViewBinding(BroadcasterDetailUI target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadcasterDetailUI_ViewBinding(BroadcasterDetailUI target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", MyCircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, com.lorvatix.app.R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcasterDetailUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call fails the null check above.
    this.target = null;

    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_date = null;
    target.btn_cancel = null;
  }
}
