/*
 * Clips the normal image drawing to the view bounds with rounded corners; setCorner stores the
 * radius and redraws.
 */
package org.torbevo.kit.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片，圆角半径用 setCorner 设置（像素）
 */
public class MyRoundCornerImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Radius in pixels; 0 by default, which draws with no clip.
     */
    private int corner;

    public MyRoundCornerImageView(Context context) {
        super(context);
    }

    public MyRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (corner <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The rect covers the whole view and is set on each draw so it follows size changes; the
        // same radius is used in x and y.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, corner, corner, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
