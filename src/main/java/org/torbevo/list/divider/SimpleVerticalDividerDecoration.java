/*
 * Adds a vertical strip to the right of each content item in a horizontally laid-out RecyclerView.
 * getItemOffsets reserves the width as a right inset, and onDraw paints it over the parent's
 * height inside its top and bottom padding. Positions below firstContentPosition get no strip.
 */
package org.torbevo.list.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.torbevo.list.InternalUtils;

public class SimpleVerticalDividerDecoration extends RecyclerView.ItemDecoration {

    private float dividerWidth;
    private Paint dividerPaint;
    private int firstContentPosition; //列表首项内容是从第几项开始(例如有1个HeaderItem,则需要把position等于0处的分隔线给忽略掉, firstContentPosition为1)
    /**
     * This reuses the callback type from SimpleHorizontalDividerDecoration.
     */
    private SimpleHorizontalDividerDecoration.DividerSetting dividerSetting;

    public SimpleVerticalDividerDecoration(Context context, float dividerWidth){
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.TRANSPARENT);//设置透明色
        this.dividerWidth = dividerWidth;
        firstContentPosition = 0;
    }

    public SimpleVerticalDividerDecoration(Context context, float dividerWidth, int colorRes){
        dividerPaint = new Paint();
        dividerPaint.setColor(colorRes);
        this.dividerWidth = dividerWidth;
        firstContentPosition = 0;
    }

    public SimpleVerticalDividerDecoration(Context context, SimpleHorizontalDividerDecoration.DividerSetting dividerSetting){
        dividerPaint = new Paint();
        this.dividerSetting = dividerSetting;
    }

    /**
     * Example: count 2 skips adapter positions 0 and 1; position 2 onward gets a strip.
     */
    public SimpleVerticalDividerDecoration headerCountToIgnore(int count) {
        firstContentPosition = count;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(parent.getChildAdapterPosition(view) >= firstContentPosition){
            if(dividerSetting == null) {
                // Only the right side is reserved, so the last item also gets a trailing strip.
                outRect.right = InternalUtils.dip2px(dividerWidth);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state){
        final int childCount = parent.getChildCount();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if(parent.getChildAdapterPosition(child) >= firstContentPosition) {
                if(dividerSetting == null) {
                    // The strip starts past the child's right margin, which is where the reserved
                    // right inset begins.
                    final int left = child.getRight() + ((RecyclerView.LayoutParams) child.getLayoutParams()).rightMargin;
                    final int right = left + InternalUtils.dip2px(dividerWidth);
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }


}
