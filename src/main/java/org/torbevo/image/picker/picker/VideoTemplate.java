/*
 * Binds video thumbnails in the picker list. It claims ThumbModel items whose type is MEDIA_VIDEO,
 * loads the thumbnail from the item's path, and shows selection with a gray cover. It also formats
 * the duration and forwards taps on the selection icon to the shared click callback.
 */
package org.torbevo.image.picker.picker;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.xoid.support.AppSupport;

import java.text.ParseException;

import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.utils.PickTimeUtils;
import org.torbevo.imagepicker.R;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class VideoTemplate extends AyoItemTemplate {
    public VideoTemplate(Activity activity, OnItemClickCallback onItemClickListener) {
        super(activity, onItemClickListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picker_item_video_local_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        if (item instanceof ThumbModel) {
            ThumbModel thumb = (ThumbModel) item;
            // type 3 marks a video entry
            return thumb.type == ThumbModel.MEDIA_VIDEO;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        final ThumbModel thumb = (ThumbModel) item;
        // A new ViewHolder is built and all four views are looked up on every bind; nothing is
        // cached on the holder.
        final ViewHolder vh = new ViewHolder();
        vh.ivImg = (ImageView) holder.findViewById(R.id.iv_img);
        vh.ivSelected = (ImageView) holder.findViewById(R.id.iv_selected);
        vh.vGrayBg = holder.findViewById(R.id.cover_view);
        vh.mDuration = (TextView) holder.findViewById(R.id.tv_duration);

        AppSupport.imageLoaderSupport.setImageUri(getActivity(), vh.ivImg, thumb.path);
        // Both branches set selection and cover visibility explicitly, so a reused row never keeps
        // the previous item's state.
        if (thumb.isSelect()) {
            vh.ivSelected.setSelected(true);
            vh.vGrayBg.setVisibility(View.VISIBLE);
        } else {
            vh.ivSelected.setSelected(false);
            vh.vGrayBg.setVisibility(View.GONE);
        }

        try {
            // A zero duration shows the unknown label; otherwise it is scaled by 1000 before mm:ss
            // formatting, so 75 becomes 75000.
            vh.mDuration.setText(thumb.duration != 0 ? PickTimeUtils.longToString(thumb.duration * 1000, "mm:ss") : getActivity().getString(R.string.picker_un_know));
        } catch (ParseException e) {
            // If formatting throws ParseException, the unknown label is shown as well.
            vh.mDuration.setText(getActivity().getString(R.string.picker_un_know));
            e.printStackTrace();
        }

        vh.ivSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured when this row was bound.
                VideoTemplate.this.getOnItemClickCallback().onItemClick(null, v, position, thumb);
            }
        });
    }

    public class ViewHolder {
        ImageView ivImg;
        ImageView ivSelected;
        View vGrayBg;
        TextView mDuration;
    }
}
