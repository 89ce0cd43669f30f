/*
 * Couples a SmartRefreshLayout with a RecyclerViewWrapper for paged list loading. Pull-to-refresh
 * and load-more gestures are forwarded to OnDataLoadTriggerd; the caller fetches page
 * getNextPage(loadMore), then reports back through onLoad, onLoadOk or onLoadError. The wrapper
 * keeps the accumulated list and the current page number, passes the list to the
 * RecyclerViewWrapper after each success, and uses a StatusUIManager over the refresh layout to
 * show loading, empty or server-error views. The gesture handlers call the trigger listener
 * directly, so it must be set before the first refresh or load-more.
 */
package com.lorvatix.app;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.list.InternalUtils;
import org.torbevo.list.status.StatusProvider;
import org.torbevo.list.status.StatusUIManager;
import org.torbevo.list.support.RecyclerViewWrapper;

public class SmartRecyclerWrapper {

    public static interface OnDataLoadTriggerd {
        void onRefreshTriggerd();

        void onLoadMoreTriggerd();
    }

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private StatusUIManager statusUIManager;
    private RecyclerViewWrapper wrapper;
    private List<Object> list;
    /**
     * Page number of the last successful load: reset to 1 on a refresh and raised only when a
     * load-more returns data.
     */
    private int pageNow = 1;
    /**
     * Kept alongside the layout setting because isPullToRefreshEnable reads this field.
     */
    private boolean enbalePullToRefresh = true;

    private OnDataLoadTriggerd onDataLoadTriggerd;

    /**
     * Both constructors read the RecyclerView from the wrapper and call onPageCreate straight
     * away, installing status views and gesture listeners on the given layout.
     */
    public SmartRecyclerWrapper(Activity activity, SmartRefreshLayout smartRefreshLayout, RecyclerViewWrapper wrapper) {
        this.recyclerView = wrapper.getRecyclerView();
        this.wrapper = wrapper;
        this.smartRefreshLayout = smartRefreshLayout;

        onPageCreate();
    }

    public SmartRecyclerWrapper(Activity activity, SmartRefreshLayout smartRefreshLayout, RecyclerViewWrapper wrapper, OnDataLoadTriggerd onDataLoadTriggerd) {
        this.recyclerView = wrapper.getRecyclerView();
        this.wrapper = wrapper;
        this.onDataLoadTriggerd = onDataLoadTriggerd;
        this.smartRefreshLayout = smartRefreshLayout;

        onPageCreate();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public static SmartRecyclerWrapper from(Activity activity, SmartRefreshLayout smartRefreshLayout, RecyclerViewWrapper listViewWrapper) {
        return new SmartRecyclerWrapper(activity, smartRefreshLayout, listViewWrapper);
    }

    public SmartRecyclerWrapper setOnDataLoadTriggerd(OnDataLoadTriggerd onDataLoadTriggerd) {
        this.onDataLoadTriggerd = onDataLoadTriggerd;
        return this;
    }

    public List<Object> getData() {
        return list;
    }

    public SmartRecyclerWrapper setPullToRefreshEnable(boolean enbalePullToRefresh) {
        smartRefreshLayout.setEnableRefresh(enbalePullToRefresh);
        this.enbalePullToRefresh = enbalePullToRefresh;
        return this;
    }

    public boolean isPullToRefreshEnable() {
        return enbalePullToRefresh;
    }

    public SmartRecyclerWrapper setPullToLoadMoreEnbale(boolean enable) {
        smartRefreshLayout.setEnableLoadMore(enable);
        return this;
    }

    /**
     * Starts a refresh programmatically, which reaches onRefreshTriggerd through the listener
     * installed in onPageCreate.
     */
    public void autoRefresh() {
        smartRefreshLayout.autoRefresh();
    }

    public StatusUIManager getStatusUIManager() {
        return statusUIManager;
    }

    /**
     * Registers status layouts keyed by the ids that onLoad (4), onLoadOk (1) and onLoadError (2)
     * show. Calling this again builds a new StatusUIManager and replaces both gesture listeners.
     */
    public void onPageCreate() {

        // 状态码：4 加载中，1 空数据，3 本地错误，2 服务端错误
        statusUIManager = StatusUIManager.statusWith(smartRefreshLayout)
                .addStatus(4, new StatusProvider(R.layout.status_view_loading, new StatusProvider.OnStatusViewChangedCallback() {
                    @Override
                    public void onCreate(int i, View v) {
                        // The loading animation runs only if the image's drawable is an
                        // AnimationDrawable; any exception while starting it is caught and
                        // printed.
                        ImageView imageView = (ImageView) v.findViewById(R.id.refreshing_drawable_img);
                        try {
                            Drawable drawable = imageView.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                // 启动动画
                                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                animationDrawable.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onHide(int i, View v) {

                    }
                }))
                .addStatus(1, new StatusProvider(R.layout.layout_emtpy_common_center, null))
                .addStatus(3, new StatusProvider(R.layout.status_view_error_local, null))
                .addStatus(2, new StatusProvider(R.layout.status_view_error_server, null));

        // The listener field is read at gesture time, so setOnDataLoadTriggerd after construction
        // still takes effect.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onDataLoadTriggerd.onRefreshTriggerd();
            }
        });

        // 加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onDataLoadTriggerd.onLoadMoreTriggerd();
            }
        });

    }

    /**
     * The loading view appears only for a first-page load while the list is still empty, so a
     * refresh over existing data keeps the rows visible.
     */
    public void onLoad(boolean loadMore) {
        if (!loadMore && InternalUtils.isEmpty(list)) {
            statusUIManager.show(4);
        }
    }

    /**
     * Example: with 10 items and pageNow 1, a load-more returning 10 items gives 20 items and
     * pageNow 2; a later empty load-more keeps pageNow at 2, so getNextPage(true) asks for page 3
     * again.
     */
    public void onLoadOk(List<?> dataList, boolean loadMore) {
        stopRefreshOrLoadMore();
        statusUIManager.clearStatus();

        if (this.list == null) {
            this.list = new ArrayList<>();
        }

        if (loadMore) {
            // The combined result is assigned back, so it becomes the list kept and handed to the
            // wrapper.
            this.list = InternalUtils.combineIgnoreType(this.list, dataList); //滚动加载
            if (InternalUtils.isNotEmpty(dataList)) {
                pageNow++;
            }
        } else {
            // Clearing before combining makes a refresh replace the old rows instead of appending
            // to them.
            this.list.clear();
            this.list = InternalUtils.combineIgnoreType(this.list, dataList); //重新刷新
            pageNow = 1;
        }
        this.wrapper.notifyDataSetChanged(list);

        // The empty view depends on the whole list after merging, so a refresh returning nothing
        // over existing data still shows it.
        if (InternalUtils.isEmpty(this.list)) {
            statusUIManager.show(1);
        } else if (loadMore) {
            if (InternalUtils.isEmpty(dataList)) {
            } else {

            }
        }
    }


    /**
     * @param showEmptyStatus 是否显示空页面
     */
    public void onLoadOk(List<?> dataList, boolean loadMore, boolean showEmptyStatus) {
        // Same steps as the two-argument overload, except the empty view is shown only when
        // showEmptyStatus is true.
        stopRefreshOrLoadMore();
        statusUIManager.clearStatus();

        if (this.list == null) {
            this.list = new ArrayList<>();
        }

        if (loadMore) {
            this.list = InternalUtils.combineIgnoreType(this.list, dataList);
            if (InternalUtils.isNotEmpty(dataList)) {
                pageNow++;
            }
        } else {
            this.list.clear();
            this.list = InternalUtils.combineIgnoreType(this.list, dataList);
            pageNow = 1;
        }
        this.wrapper.notifyDataSetChanged(list);

        if (showEmptyStatus) {
            if (InternalUtils.isEmpty(this.list)) {
                statusUIManager.show(1);
            } else if (loadMore) {
                if (InternalUtils.isEmpty(dataList)) {
                    //没有更多了
                } else {

                }
            }
        }
    }

    /**
     * Passes the current list to the wrapper unchanged, for example after items were edited in
     * place.
     */
    public void justRefreshAllData() {
        this.wrapper.notifyDataSetChanged(list);
    }

    /**
     * The server-error view appears only for a failed first-page load with no data; a failed
     * load-more leaves pageNow unchanged, so a retry requests the same page.
     */
    public void onLoadError(boolean loadMore, String msg) {
        stopRefreshOrLoadMore();
        statusUIManager.clearStatus();

        if (!loadMore && !InternalUtils.isNotEmpty(list)) {
            statusUIManager.show(2);
        }
    }

    /**
     * Each finish call has its own try, so a failure in one does not skip the other.
     */
    public void stopRefreshOrLoadMore() {
        try {
            smartRefreshLayout.finishLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            smartRefreshLayout.finishRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: after pages 1 and 2 have loaded, pageNow is 2, so a load-more requests page 3 and a
     * refresh requests page 1.
     */
    public int getNextPage(boolean loadMore) {
        if (loadMore) return pageNow + 1;
        else return 1;
    }
}
