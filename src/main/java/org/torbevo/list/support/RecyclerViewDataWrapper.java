/*
 * Keeps the list for a plain RecyclerViewWrapper. A successful refresh replaces the list, a
 * successful load-more appends to it, and each result is pushed to the wrapper. Errors only show a
 * toast and leave the list as it was.
 */
package org.torbevo.list.support;

import android.app.Activity;

import java.util.List;

import org.torbevo.list.InternalUtils;
import org.torbevo.prompt.Toaster;

/**
 * 没有下拉/上拉的列表的数据：刷新替换、加载更多追加，失败时 toast 原因。
 */
public class RecyclerViewDataWrapper {

    private final RecyclerViewWrapper wrapper;
    /**
     * Null until the first successful load.
     */
    private List<Object> list;

    public RecyclerViewDataWrapper(Activity activity, RecyclerViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * 这种列表没有加载中的视图，开始加载时无事可做
     */
    public void onLoad(boolean loadMore) {
    }

    public void onLoadOk(List<?> dataList, boolean loadMore) {
        // For a refresh the old list is passed as null, so only dataList is kept.
        list = InternalUtils.combineIgnoreType(loadMore ? list : null, dataList);
        wrapper.notifyDataSetChanged(list);
    }

    public void onLoadError(boolean loadMore, String msg) {
        // A null or empty message shows no toast.
        if (msg != null && msg.length() > 0) {
            Toaster.toastLong(msg);
        }
    }
}
