/*
 * Draws a centred row of outlined dots, one per page, plus a filled dot that slides between them
 * as the pager scrolls. Setters and page events only update fields and invalidate. onDraw derives
 * every position from the view size, radius and spacing.
 */
package org.torbevo.kit.indicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.torbevo.kit.indicator.abs.IPagerNavigator;

/**
 * 圆点指示器：每页一个空心圆点，当前页实心，居中排开
 */
public class CircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int circleCount;
    private int circleColor = 0xff488eff;
    private int current;
    private float offset;

    public CircleNavigator(Context context) {
        super(context);
        // Radius 3dp, gap 8dp and stroke 1dp are converted to pixels once; a density of 2 gives a
        // radius of 6px and a gap of 16px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        paint.setStrokeWidth(density);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        current = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) return;
        float step = radius * 2 + spacing;
        // Centre of the first dot is half the width left over after the row, plus one radius.
        // Example: width 200, count 3, radius 6, spacing 16 gives a row of 3*12+2*16=68. So
        // start=(200-68)/2+6=72 and step=28, which puts the centres at 72, 100 and 128.
        float start = (getWidth() - (circleCount * radius * 2 + (circleCount - 1) * spacing)) / 2f + radius;
        float cy = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // current plus offset places the filled dot between two centres. The min keeps it on the
        // last dot when the page value goes past count-1.
        float x = start + Math.min(current + offset, circleCount - 1) * step;
        canvas.drawCircle(x, cy, radius, paint);
    }
}
