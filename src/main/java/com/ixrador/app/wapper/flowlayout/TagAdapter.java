/*
 * Holds the tag data list and produces one View per item through getView. notifyDataChanged tells
 * the single attached listener to rebuild; TagFlowLayout registers itself as that listener in
 * setAdapter.
 */
package com.ixrador.app.wapper.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据源：每个标签的 View 由 getView 给出
 */
public abstract class TagAdapter<T> {
    /**
     * The list is kept by reference, so edits to it followed by notifyDataChanged are picked up.
     */
    private final List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 数据变了：重新生成全部标签
     */
    public void notifyDataChanged() {
        // Does nothing until a layout has attached itself.
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /**
     * Package-private, so only classes in this package can attach.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
