/*
 * Single callback for row clicks, passing the list, the clicked view, the position and the item.
 */
package org.torbevo.list.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项点击回调。parent 是列表本身，模板里自己发起的点击可能传 null。
 */
public interface OnItemClickCallback {
    void onItemClick(ViewGroup parent, View view, int position, Object item);
}
