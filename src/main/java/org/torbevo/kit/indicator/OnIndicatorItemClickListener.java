/*
 * Callback for a click on a title, given its index and view.
 */
package org.torbevo.kit.indicator;

import android.view.View;

/**
 * 点击指示器上的第 position 个标题
 */
public interface OnIndicatorItemClickListener {
    void onItemClick(int position, View view);
}
