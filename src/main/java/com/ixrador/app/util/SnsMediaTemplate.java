/*
 * Renders a filled media cell in a square grid for a ThumbModel with a non-empty path. It loads
 * the thumbnail from the URL built by AppUtils.getImageUrl, shows a play overlay when the path is
 * recognized as video, and can show a delete button. Delete taps go through the shared item-click
 * callback with the delete view and the model, so the callback tells them apart from other clicks
 * by the view it receives. The cell size comes from setCellWidth and the delete option from the
 * chainable enableDelete, and both are read at bind time.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatix.app.AppUtils;

import org.torbevo.core.Lang;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.media.CellSizeObserver;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

import qdhd.miyunkeji.xiupai.R;

public class SnsMediaTemplate extends AyoItemTemplate implements CellSizeObserver{
    private boolean enableDelete = false;
    private int cellWidth = 0;

    public SnsMediaTemplate(Activity activity, OnItemClickCallback callback) {
        super(activity, callback);
    }

    /**
     * Returns this so it can be chained after the constructor; it affects only cells bound after
     * the call.
     */
    public SnsMediaTemplate enableDelete(boolean enableDelete){
        this.enableDelete = enableDelete;
        return this;
    }

    @Override
    public boolean isForViewType(Object model, int position) {
        return model instanceof ThumbModel && Lang.isNotEmpty(((ThumbModel) model).path);
    }

    @Override
    public void onBindViewHolder(Object data, final int position, AyoViewHolder holder) {
        final ThumbModel m = (ThumbModel)data;
        ImageView imageView = (ImageView) holder.id(R.id.iv_icon);
        ImageView playView = (ImageView) holder.id(R.id.iv_play);
        Glides.setImageUri(getActivity(),imageView, AppUtils.getImageUrl(m.path));
        final View iv_delete = holder.id(com.lorvatix.res.R.id.iv_delete);
        // A new listener is set on each bind, replacing the one left from the view's previous
        // item.
        iv_delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Passes null as the first argument, the delete view as the clicked view, and the
                // model and position captured when this cell was bound.
                getOnItemClickCallback().onItemClick(null,iv_delete,position,m);
            }
        });

        // The listener is attached even when the button is hidden; a GONE view gets no taps, so
        // this flag alone controls whether deletion is reachable.
        if(enableDelete){
            iv_delete.setVisibility(View.VISIBLE);
        }
        else{
            iv_delete.setVisibility(View.GONE);
        }

        GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(cellWidth, cellWidth);
        holder.root().setLayoutParams(layoutParams);

        // Evaluated on every bind so a recycled cell that last held a video does not keep its play
        // overlay.
        playView.setVisibility(ImagePicker.getSupport().isVideo(m.path) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sns_item_media;
    }

    @Override
    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }
}
