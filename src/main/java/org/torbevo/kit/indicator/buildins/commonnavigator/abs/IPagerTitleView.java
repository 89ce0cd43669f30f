/*
 * Called for every title on each selection, with its index and the total number of titles.
 */
package org.torbevo.kit.indicator.buildins.commonnavigator.abs;

/**
 * CommonNavigator 的标题，本身是一个 View；选中状态变化时被通知
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
