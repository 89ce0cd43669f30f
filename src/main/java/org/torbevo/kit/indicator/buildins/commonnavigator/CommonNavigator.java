/*
 * Builds a row of title views and an optional indicator overlay from a CommonNavigatorAdapter,
 * then keeps them in step with the pager. setAdapter and setAdjustMode each rebuild the whole view
 * tree. onPageScrolled only moves the indicator. onPageSelected updates every title's selected
 * state, snaps the indicator and, in scroll mode, centres the chosen title. The selected index is
 * remembered across rebuilds.
 */
package org.torbevo.kit.indicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.kit.indicator.abs.IPagerNavigator;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 一排标题加一条指示线。adjustMode 为 true 时标题平分宽度；否则标题按内容宽度排开，放在可横向滚动的容器里。
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private boolean adjustMode;
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    private final List<View> titles = new ArrayList<>();
    /**
     * Index of the last selected page; -1 means none yet, and build then uses 0.
     */
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        // Everything is rebuilt from scratch, so setting the mode or adapter again throws away the
        // previous title and indicator views.
        removeAllViews();
        titles.clear();
        scrollView = null;
        indicator = null;
        // Without an adapter the navigator stays empty, and page events then change nothing
        // visible.
        if (adapter == null) return;

        // Titles and indicator share this FrameLayout, so the indicator lies over the titles and
        // scrolls with them.
        FrameLayout content = new FrameLayout(getContext());
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // Fill viewport stretches the content to at least the scroll view's width, so the
            // indicator overlay spans it even when the titles are narrower.
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        LinearLayout titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Each title from the adapter is cast to View, so an adapter must return title objects
            // that are Views.
            View title = (View) adapter.getTitleView(getContext(), i);
            // In adjust mode every title gets weight 1 and zero width, so n titles split the width
            // equally; otherwise each title takes its own width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
            titles.add(title);
        }

        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The indicator gets the same titles list this method fills and reads title positions
            // from it when drawing.
            indicator.onTitlesProvided(titles);
        }
        // Applies the remembered selection to the freshly built titles and indicator, or page 0
        // the first time.
        int select = selected < 0 ? 0 : selected;
        selected = -1;
        onPageSelected(select);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events only move the indicator; title states change in onPageSelected.
        if (indicator != null) indicator.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(final int position) {
        // Remembered so that a later rebuild can apply it again.
        selected = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            // Each title must also implement IPagerTitleView, otherwise this cast fails.
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        // Snaps the indicator to the page with no offset, as at the end of a scroll.
        if (indicator != null) indicator.onPageScrolled(position, 0);
        // Centring happens only in scroll mode and only for an index inside the titles list.
        if (scrollView != null && position >= 0 && position < count) {
            final View title = titles.get(position);
            // Posted so the title's left and width are read after layout, which matters right
            // after build, before the new views have been measured.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Scroll target that centres the title: its left minus half of the viewport
                    // width it does not use. Example: left 400 and width 100 in a 300-wide view
                    // gives 400-(300-100)/2=300. Negative targets are clamped to 0.
                    int x = title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2;
                    scrollView.smoothScrollTo(Math.max(0, x), 0);
                }
            });
        }
    }
}
