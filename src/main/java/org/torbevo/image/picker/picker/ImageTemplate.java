/*
 * Item template for the list adapter: isForViewType claims ThumbModel entries of MEDIA_IMAGE type,
 * and onBindViewHolder fills the row and wires both clickable areas to the shared item callback.
 */
package org.torbevo.image.picker.picker;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.github.xoid.support.AppSupport;

import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.imagepicker.R;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

/**
 * Binds ThumbModel entries with type 1 to the local-image item layout: thumbnail and selection
 * state. A tap on rl_select toggles selection, a tap on the image previews it.
 */
public class ImageTemplate extends AyoItemTemplate {
    public ImageTemplate(Activity activity, OnItemClickCallback onItemClickListener) {
        super(activity, onItemClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picker_item_image_local_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // type 1 marks an image entry
        return item instanceof ThumbModel && ((ThumbModel) item).type == ThumbModel.MEDIA_IMAGE;
    }

    @Override
    public void onBindViewHolder(Object item, final int position, AyoViewHolder holder) {
        final ThumbModel thumb = (ThumbModel) item;
        ImageView ivImg = (ImageView) holder.findViewById(R.id.iv_img);
        ImageView ivSelected = (ImageView) holder.findViewById(R.id.iv_selected);
        View vGrayBg = holder.findViewById(R.id.cover_view);

        AppSupport.imageLoaderSupport.setImageUri(getActivity(), ivImg, thumb.path);
        ivSelected.setSelected(thumb.isSelect());
        // The gray cover and the tick's selected state both follow isSelect(), so rebinding after
        // a change redraws them.
        vGrayBg.setVisibility(thumb.isSelect() ? View.VISIBLE : View.GONE);

        // One listener serves both rl_select and the image, so the callback tells them apart by
        // the view it receives; the parent argument is passed as null and position is the one
        // captured at bind time.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageTemplate.this.getOnItemClickCallback().onItemClick(null, v, position, thumb);
            }
        };
        holder.findViewById(R.id.rl_select).setOnClickListener(click);
        ivImg.setOnClickListener(click);
    }
}
