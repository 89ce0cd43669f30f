/*
 * Owns the data, page counter and status views behind an XRecyclerView. Pull gestures and the
 * retry click on the error views only notify the caller's OnDataLoadTriggerd. The caller fetches a
 * page, using getNextPage, and reports back through onLoad, onLoadOk or onLoadError. Those methods
 * stop the pull indicators, rebuild the list, push it to RecyclerViewWrapper, set the no-more flag
 * and pick the status view. The wrapper's RecyclerView must be an XRecyclerView, or the cast in
 * the constructor throws.
 */
package org.torbevo.list.support;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorvatix.app.R;

import java.util.List;

import org.torbevo.list.InternalUtils;
import org.torbevo.list.pull.XRecyclerView;
import org.torbevo.list.status.StatusProvider;
import org.torbevo.list.status.StatusUIManager;
import org.torbevo.prompt.Toaster;

/**
 * 把 XRecyclerView 的下拉刷新、上拉加载和分页数据连起来。
 * 刷新取第 1 页，加载更多取下一页；一页不满（少于每页条数）就是最后一页，不再加载更多。
 * 结果通过 onLoad、onLoadOk、onLoadError 交回来，这里维护列表、页码和状态视图。
 */
public class XRecyclerViewDataWrapper {

    public interface OnDataLoadTriggerd {
        void onRefreshTriggerd();

        void onLoadMoreTriggerd();
    }

    /**
     * 每页条数：调用方请求的 count 都是 30；服务端给得更多时按实际最多的一页算
     */
    private static final int PAGE_SIZE = 30;

    private final XRecyclerView recyclerView;
    private final RecyclerViewWrapper wrapper;
    private final StatusUIManager statusUIManager;
    /**
     * Null until the first successful load.
     */
    private List<Object> list;
    /**
     * The last page already merged into list. It only moves forward when a load-more page brings
     * items.
     */
    private int pageNow = 1;
    /**
     * The largest page size seen so far, starting at PAGE_SIZE; it never shrinks.
     */
    private int pageSize = PAGE_SIZE;

    public XRecyclerViewDataWrapper(Activity activity, RecyclerViewWrapper wrapper, final OnDataLoadTriggerd onDataLoadTriggerd) {
        this.wrapper = wrapper;
        // Status views are placed next to this view, so it must have a parent when show runs.
        this.recyclerView = (XRecyclerView) wrapper.getRecyclerView();

        // 出错视图的“点击重试”：点一下重新加载第 1 页
        StatusProvider.OnStatusViewChangedCallback retry = new StatusProvider.OnStatusViewChangedCallback() {
            @Override
            public void onCreate(int status, View v) {
                // The listener is set each time the error view is shown, and the whole error view
                // acts as the retry button.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDataLoadTriggerd.onRefreshTriggerd();
                    }
                });
            }

            @Override
            public void onHide(int status, View v) {
            }
        };
        // 状态码：4 加载中，1 空数据，3 本地错误，2 服务端错误
        statusUIManager = StatusUIManager.statusWith(recyclerView)
                .addStatus(4, new StatusProvider(R.layout.status_view_loading, new StatusProvider.OnStatusViewChangedCallback() {
                    @Override
                    public void onCreate(int status, View v) {
                        // The animation starts only if the layout has this ImageView and its
                        // drawable is an AnimationDrawable; otherwise the loading view stays
                        // static.
                        ImageView iv = v.findViewById(R.id.refreshing_drawable_img);
                        Drawable drawable = iv == null ? null : iv.getDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).start();
                        }
                    }

                    @Override
                    public void onHide(int status, View v) {
                    }
                }))
                .addStatus(1, new StatusProvider(R.layout.layout_emtpy_common_center, null))
                .addStatus(3, new StatusProvider(R.layout.status_view_error_local, retry))
                .addStatus(2, new StatusProvider(R.layout.status_view_error_server, retry));

        // Pull gestures are forwarded unchanged; fetching pages is left to the caller.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onDataLoadTriggerd.onRefreshTriggerd();
            }

            @Override
            public void onLoadMore() {
                onDataLoadTriggerd.onLoadMoreTriggerd();
            }
        });
    }

    public XRecyclerViewDataWrapper setPullToRefreshEnable(boolean enable) {
        recyclerView.setPullRefreshEnabled(enable);
        return this;
    }

    public XRecyclerViewDataWrapper setPullToLoadMoreEnbale(boolean enable) {
        recyclerView.setLoadingMoreEnabled(enable);
        return this;
    }

    /**
     * 刷新是第 1 页，加载更多是已取到的最后一页 + 1
     */
    public int getNextPage(boolean loadMore) {
        // Example: after pages 1 and 2 have loaded, pageNow is 2, so load-more asks for page 3.
        return loadMore ? pageNow + 1 : 1;
    }

    /**
     * 列表还空着的首次加载才显示“加载中”，刷新时已有的项保持可见
     */
    public void onLoad(boolean loadMore) {
        // Load-more never shows the loading view.
        if (!loadMore && InternalUtils.isEmpty(list)) {
            statusUIManager.show(4);
        }
    }

    public void onLoadOk(List<?> dataList, boolean loadMore) {
        // Both indicators are stopped whatever loadMore says.
        stopRefreshOrLoadMore();
        // Any loading or error view is removed before deciding whether the empty view is needed.
        statusUIManager.clearStatus();

        int count = InternalUtils.count(dataList);
        if (loadMore) {
            list = InternalUtils.combineIgnoreType(list, dataList);
            // An empty load-more page leaves pageNow as it is, so the next load-more asks for the
            // same page again.
            if (count > 0) {
                pageNow++;
            }
        } else {
            list = InternalUtils.combineIgnoreType(null, dataList);
            // A refresh resets paging even when dataList is empty.
            pageNow = 1;
        }
        // Example: a first page of 40 items raises pageSize to 40, so a later page of 30 counts as
        // short and setNoMore(true) follows. A page of 30 while pageSize is 30 is not short.
        pageSize = Math.max(pageSize, count);
        recyclerView.setNoMore(count < pageSize);
        wrapper.notifyDataSetChanged(list);

        // This check runs after the list is pushed, so an empty result clears the items on screen
        // and then the empty view is drawn over them.
        if (InternalUtils.isEmpty(list)) {
            statusUIManager.show(1);
        }
    }

    /**
     * 列表空着时显示服务端错误状态，否则保留已有的项；原因用 toast 告诉用户
     */
    public void onLoadError(boolean loadMore, String msg) {
        stopRefreshOrLoadMore();
        statusUIManager.clearStatus();
        // A failed load-more, or a refresh while items are on screen, keeps the current list. This
        // method only ever picks status 2.
        if (!loadMore && InternalUtils.isEmpty(list)) {
            statusUIManager.show(2);
        }
        if (msg != null && msg.length() > 0) {
            Toaster.toastLong(msg);
        }
    }

    private void stopRefreshOrLoadMore() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }
}
