/*
 * ViewPager that advances on its own through the shared RollTimer. The constructor applies a
 * default BannerViewConfig; calling setting later with another config overrides it. Attaching to a
 * window registers the view for timer ticks, and detaching unregisters it. On each tick, roll
 * moves one page forward. A page transformer scales pages between MIN_SCALE and full size based on
 * their distance from the centre.
 */
package com.lorvatix.app.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import org.torbevo.core.Lang;

public class BannerView extends ViewPager {

    /**
     * Scale for pages one page width or more off centre. The transformer reads it on every call,
     * so a new value from setting applies to the next transform.
     */
    float MIN_SCALE = 1.0f;
    /**
     * Milliseconds between rolls. The timer is shared, so the last banner to push its period sets
     * the speed for all of them.
     */
    int period;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setting(new BannerViewConfig());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getInstance inside register creates a new timer if the last unregister tore the old one
        // down. setPeriod then schedules the first tick if none is pending.
        RollTimer.register(this);
        RollTimer.getInstance().setPeriod(period);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RollTimer.getInstance().unregister(this);
    }

    public void setting(BannerViewConfig config) {
        setOffscreenPageLimit(config.getOffscreenPageLimit());
        // The margin is configured in dp and converted to pixels here.
        setPageMargin(Lang.dip2px(config.getPageMargin()));

        ViewPagerScroller pagerScroller = new ViewPagerScroller(getContext());
        pagerScroller.setScrollDuration(config.getScrollDuration());
        pagerScroller.initViewPagerScroll(this);

        MIN_SCALE = config.getMIN_SCALE();
        openTransformer();
        period = config.getPeriod();
        // Runs from the constructor, before attach, so a tick may already be pending when register
        // adds this view.
        RollTimer.getInstance().setPeriod(period);
    }

    public void openTransformer() {
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position < -1) {
                    page.setScaleY(MIN_SCALE);
                    page.setScaleX(MIN_SCALE);
                } else if (position <= 0) // [-1,0]
                {
                    // For example, with MIN_SCALE 0.8 and position -0.5, the scale is 0.8 + 0.2 *
                    // 0.5 = 0.9. It is 1.0 at the centre and MIN_SCALE at ±1.
                    float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                    page.setScaleY(scaleFactor);
                    page.setScaleX(scaleFactor);
                } else if (position <= 1) // (0,1]
                {
                    float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                    page.setScaleY(scaleFactor);
                    page.setScaleX(scaleFactor);
                } else { // (1,+Infinity]
                    page.setScaleY(MIN_SCALE);
                    page.setScaleX(MIN_SCALE);
                }
            }
        });
    }

    public void stopRoll() {
        RollTimer.getInstance().unregister(this);
    }

    /**
     * The adapter reports Integer.MAX_VALUE pages, so the index keeps growing and the pages
     * repeat.
     */
    public void roll() {
        int cur = getCurrentItem();
        cur++;
        setCurrentItem(cur);
    }

}
