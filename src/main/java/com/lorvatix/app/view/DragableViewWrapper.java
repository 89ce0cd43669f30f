/*
 * Gives a host view drag behavior; the host forwards its onMeasure and onTouchEvent here. A drag
 * moves the view by changing its margins, clamped to the screen with a bottom reserve of the
 * navigation bar height plus 50dp. On release or cancel the left margin animates over 300 ms to
 * the right edge. canDragHorizontal is false and is never changed in this class, so dragging only
 * moves the view vertically. The view's layout params must be MarginLayoutParams, and the clamps
 * rely on width and height cached by onMeasure.
 */
package com.lorvatix.app.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.torbevo.core.AppCore;
import org.torbevo.core.Lang;

/*
可自由拖动的小组件
 */
@SuppressLint("AppCompatCustomView")
public class DragableViewWrapper {

    private View view;
    private int width;
    private int height;
    private float downX, downY;
    private Context context;
    private boolean move = true;
    private boolean canDragHorizontal = false;//是否可以水平拖动 默认是不行

    public DragableViewWrapper(Context ctx, View view) {
        this.context = ctx;
        this.view = view;
    }

    /**
     * Caches the view's measured size, which the drag clamps and the snap target use; the measure
     * specs are not needed.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
    }

    /**
     * Returns the framework navigation_bar_height dimension in pixels when a
     * config_showNavigationBar resource id is found, else 0.
     */
    public int getNavigationBarHeight() {
        int id = AppCore.app().getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 是否能够移动
     *
     * @param move
     */
    public void isMove(boolean move) {
        this.move = move;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // While moving is disabled, every event is still consumed, so the view neither drags nor
        // snaps but also passes no touches on.
        if (!move) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // These coordinates are relative to the view, which moves with its margins, so
                // each later delta is measured from the grab point inside the view rather than
                // from the previous event.
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                Log.e("kid", "ACTION_MOVE");
                float x = event.getX() - downX;
                float y = event.getY() - downY;
                // Example: a 6 px move is ignored as jitter; a 15 px move down adds 15 to
                // topMargin and clears the pressed state, so a drag does not leave the view
                // looking pressed.
                if (Math.abs(x) > 10 || Math.abs(y) > 10) {//滑动距离大于10才认定为是拖动
                    view.setPressed(false);
                    Log.e("kid", "Drag");
                    // The compound assignment casts the float sum back to int, dropping any
                    // fraction.
                    margin.leftMargin += canDragHorizontal ? x : 0;
                    margin.topMargin += y;
                    if (margin.leftMargin <= 0) margin.leftMargin = 0;
                    if (margin.leftMargin >= Lang.screenWidth() - width)
                        margin.leftMargin = Lang.screenWidth() - width;
                    if (margin.topMargin <= 0) margin.topMargin = 0;
                    // Example: with screen height 1920, view height 200, no navigation bar and
                    // 50dp at 150 px, topMargin is capped at 1570.
                    if (margin.topMargin >= Lang.screenHeight() - height - getNavigationBarHeight() - Lang.dip2px(50))
                        margin.topMargin = Lang.screenHeight() - height - getNavigationBarHeight() - Lang.dip2px(50);
                    view.setLayoutParams(margin);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                onFingerUp();
                break;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                onFingerUp();
                break;
        }
        return true;
    }

    /**
     * 手指松开时候
     * 自动靠右
     */
    private void onFingerUp() {
        // Example: on a 1080 px wide screen with a 200 px wide view, a view at leftMargin 300
        // slides to 880; a view already at or past 880 is left alone.
        int maxLeft = Lang.screenWidth() - width;
        final ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (margin.leftMargin >= maxLeft) {
            return;
        }
        //属性动画
        final ValueAnimator animator = ValueAnimator.ofInt(margin.leftMargin, maxLeft);
        animator.setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes into the same captured params object and reapplies it so the
                // layout updates.
                margin.leftMargin = (int) animation.getAnimatedValue();
                view.setLayoutParams(margin);
            }
        });
    }
}
