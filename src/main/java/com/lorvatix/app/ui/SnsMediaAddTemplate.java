/*
 * A grid template for the "+" add cell. It takes any ThumbModel whose path is empty and lays each
 * cell out as a square of the width set through CellSizeObserver.
 */
package com.lorvatix.app.ui;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatix.app.R;

import org.torbevo.core.Lang;
import org.torbevo.image.picker.media.CellSizeObserver;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class SnsMediaAddTemplate extends AyoItemTemplate implements CellSizeObserver {
    /**
     * Stays 0 until setCellWidth runs. NineGridEditWrapper.bind sets it before the adapter is
     * attached.
     */
    private int cellWidth = 0;

    public SnsMediaAddTemplate(Activity activity, OnItemClickCallback callback) {
        super(activity, callback);
    }

    @Override
    public boolean isForViewType(Object item, int viewType) {
        if(item instanceof ThumbModel){
            ThumbModel t = (ThumbModel) item;
            // An empty path marks the placeholder cell. Items that are not ThumbModel are never
            // taken by this template.
            if(Lang.isEmpty(t.path)) return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sns_item_media_add;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        // Width and height both use cellWidth, so the cell is square.
        GridLayoutManager.LayoutParams params = new GridLayoutManager.LayoutParams(cellWidth, cellWidth);
        holder.root().setLayoutParams(params);
    }

    @Override
    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }
}
