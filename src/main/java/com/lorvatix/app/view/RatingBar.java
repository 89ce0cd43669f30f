/*
 * Draws five star paths on each frame. Every star is first drawn with offPaint and then redrawn
 * with onPaint, clipped to its filled fraction, so a fractional rating lights part of a star.
 * onMeasure asks for 14 dp stars with 3 dp gaps, and onDraw shrinks the stars to fit whatever size
 * the view gets.
 */
package com.lorvatix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只读的五星评分条：setStar(0~5) 按比例点亮星星，可显示半颗。星星直接画出，不用图片。
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private float star = 0;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFFFFB400);
        offPaint.setColor(0xFFDDDDDD);
    }

    public void setStar(float star) {
        this.star = star;
        invalidate();
    }

    private float gap() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = 14 * getResources().getDisplayMetrics().density;
        // At density 2 this asks for 28*5 + 6*4 = 164 px of width and 28 px of height, plus
        // padding.
        int w = (int) (size * STAR_COUNT + gap() * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int h = (int) size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = gap();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star side is the smaller of the content height and the width left after four gaps,
        // divided over five stars; a view too small for that draws nothing.
        float size = Math.min(h, (w - gap * (STAR_COUNT - 1)) / STAR_COUNT);
        if (size <= 0) return;
        float top = getPaddingTop() + (h - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, top, size);
            canvas.drawPath(path, offPaint);
            // Clamps star minus the index to 0..1: for star 3.5, stars 0 to 2 are full, star 3 is
            // half lit and star 4 stays off.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(path, onPaint);
                canvas.restore();
            }
        }
    }

    /** 五角星：外圈 5 个顶点和内圈 5 个点交替连线 */
    private void buildStar(float left, float top, float size) {
        path.reset();
        float cx = left + size / 2, cy = top + size / 2 + size * 0.05f;
        float outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Points start at the top (angle pi/2) and step 36 degrees at a time, switching
            // between the outer and inner radius. y is subtracted because canvas y grows downward,
            // and the centre sits 5% of size below the box centre.
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
    }
}
