/*
 * ImageView that can be dragged, with the work delegated to DragableViewWrapper. The measured size
 * is forwarded after super.onMeasure, so the wrapper reads the final size. Each touch event first
 * goes through ImageView's own handling for pressed state and clicks, then to the wrapper, whose
 * return value is used. Only the two-argument constructor exists, so the view needs an
 * AttributeSet when created.
 */
package com.lorvatix.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A custom image view that can be dragged on the screen.
 */
@SuppressLint("AppCompatCustomView")
public class FreeImageView extends ImageView {

    DragableViewWrapper dragableViewWrapper;

    public FreeImageView(Context ctx, AttributeSet set){
        super(ctx, set);
        dragableViewWrapper = new DragableViewWrapper(ctx, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        dragableViewWrapper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return dragableViewWrapper.onTouchEvent(event);
    }

}
