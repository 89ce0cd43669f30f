/*
 * Mutable settings with defaults, read once by BannerView.setting. Setters return this so calls
 * can be chained.
 */
package com.lorvatix.app.banner;

public class BannerViewConfig {

    private int offscreenPageLimit = 3;
    /**
     * In dp; BannerView converts it to pixels.
     */
    private int pageMargin = 10;
    /**
     * Duration handed to the pager's scroller for page changes.
     */
    private int scrollDuration = 800;
    /**
     * Milliseconds between automatic rolls.
     */
    private int period = 4000;
    /**
     * A value of 1.0 makes the transformer leave every page at full size.
     */
    private float MIN_SCALE = 1.0f;

    public float getMIN_SCALE() {
        return MIN_SCALE;
    }

    public BannerViewConfig setMIN_SCALE(float MIN_SCALE) {
        this.MIN_SCALE = MIN_SCALE;
        return this;
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public BannerViewConfig setOffscreenPageLimit(int offscreenPageLimit) {
        this.offscreenPageLimit = offscreenPageLimit;
        return this;
    }

    public int getPageMargin() {
        return pageMargin;
    }

    public BannerViewConfig setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public BannerViewConfig setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public int getPeriod() {
        return period;
    }

    public BannerViewConfig setPeriod(int period) {
        this.period = period;
        return this;
    }
}
