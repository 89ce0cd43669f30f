/*
 * Makes section headers and footers span a full grid row, while items take one cell each.
 */
package com.ixrador.app.master.template;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 分组列表在网格里：组头、组尾占满一行，项各占一格
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    protected GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            // With a span count of 3, a header or footer returns 3 and fills its row, and an item
            // returns 1.
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
