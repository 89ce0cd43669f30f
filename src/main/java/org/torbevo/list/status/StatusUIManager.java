/*
 * Swaps a content view for one registered status view at a time. show first clears any current
 * status, then takes the provider's cached view, detaches it from any old parent and inserts it
 * right after the content. clearStatus removes that view, makes the content visible again and
 * fires onHide. The shared state is the providers map plus the currentStatus/currentView pair, and
 * at most one status view is attached at once.
 */
package org.torbevo.list.status;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 在内容视图的位置上显示状态视图（4 加载中，1 空，3 本地错误，2 服务端错误），clearStatus 恢复内容。
 * 状态视图加到内容的父布局里，紧跟在内容后面，用内容 LayoutParams 的副本：FrameLayout、RelativeLayout
 * 等里面盖在内容上；LinearLayout 里内容先隐藏，由状态视图占它的位置。
 */
public class StatusUIManager {

    private final View contentView;
    private final SparseArray<StatusProvider> providers = new SparseArray<>();
    /**
     * The value -1 means no status is shown; it always changes together with currentView, which is
     * what clearStatus tests.
     */
    private int currentStatus = -1;
    private View currentView;

    private StatusUIManager(View contentView) {
        this.contentView = contentView;
    }

    public static StatusUIManager statusWith(View contentView) {
        return new StatusUIManager(contentView);
    }

    public StatusUIManager addStatus(int status, StatusProvider provider) {
        providers.put(status, provider);
        return this;
    }

    public void show(int status) {
        // Because show clears first, showing the same status twice detaches and reattaches the
        // view, firing onHide and then onCreate again.
        clearStatus();
        StatusProvider provider = providers.get(status);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // For an unregistered status or a content view with no parent, nothing is shown, but the
        // previous status has already been cleared.
        if (provider == null || parent == null) return;
        View v = provider.getView(parent);
        // The cached view may still be in a parent, and addView throws if the child already has
        // one.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        // A LinearLayout places its children in sequence, so the content must be GONE for the
        // status view to take its slot. Other parents draw the status view over the content.
        if (parent instanceof LinearLayout) {
            contentView.setVisibility(View.GONE);
        }
        // Index plus one puts the status view just after the content, so it draws above it.
        parent.addView(v, parent.indexOfChild(contentView) + 1, copyLayoutParams(contentView.getLayoutParams()));
        currentStatus = status;
        currentView = v;
        if (provider.getCallback() != null) {
            provider.getCallback().onCreate(status, v);
        }
    }

    /**
     * 状态视图用内容视图 LayoutParams 的副本（权重、规则、gravity 都带上）
     */
    private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        // Subclasses are tested before their bases, so the most specific copy constructor is used
        // and nothing layout-specific is lost.
        if (lp instanceof LinearLayout.LayoutParams) return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        if (lp instanceof RelativeLayout.LayoutParams) return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        if (lp instanceof FrameLayout.LayoutParams) return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        if (lp instanceof ViewGroup.MarginLayoutParams) return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        return new ViewGroup.LayoutParams(lp);
    }

    public void clearStatus() {
        if (currentView == null) return;
        View v = currentView;
        int status = currentStatus;
        // The state is reset before removing the view and calling back, so a callback that calls
        // show or clearStatus sees no current status.
        currentView = null;
        currentStatus = -1;
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        // Visibility is restored whatever the parent type, which undoes the GONE set for
        // LinearLayout parents.
        contentView.setVisibility(View.VISIBLE);
        // The provider is looked up by the saved code, so a provider replaced through addStatus in
        // the meantime is the one that gets onHide.
        StatusProvider provider = providers.get(status);
        if (provider != null && provider.getCallback() != null) {
            provider.getCallback().onHide(status, v);
        }
    }
}
