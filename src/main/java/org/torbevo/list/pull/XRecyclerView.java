/*
 * Extends RecyclerView with pull-to-refresh and load-more. setAdapter wraps the content adapter
 * between a one-item header adapter and a one-item footer adapter in a ConcatAdapter. While the
 * list is at its top, the header's height follows the finger, and releasing past the threshold
 * starts a refresh. When scrolling stops with the last item laid out, load-more starts. The caller
 * ends each cycle with refreshComplete, loadMoreComplete or setNoMore, which reset the flags and
 * update the texts.
 */
package org.torbevo.list.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉刷新、上拉加载更多的 RecyclerView。
 * 列表前面是刷新头（下拉时变高，松手超过阈值就刷新），后面是加载更多的尾；
 * 头尾各是一个单项适配器，和内容适配器用 ConcatAdapter 拼起来，所以内容的位置不受影响。
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by 2 before it grows the header, so a 100px drag adds 50px.
     */
    private static final float DRAG_RATE = 2f;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * refreshing and loadingMore are set when a cycle starts and cleared only by the caller's
     * completion calls.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    /**
     * Current header height in pixels; 0 means the header is collapsed.
     */
    private int headerHeight;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;

    private final OneViewAdapter headerAdapter = new OneViewAdapter(true);
    private final OneViewAdapter footerAdapter = new OneViewAdapter(false);

    public XRecyclerView(@NonNull Context context) {
        super(context);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
        // Hiding the header leaves its adapter with no items.
        headerAdapter.setShown(enabled);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        footerAdapter.setShown(enabled);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // A null adapter is passed straight through, without header or footer.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // The shown flags are synced again here before the concat adapter is built.
        headerAdapter.setShown(pullRefreshEnabled);
        footerAdapter.setShown(loadingMoreEnabled);
        super.setAdapter(new ConcatAdapter(headerAdapter, adapter, footerAdapter));
    }

    /**
     * 代码触发的刷新：显示刷新头并回调 onRefresh
     */
    public void refresh() {
        // Does nothing while a refresh is running, when refresh is disabled, or when no listener
        // is set.
        if (!pullRefreshEnabled || refreshing || loadingListener == null) return;
        refreshing = true;
        // Opens the header to the 50dp threshold. Since refreshing is already true, its text
        // becomes the refreshing message.
        setHeaderHeight(thresholdPx());
        // Position 0 is the header item here, because refresh requires the header to be shown.
        scrollToPosition(0);
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        // Only the footer text changes; the footer keeps its height.
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Also ends any load in progress, so the footer then shows either the no-more message or
        // the normal hint.
        loadingMore = false;
        updateFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Seeds lastY from the first event of a gesture when no DOWN has reset it, so the first
        // MOVE gives a zero delta rather than one measured from -1.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    // The header grows by half the finger travel and never goes below 0. Example:
                    // at 40 with the finger moved down 30, it becomes 40+15=55. Moving up 100 from
                    // 40 gives 40-50, which is clamped to 0.
                    int h = Math.max(0, headerHeight + (int) (deltaY / DRAG_RATE));
                    // The header is only touched while the drag opens it or it is still open, so a
                    // plain upward scroll at the top leaves it alone.
                    if (h > 0 || headerHeight > 0) {
                        setHeaderHeight(h);
                        // While the header is open, the event skips RecyclerView's own handling,
                        // so the list does not scroll under the finger.
                        if (h > 0) return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && headerHeight > 0) {
                    // A release at or past the threshold starts a refresh; otherwise the header
                    // collapses. Without a listener it always collapses.
                    if (headerHeight >= thresholdPx() && loadingListener != null) {
                        refresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // Load-more is checked only when scrolling settles, not on every scroll step.
            checkLoadMore();
        }
    }

    /**
     * 停止滚动时，尾部已经露出来就加载下一页
     */
    private void checkLoadMore() {
        if (loadingListener == null || !loadingMoreEnabled || loadingMore || noMore || refreshing) return;
        Adapter adapter = getAdapter();
        if (adapter == null || getChildCount() == 0) return;
        int total = adapter.getItemCount();
        // Number of header and footer items, each 0 or 1.
        int fixed = headerAdapter.getItemCount() + footerAdapter.getItemCount();
        // Stops when the content adapter is empty, so an empty list never triggers load-more.
        if (total <= fixed) return;
        // Adapter position of the last laid-out child. Reaching total-1 means the footer has been
        // laid out.
        int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
        if (last >= total - 1) {
            // The flag is set before the listener is called, so another idle scroll cannot start a
            // second load.
            loadingMore = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        // True when the list cannot scroll any further up.
        return !canScrollVertically(-1);
    }

    private int thresholdPx() {
        // 50dp in pixels, used both as the release threshold and as the footer height; at density
        // 3 it is 150px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    private void setHeaderHeight(int h) {
        headerHeight = h;
        // Before the header is bound, the height is only stored, and onBindViewHolder applies it
        // later.
        headerAdapter.apply();
    }

    private void updateFooter() {
        footerAdapter.apply();
    }

    private String headerText() {
        if (refreshing) return "正在刷新...";
        // The text switches at the same threshold that the release check uses.
        return headerHeight >= thresholdPx() ? "释放立即刷新" : "下拉刷新";
    }

    private String footerText() {
        if (noMore) return "没有更多了";
        return loadingMore ? "正在加载..." : "上拉加载更多";
    }

    /**
     * 只有一项（头或尾）的适配器，shown 为 false 时没有项。
     */
    private class OneViewAdapter extends Adapter<ViewHolder> {
        /**
         * Selects whether this instance acts as the header or the footer.
         */
        private final boolean header;
        private boolean shown = true;
        /**
         * Last TextView bound; apply writes height and text into it.
         */
        private TextView bound;

        OneViewAdapter(boolean header) {
            this.header = header;
        }

        void setShown(boolean shown) {
            // Only a real change notifies, so repeated calls do not trigger a rebind.
            if (this.shown == shown) return;
            this.shown = shown;
            notifyDataSetChanged();
        }

        void apply() {
            if (bound == null) return;
            if (header) {
                ViewGroup.LayoutParams lp = bound.getLayoutParams();
                // Only the header's height follows headerHeight; the footer's height is fixed when
                // it is created.
                lp.height = headerHeight;
                bound.setLayoutParams(lp);
                bound.setText(headerText());
            } else {
                bound.setText(footerText());
            }
        }

        @Override
        public int getItemCount() {
            return shown ? 1 : 0;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(0xff999999);
            // The header starts collapsed at 0 height and the footer at the threshold height.
            int h = header ? 0 : thresholdPx();
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            return new ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Remembers the view so later state changes can be applied without a rebind.
            bound = (TextView) holder.itemView;
            apply();
        }
    }
}
