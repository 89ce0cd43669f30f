/*
 * Makes a group of views act like radio buttons: at most one is in the selected state, tracked by
 * its index in the order views were added. Add views, optionally set a callback, then call build
 * so that clicking a view selects its index. setSelected clears the old view, marks the new one
 * and reports both indices; -1 means nothing selected yet.
 */
package com.ixrador.app.util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;

public class ButtonRadioViews2 {
    private List<View> views = new ArrayList<>();
    private OnSelectedChangedCallback callback;
    private int currentSelectedPosition = -1;

    public ButtonRadioViews2 add(View button) {
        // Adding the same view twice is ignored, so each view keeps a single index.
        if (!views.contains(button)) {
            views.add(button);
        }
        return this;
    }

    public ButtonRadioViews2 setCallback(OnSelectedChangedCallback callback) {
        this.callback = callback;
        return this;
    }

    public ButtonRadioViews2 setSelected(int position) {
        // Reselecting the current index changes nothing and fires no callback.
        if (currentSelectedPosition == position) {
            return this;
        }
        if (currentSelectedPosition != -1) {
            views.get(currentSelectedPosition).setSelected(false);
        }
        // position must be a valid index; List.get throws otherwise, and there is no way back to
        // -1.
        views.get(position).setSelected(true);
        int old = currentSelectedPosition;
        this.currentSelectedPosition = position;
        int newValue = currentSelectedPosition;
        if (callback != null) {
            // E.g. selecting 2 after 0 reports (0, 2); the very first selection reports (-1,
            // position).
            callback.onSelectChanged(old, newValue);
        }
        return this;
    }

    public int getCurrentSelectedPosition() {
        return currentSelectedPosition;
    }

    public ButtonRadioViews2 build() {
        // Views added after build get no click listener, so build belongs after the last add.
        for (int i = 0; i < Lang.count(views); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                }
            });
        }
        return this;
    }

    public interface OnSelectedChangedCallback {
        void onSelectChanged(int oldPosition, int newPosition);
    }
}
