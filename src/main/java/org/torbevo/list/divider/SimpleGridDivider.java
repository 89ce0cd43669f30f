package org.torbevo.list.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.torbevo.list.InternalUtils;

/**
 * Spacing for a grid where every item takes one column. Header and footer items get no offsets.
 */
public class SimpleGridDivider extends RecyclerView.ItemDecoration {
    int dividerTop;
    int dividerBottom;
    int dividerLeft;
    int dividerRight;
    int dividerMiddle;
    int dividerHeight;
    private Paint dividerPaint;
    private int headerCount = 0;
    private int footerCount = 0;

    public SimpleGridDivider(Context context){
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(Color.RED);

        this.dividerTop = InternalUtils.dip2px(0f);
        this.dividerBottom = InternalUtils.dip2px(0);
        this.dividerLeft = InternalUtils.dip2px(0);
        this.dividerRight = InternalUtils.dip2px(0);
        this.dividerMiddle = InternalUtils.dip2px(15);
        this.dividerHeight = InternalUtils.dip2px(15);
    }


    public SimpleGridDivider dividerLeft(int dividerLeft, int color) {
        this.dividerLeft = dividerLeft;
        return this;
    }

    public SimpleGridDivider dividerRight(int dividerRight, int color) {
        this.dividerRight = dividerRight;
        return this;
    }

    public SimpleGridDivider dividerVerticalLine(int dividerVerticalLine, int color) {
        this.dividerMiddle = dividerVerticalLine;
        return this;
    }

    public SimpleGridDivider dividerHorizontalLine(int dividerHorizontalLine, int color) {
        this.dividerHeight = dividerHorizontalLine;
        return this;
    }

    public SimpleGridDivider headerCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    public SimpleGridDivider footerCount(int footerCount) {
        this.footerCount = footerCount;
        return this;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childPosition = parent.getChildAdapterPosition(view);
        // Only content items are counted, so the rows are worked out without headers or footers.
        int itemCount = parent.getAdapter().getItemCount() - headerCount - footerCount;

        int columnCount;
        if(parent.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager){
            columnCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }else if(parent.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager){
            columnCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }else{
            // Any other layout manager has no span count and is rejected.
            throw new RuntimeException("无法获取spanCount of " + parent.getLayoutManager().getClass().getName());
        }
        // Ceiling division: 7 items in 3 columns gives 3 rows.
        int rowCount = itemCount / columnCount + (itemCount % columnCount == 0 ? 0 : 1);
        // Shifted by headerCount so the first content item is at row 0, column 0.
        int columnIndex = (childPosition - headerCount)%columnCount;
        int rowIndex = (childPosition - headerCount)/columnCount;
        if(childPosition<headerCount){//头部忽略
            return;
        }
        if(childPosition >= parent.getAdapter().getItemCount()-footerCount){//尾部忽略
            return;
        }

        //表格间纵向间隔
        if(rowIndex == 0){//第一行
            outRect.top = dividerTop;
        }else{
            outRect.top = dividerHeight;
        }
        // Rows other than the last get no bottom offset. The vertical gap comes only from the top
        // offset of the next row.
        if(rowIndex == rowCount - 1){//最后一行
            outRect.bottom = dividerBottom;
        }

        // The total horizontal spacing is spread evenly so every cell loses the same width.
        // Example: left=right=0, middle=15, 3 columns gives total 30 and itemWidth 10. Column 0
        // gets 0/10, the middle column 5/5 and the last 10/0, so each gap is 15.
        int totalWidth = dividerLeft + dividerRight + (columnCount-1)*dividerMiddle;
        int itemWidth = totalWidth/columnCount;
        if(columnIndex == 0){//第一列
            outRect.left = dividerLeft;
            outRect.right = itemWidth - dividerLeft;
        }else if(columnIndex == columnCount-1){//最后一列
            outRect.right = dividerRight;
            outRect.left = itemWidth - dividerRight;
        }else{
            int unitWidth = itemWidth/2;
            outRect.left = unitWidth;
            outRect.right = unitWidth;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        parent.getChildCount();
    }
}
