/*
 * Collects settings for a row of text titles with an underline through chained setters. build()
 * then creates a CommonNavigator, gives it an adapter made from those settings and installs it on
 * the MagicIndicator. The adapter and each TitleView read the wrapper's fields when the navigator
 * asks for them, not when build() runs, so setters called later reach views created afterwards.
 * Sizes given in dp are turned into pixels with the screen density read once in build().
 */
package org.torbevo.kit.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.kit.indicator.buildins.commonnavigator.CommonNavigator;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.kit.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import org.torbevo.kit.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 常用的“文字标题 + 下划线”指示器的链式配置，build() 时装进 MagicIndicator
 */
public class CommonMagicIndicatorWrapper {

    private final Activity activity;
    private final MagicIndicator indicator;
    private boolean adjustMode = true;
    /**
     * Default title colors: gray when not selected, darker gray when selected; the selected color
     * also colors the line unless lineColor is set.
     */
    private int normalColor = Color.parseColor("#999999");
    private int selectedColor = Color.parseColor("#333333");
    private int normalSizeSp = 14;
    private int selectedSizeSp = 14;
    private int lineMode = LinePagerIndicator.MODE_MATCH_EDGE;
    /**
     * Stays 0 unless lineExactly is called, and is passed to the line in every mode.
     */
    private int lineWidthDp;
    private int lineHeightDp = 2;
    /**
     * Boxed so null can mean no line color was set.
     */
    private Integer lineColor;
    private List<String> titles = new ArrayList<>();
    private OnIndicatorItemClickListener listener;

    private CommonMagicIndicatorWrapper(Activity activity, MagicIndicator indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    public static CommonMagicIndicatorWrapper from(Activity activity, MagicIndicator indicator) {
        return new CommonMagicIndicatorWrapper(activity, indicator);
    }

    /**
     * true：标题平分宽度；false：标题按文字宽度排开，可横向滚动
     */
    public CommonMagicIndicatorWrapper adjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        return this;
    }

    public CommonMagicIndicatorWrapper textColor(int normal, int selected) {
        this.normalColor = normal;
        this.selectedColor = selected;
        return this;
    }

    /**
     * 下划线固定宽 wDp、高 hDp
     */
    public CommonMagicIndicatorWrapper lineExactly(int wDp, int hDp) {
        this.lineMode = LinePagerIndicator.MODE_EXACTLY;
        this.lineWidthDp = wDp;
        this.lineHeightDp = hDp;
        return this;
    }

    /**
     * 下划线和标题文字一样宽，高 hDp
     */
    public CommonMagicIndicatorWrapper lineWrap(int hDp) {
        this.lineMode = LinePagerIndicator.MODE_WRAP_CONTENT;
        this.lineHeightDp = hDp;
        return this;
    }

    public CommonMagicIndicatorWrapper lineColor(int color) {
        this.lineColor = color;
        return this;
    }

    public CommonMagicIndicatorWrapper textSizeSp(int normal, int selected) {
        this.normalSizeSp = normal;
        this.selectedSizeSp = selected;
        return this;
    }

    public CommonMagicIndicatorWrapper title(List<String> titles) {
        // Keeps the caller's list itself, not a copy; null becomes an empty list, giving no
        // titles.
        this.titles = titles == null ? new ArrayList<String>() : titles;
        return this;
    }

    public CommonMagicIndicatorWrapper listener(OnIndicatorItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        final float density = activity.getResources().getDisplayMetrics().density;
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(adjustMode);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                TitleView title = new TitleView(context);
                title.setText(titles.get(index));
                // 10 dp of side padding: at density 3 that is 30 px on each side.
                int pad = (int) (10 * density);
                title.setPadding(pad, 0, pad, 0);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the position captured when the title was built; with no
                        // listener, taps do nothing here.
                        if (listener != null) listener.onItemClick(index, v);
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator line = new LinePagerIndicator(context);
                line.setMode(lineMode);
                line.setLineWidth(lineWidthDp * density);
                line.setLineHeight(lineHeightDp * density);
                line.setRoundRadius(lineHeightDp * density / 2);
                line.setColors(lineColor != null ? lineColor : selectedColor);
                return line;
            }
        });
        indicator.setNavigator(navigator);
    }

    /**
     * 选中时换颜色和字号的文字标题
     */
    private class TitleView extends TextView implements IPagerTitleView {
        TitleView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setSingleLine();
            // Starts in the unselected style so a new title shows the normal color and size until
            // the navigator selects it.
            onDeselected(0, 0);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            setTextColor(selectedColor);
            // Sizes are in sp, so they follow the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSizeSp);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            setTextColor(normalColor);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSizeSp);
        }
    }
}
