/*
 * Fills each view field of MasterWorkerDetailUI by looking up its id in a root view, and sets
 * every field back to null on unbind. Each lookup goes through findRequiredViewAsType, which
 * throws when a view is missing or has the wrong type, so a layout without one of these ids fails
 * at bind time. The eleven fields assigned here are the same eleven that unbind clears.
 */
package com.ixrador.app.master;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvatix.app.view.RatingBar;

import org.torbevo.kit.imageview.MyCircleImageView;
import org.torbevo.list.pull.XRecyclerView;

import qdhd.miyunkeji.xiupai.R;

public class MasterWorkerDetailUI_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private MasterWorkerDetailUI target;

  @UiThread
  public MasterWorkerDetailUI_ViewBinding(MasterWorkerDetailUI target) {
    // When no root view is given, the whole window's decor view is searched, so ids anywhere in
    // the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MasterWorkerDetailUI_ViewBinding(MasterWorkerDetailUI target, View source) {
    this.target = target;

    // The string names the field, so a failed lookup reports which field could not be bound.
    target.ivWorkerHead = Utils.findRequiredViewAsType(source, R.id.iv_worker_head, "field 'ivWorkerHead'", MyCircleImageView.class);
    target.tvWorkerName = Utils.findRequiredViewAsType(source, R.id.tv_worker_name, "field 'tvWorkerName'", TextView.class);
    target.tvWorkerEntro = Utils.findRequiredViewAsType(source, R.id.tv_worker_entro, "field 'tvWorkerEntro'", TextView.class);
    target.llShifuDetail = Utils.findRequiredViewAsType(source, R.id.ll_shifu_detail, "field 'llShifuDetail'", LinearLayout.class);
    target.tvWorkerService = Utils.findRequiredViewAsType(source, R.id.tv_worker_service, "field 'tvWorkerService'", TextView.class);
    target.tvWorkerCommet = Utils.findRequiredViewAsType(source, R.id.tv_worker_commet, "field 'tvWorkerCommet'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.rbWorkerComment = Utils.findRequiredViewAsType(source, R.id.rb_worker_comment, "field 'rbWorkerComment'", RatingBar.class);
    target.llShang = Utils.findRequiredViewAsType(source, R.id.ll_shang, "field 'llShang'", LinearLayout.class);
    // This id comes from com.lorvatix.res.R, not the app's R, the same as in the annotation.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.lorvatix.res.R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterWorkerDetailUI target = this.target;
    // A second unbind on the same binding throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the fields below are cleared through the local
    // copy.
    this.target = null;

    target.ivWorkerHead = null;
    target.tvWorkerName = null;
    target.tvWorkerEntro = null;
    target.llShifuDetail = null;
    target.tvWorkerService = null;
    target.tvWorkerCommet = null;
    target.tv_all = null;
    target.rbWorkerComment = null;
    target.llShang = null;
    target.recyclerView = null;
    target.btnOk = null;
  }
}
