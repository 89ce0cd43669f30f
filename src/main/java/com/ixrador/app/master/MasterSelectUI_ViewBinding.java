/*
 * Binds the activity's two view fields: the constructor finds the views by id in the given source
 * view (by default the window's decor view) and assigns them, requiring each to exist with the
 * expected type, and unbind clears them.
 */
package com.ixrador.app.master;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrador.app.util.WordsNavigation;

import qdhd.miyunkeji.xiupai.R;

public class MasterSelectUI_ViewBinding implements Unbinder {
  private MasterSelectUI target;

  @UiThread
  public MasterSelectUI_ViewBinding(MasterSelectUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MasterSelectUI_ViewBinding(MasterSelectUI target, View source) {
    this.target = target;

    target.mWordsNavigation = Utils.findRequiredViewAsType(source, R.id.word_navigation, "field 'mWordsNavigation'", WordsNavigation.class);
    target.mLetterOverlay = Utils.findRequiredViewAsType(source, R.id.letter_overlay, "field 'mLetterOverlay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterSelectUI target = this.target;
    // A second unbind call throws, since the target has already been set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWordsNavigation = null;
    target.mLetterOverlay = null;
  }
}
