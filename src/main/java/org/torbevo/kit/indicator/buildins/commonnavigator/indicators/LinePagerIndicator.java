/*
 * Paints one rounded bar along the bottom edge that follows the pager. onTitlesProvided stores the
 * title views and onPageScrolled stores the page and fraction. onDraw computes the bar's left and
 * right for the current and next title according to the mode, then interpolates between them by
 * the fraction. The bar colour cycles through the colour list by page index.
 */
package org.torbevo.kit.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.torbevo.kit.indicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * 标题下方的直线指示器，翻页时在两个标题之间平滑移动。
 * 宽度模式：MODE_MATCH_EDGE 和标题一样宽，MODE_WRAP_CONTENT 和标题文字一样宽，MODE_EXACTLY 固定 lineWidth。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    /**
     * When empty, the paint keeps its existing colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private List<View> titles = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // The default bar height is 3dp in pixels; lineWidth and roundRadius start at 0.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setColors(Integer... colors) {
        // The list is backed by the varargs array.
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onTitlesProvided(List<View> titleViews) {
        // Keeps the caller's list, so later changes to it show up on the next draw.
        this.titles = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Both bounds come from the title centre. MODE_EXACTLY gives centre±lineWidth/2.
     * MODE_WRAP_CONTENT on a TextView gives centre±half the measured text width. Any other mode,
     * or a title that is not a TextView, uses the title's own edges.
     */
    private float left(View v) {
        float center = (v.getLeft() + v.getRight()) / 2f;
        if (mode == MODE_EXACTLY) return center - lineWidth / 2;
        if (mode == MODE_WRAP_CONTENT && v instanceof TextView) {
            TextView tv = (TextView) v;
            return center - tv.getPaint().measureText(tv.getText().toString()) / 2;
        }
        return v.getLeft();
    }

    /**
     * Mirror of left(), giving the bar's right bound for the same mode.
     */
    private float right(View v) {
        float center = (v.getLeft() + v.getRight()) / 2f;
        if (mode == MODE_EXACTLY) return center + lineWidth / 2;
        if (mode == MODE_WRAP_CONTENT && v instanceof TextView) {
            TextView tv = (TextView) v;
            return center + tv.getPaint().measureText(tv.getText().toString()) / 2;
        }
        return v.getRight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before titles arrive or when the stored page is outside them.
        if (titles.isEmpty() || position < 0 || position >= titles.size()) return;
        View cur = titles.get(position);
        // On the last title, next is the same view as cur, so the offset has no effect and the bar
        // stays put.
        View next = titles.get(Math.min(position + 1, titles.size() - 1));
        // Each edge is interpolated linearly. Example in MODE_MATCH_EDGE: titles spanning 0–100
        // and 100–250 with offset 0.4 give left 0+100*0.4=40 and right 100+150*0.4=160.
        float l = left(cur) + (left(next) - left(cur)) * positionOffset;
        float r = right(cur) + (right(next) - right(cur)) * positionOffset;
        if (!colors.isEmpty()) {
            // The colour index wraps with modulo, so page 3 with two colours uses the second
            // colour.
            paint.setColor(colors.get(position % colors.size()));
        }
        // The bar is lineHeight tall and sits flush with the bottom edge of this overlay.
        rect.set(l, getHeight() - lineHeight, r, getHeight());
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
