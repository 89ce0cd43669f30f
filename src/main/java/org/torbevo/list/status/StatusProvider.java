/*
 * Holds the layout and optional callbacks for one status view. It inflates the view once against a
 * parent and caches it, so StatusUIManager can attach the same view each time that status is
 * shown.
 */
package org.torbevo.list.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一种状态（加载中、空、出错）的视图：布局第一次用到时才加载，之后复用。
 */
public class StatusProvider {

    /**
     * The manager calls onCreate each time it attaches the view, on every show and not only the
     * first, and calls onHide after detaching it.
     */
    public interface OnStatusViewChangedCallback {
        void onCreate(int status, View v);

        void onHide(int status, View v);
    }

    private final int layoutRes;
    private final OnStatusViewChangedCallback callback;
    private View view;

    public StatusProvider(int layoutRes, OnStatusViewChangedCallback callback) {
        this.layoutRes = layoutRes;
        this.callback = callback;
    }

    /**
     * The view is inflated without being attached, so the caller picks the index and LayoutParams.
     * Later calls return the cached view, even when a different parent is passed.
     */
    View getView(ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        }
        return view;
    }

    OnStatusViewChangedCallback getCallback() {
        return callback;
    }
}
