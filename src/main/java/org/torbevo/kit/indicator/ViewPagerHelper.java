/*
 * Wires a ViewPager to a MagicIndicator by registering a page change listener that forwards scroll
 * and selection events. Scroll state changes are ignored.
 */
package org.torbevo.kit.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * 让指示器跟着 ViewPager 走
 */
public class ViewPagerHelper {

    /**
     * Used only through the static method; no instances are made.
     */
    private ViewPagerHelper() {}

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pushes the current page once at bind time, because the listener fires only on later
        // changes; this makes the indicator start in step with the pager.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
