/*
 * Sets each grid item's offsets from a GridDividerProvider. For each child, getItemOffsets reads
 * the span count from a GridLayoutManager or StaggeredGridLayoutManager, builds a PositionHolder
 * over every adapter item, asks the provider for a DividerHolder at the child's adapter position,
 * and copies its four sides into outRect. onDrawOver repeats the same lookup for each attached
 * child.
 */
package org.torbevo.list.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.xoid.support.AppSupport;

public class SimpleGridDivider2 extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    /**
     * Decides the offsets for each position; it is called once per child on every offset pass.
     */
    GridDividerProvider dividerProvider;

    public SimpleGridDivider2(GridDividerProvider gridDividerProvider){
        dividerProvider = gridDividerProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call clears outRect before the provider's values are copied in.
        super.getItemOffsets(outRect, view, parent, state);
        int childPosition = parent.getChildAdapterPosition(view);
        // The adapter must be set, since the whole item count is needed to lay out rows.
        int itemCount = parent.getAdapter().getItemCount();

        int columnCount;
        // Span count comes from either grid manager; any other layout manager makes the decoration
        // throw.
        if(parent.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager){
            columnCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }else if(parent.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager){
            columnCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }else{
            throw new RuntimeException("无法获取spanCount of " + parent.getLayoutManager().getClass().getName());
        }

        // A staggered grid has no span-size lookup, so the default one is used, treating each item
        // as one span. The holder is rebuilt for every child, costing a pass over all items each
        // time.
        PositionHolder positionHolder = new PositionHolder(itemCount, columnCount, parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup() : new GridLayoutManager.DefaultSpanSizeLookup());

        DividerHolder dh = dividerProvider.getDividerInfo(positionHolder, childPosition);
        Log.i("分隔线计算", "position = "+childPosition + "--"+ AppSupport.jsonSupport.toJson(dh));

        // The provider's values become the space around the child, on top of its own size.
        outRect.top = dh.top;
        outRect.bottom = dh.bottom;
        outRect.left = dh.left;
        outRect.right = dh.right;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        // Each attached child gets the same span count and position layout as in getItemOffsets.
        for(int i=0;i<childCount;i++){
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            int itemCount = parent.getAdapter().getItemCount();

            int columnCount;
            if(parent.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager){
                columnCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            }else if(parent.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager){
                columnCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            }else{
                throw new RuntimeException("无法获取spanCount of " + parent.getLayoutManager().getClass().getName());
            }
            PositionHolder positionHolder = new PositionHolder(itemCount, columnCount, parent.getLayoutManager() instanceof GridLayoutManager ? ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup() : new GridLayoutManager.DefaultSpanSizeLookup());
            dividerProvider.getDividerInfo(positionHolder, childPosition);
        }
    }
}
