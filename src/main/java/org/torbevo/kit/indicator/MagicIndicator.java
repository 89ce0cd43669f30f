/*
 * Hosts one pager navigator and passes page scroll and selection events on to it. setNavigator
 * swaps the child view, and the two onPage methods forward whatever ViewPagerHelper or other
 * callers deliver. With no navigator set, the events are dropped.
 */
package org.torbevo.kit.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.torbevo.kit.indicator.abs.IPagerNavigator;

/**
 * 指示器容器：装一个导航器，把 ViewPager 的翻页转给它（见 ViewPagerHelper）
 */
public class MagicIndicator extends FrameLayout {

    private IPagerNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again returns early, so its view is not removed and added
        // back.
        if (this.navigator == navigator) return;
        this.navigator = navigator;
        removeAllViews();
        // A navigator that is not a View still receives events but shows nothing inside this
        // container.
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }
}
