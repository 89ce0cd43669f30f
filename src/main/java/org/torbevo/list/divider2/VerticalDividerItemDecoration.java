/*
 * Adds a gap of size pixels to the right of every item except the last and paints the drawable
 * into those gaps across the list's padded height. Instances are made through the Builder, which
 * only collects the drawable and the size.
 */
package org.torbevo.list.divider2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的竖直分隔线：每项右边留 size 宽，最后一项除外，并用 drawable 画出来。
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable drawable;
    private final int size;

    private VerticalDividerItemDecoration(Builder builder) {
        this.drawable = builder.drawable;
        this.size = builder.size;
    }

    /**
     * An item counts as last when its adapter position is the final one, or when there is no
     * adapter at all.
     */
    private boolean isLast(View view, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(view);
        return parent.getAdapter() == null || pos == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isLast(view, parent)) {
            // The other edges stay 0, so items get spacing only on their right.
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable, getItemOffsets still reserves the gaps but they stay unpainted.
        if (drawable == null) return;
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            // The divider starts at the child's right edge, where the reserved gap begins; for a
            // child ending at 120 with size 2 it covers 120 to 122.
            int left = child.getRight();
            drawable.setBounds(left, top, left + size, bottom);
            drawable.draw(c);
        }
    }

    public static class Builder {
        private Drawable drawable;
        private int size;

        public Builder(Context context) {
        }

        public Builder drawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
