/*
 * Renders the placeholder cell of a media grid, the add button shown for a ThumbModel with an
 * empty path, and picks a video or image icon from the constructor flag. The grid sizes cells
 * through setCellWidth, and until that runs, bound cells get zero width and height.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatix.app.R;

import org.torbevo.core.Lang;
import org.torbevo.image.picker.media.CellSizeObserver;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class SnsMediaAddTemplate extends AyoItemTemplate implements CellSizeObserver{

    private boolean isVideo = false;
    private int cellWidth = 0;

    public SnsMediaAddTemplate(Activity activity, boolean isVideo,OnItemClickCallback callback) {
        super(activity, callback);
        this.isVideo = isVideo;
    }

    @Override
    public boolean isForViewType(Object model, int position) {
        // SnsMediaTemplate claims ThumbModels with a non-empty path, so this template takes only
        // the empty-path entries that serve as the add slot.
        return model instanceof ThumbModel && Lang.isEmpty(((ThumbModel) model).path);
    }

    @Override
    public void onBindViewHolder(Object model, int position, AyoViewHolder holder) {
        ImageView imageView = (ImageView) holder.id(qdhd.miyunkeji.xiupai.R.id.iv_icon);
        imageView.setImageResource(isVideo ? R.drawable.iv_submit_vedio : R.drawable.iv_submit_image);

        // The root layout params are replaced on every bind, so a recycled view picks up the
        // current cellWidth.
        GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(cellWidth, cellWidth);
        holder.root().setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.sns_item_media_add;
    }

    @Override
    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }
}
