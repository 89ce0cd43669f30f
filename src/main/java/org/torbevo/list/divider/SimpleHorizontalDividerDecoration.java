/*
 * Adds horizontal divider strips above and below the items of a vertical RecyclerView.
 * getItemOffsets reserves the gap for each adapter position, and onDraw paints rectangles into
 * those same gaps, beneath the item views. There are two modes. In the first, one fixed height and
 * paint are used, steered by the drawFirstItemTop and drawLastItemBottom flags. In the second, a
 * DividerSetting callback supplies a DividerInfo (or null) for each side of each position. In both
 * modes, positions below firstContentPosition get no divider.
 */
package org.torbevo.list.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import org.torbevo.list.InternalUtils;

public class SimpleHorizontalDividerDecoration extends RecyclerView.ItemDecoration {


    /**
     * Describes one side's divider: heightDp is passed through InternalUtils.dip2px each time it
     * is used, and color becomes the paint color just before that rectangle is drawn.
     */
    public static final class DividerInfo{
        public float heightDp;
        public int color;

        public DividerInfo(float heightDp, int color) {
            this.heightDp = heightDp;
            this.color = color;
        }

        /**
         * Color 0 is fully transparent ARGB, so the gap is reserved but nothing visible is
         * painted.
         */
        public DividerInfo(float heightDp) {
            this.heightDp = heightDp;
            this.color = 0;
        }
    }

    {
        // This instance initializer runs before every constructor body, so each construction
        // starts with no top divider on the first content item, a bottom divider on the last item,
        // and no positions skipped.
        drawFirstItemTop = false;
        drawLastItemBottom = true;
        firstContentPosition = 0;
    }


    /**
     * A null return leaves that side without a gap or paint. The callback is queried from both
     * getItemOffsets and onDraw, so it should return the same answer for a position each time.
     */
    public interface DividerSetting{
        DividerInfo getTopDivider(int position);
        DividerInfo getBottomDivider(int position);
    }



    private float dividerHeight;
    private boolean drawFirstItemTop;
    private boolean drawLastItemBottom;
    private int firstContentPosition; //列表首项内容是从第几项开始(例如有1个HeaderItem,则需要把position等于0处的分隔线给忽略掉, firstContentPosition为1)
    private Paint dividerPaint;
    private DividerSetting dividerSetting;

    public SimpleHorizontalDividerDecoration(Context context, float dividerHeightDp){
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.TRANSPARENT);//设置透明色
        this.dividerHeight = dividerHeightDp;
    }

    public SimpleHorizontalDividerDecoration(Context context, float dividerHeightDp, @ColorInt int colorRes) {
        dividerPaint = new Paint();
        dividerPaint.setColor(colorRes);
        this.dividerHeight = dividerHeightDp;
    }

    /**
     * In this mode dividerHeight and the fixed flags are ignored, and the paint color is set per
     * divider inside onDraw.
     */
    public SimpleHorizontalDividerDecoration(Context context, DividerSetting dividerSetting) {
        dividerPaint = new Paint();
        this.dividerSetting = dividerSetting;
    }

    /**
     * The return value is this, so the setters chain.
     */
    public SimpleHorizontalDividerDecoration headerCountToIgnore(int firstContentPosition) {
        this.firstContentPosition = firstContentPosition;
        return this;
    }

    public SimpleHorizontalDividerDecoration drawFirstItemTop(boolean draw) {
        this.drawFirstItemTop = draw;
        return this;
    }

    public SimpleHorizontalDividerDecoration drawLastItemBottom(boolean draw) {
        this.drawLastItemBottom = draw;
        return this;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        super.getItemOffsets(outRect, view, parent, state);
        // A view being removed can report RecyclerView.NO_POSITION (-1), which is below any
        // non-negative firstContentPosition, so it gets no offset.
        int pos = parent.getChildAdapterPosition(view);
        if(pos < firstContentPosition){
            return;
        }
        if(dividerSetting == null){
            // Example with headerCountToIgnore(1) and drawFirstItemTop(true): position 0 gets
            // nothing, position 1 gets top and bottom gaps, and later positions get only a bottom
            // gap, so adjacent items share a single divider.
            if (drawFirstItemTop && pos == firstContentPosition) {
                outRect.top = InternalUtils.dip2px(dividerHeight);
            }
            // The empty branch leaves bottom at 0 for the last adapter item only.
            if (!drawLastItemBottom && pos == (parent.getAdapter().getItemCount() - 1)) {

            }else{
                outRect.bottom = InternalUtils.dip2px(dividerHeight);
            }
        }else {
            DividerInfo dividerTop = dividerSetting.getTopDivider(pos);
            DividerInfo dividerBottom = dividerSetting.getBottomDivider(pos);
            if (dividerTop != null) {
                outRect.top = InternalUtils.dip2px(dividerTop.heightDp);
            }
            if (dividerBottom != null) {
                outRect.bottom = InternalUtils.dip2px(dividerBottom.heightDp);
            }
        }

    }

    /**
     * Rectangles span the parent's width inside its left and right padding. The conditions mirror
     * getItemOffsets, so the paint lands exactly in the reserved space.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if(adapterPosition < firstContentPosition){
                continue;
            }

            if(dividerSetting == null){
                if (drawFirstItemTop && adapterPosition == firstContentPosition ) {
                    // The top strip runs from the divider height above child.getTop() down to
                    // child.getTop(), filling the gap reserved above the item.
                    final int top = child.getTop() - InternalUtils.dip2px(dividerHeight);
                    final int bottom = child.getTop();
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }

                if (!drawLastItemBottom && adapterPosition == (parent.getAdapter().getItemCount() - 1)) {
                }else {
                    final int top = child.getBottom();
                    final int bottom = child.getBottom() + InternalUtils.dip2px(dividerHeight);
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }else{
                DividerInfo dividerTop = dividerSetting.getTopDivider(adapterPosition);
                DividerInfo dividerBottom = dividerSetting.getBottomDivider(adapterPosition);
                if(dividerTop != null){
                    // The one shared Paint is recolored before each rectangle, so an item's top
                    // and bottom dividers can differ in color.
                    dividerPaint.setColor(dividerTop.color);
                    final int top = child.getTop() - InternalUtils.dip2px(dividerTop.heightDp);
                    final int bottom = child.getTop();
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }

                if(dividerBottom != null){
                    dividerPaint.setColor(dividerBottom.color);
                    final int top = child.getBottom();
                    final int bottom = child.getBottom() + InternalUtils.dip2px(dividerBottom.heightDp);
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }
            }

        }


    }
}
