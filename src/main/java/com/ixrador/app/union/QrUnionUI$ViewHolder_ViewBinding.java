/*
 * Binds QrUnionUI's ViewHolder fields to two image views and a text view inside a source view,
 * throwing at once when an id is absent or of another type. unbind clears the fields and may run
 * only once.
 */
package com.ixrador.app.union;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qdhd.miyunkeji.xiupai.R;

public final class QrUnionUI$ViewHolder_ViewBinding implements Unbinder {
  private QrUnionUI.ViewHolder target;

  @UiThread
  public QrUnionUI$ViewHolder_ViewBinding(QrUnionUI.ViewHolder target, View source) {
    this.target = target;

    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // tv_name is looked up in the com.lorvatix.app resources, while the two images use the app's
    // own R.
    target.tv_name = Utils.findRequiredViewAsType(source, com.lorvatix.app.R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  public void unbind() {
    QrUnionUI.ViewHolder target = this.target;
    // A repeated unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qrcode = null;
    target.iv_bg = null;
    target.tv_name = null;
  }
}
