/*
 * Renders EmojiItem objects as cells of the im_item_small_emoji layout and puts each image into
 * its et_emoji view.
 */
package com.lorvatix.app.support.emoji;

import android.app.Activity;
import android.widget.ImageView;

import com.lorvatix.app.R;

import org.torbevo.image.loader.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class EmojiAdapter extends AyoItemTemplate {
    public EmojiAdapter(Activity activity, OnItemClickCallback callback) {
        super(activity, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_item_small_emoji;
    }

    @Override
    public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {
        EmojiItem e = (EmojiItem) data;
        ImageView image = holder.id(R.id.et_emoji);
        // A null ID marks the delete key, which shows the bundled delete icon instead of loading a
        // file.
        if (e.getID() == null) {
            image.setImageResource(R.drawable.im_rc_icon_emoji_delete);
        } else {
            // File holds the asset URI built in SmallEmojiSupport.init.
            Glides.setImageUri(getActivity(), image, e.getFile());
        }
    }

    @Override
    public boolean isForViewType(Object o, int i) {
        return true;
    }

}
