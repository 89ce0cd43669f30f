/*
 * Contract for the content of a MagicIndicator, which receives page scroll and selection events
 * from it.
 */
package org.torbevo.kit.indicator.abs;

/**
 * MagicIndicator 里放的导航器（CommonNavigator、CircleNavigator），本身是一个 View，跟随 ViewPager 翻页
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
