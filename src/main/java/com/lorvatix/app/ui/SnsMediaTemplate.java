/*
 * Binds a ThumbModel into a square grid cell. It loads the thumbnail through Glides and shows the
 * play badge only when AppUtils treats the path as a video. When enabled, it shows a delete button
 * that reports through the shared item click callback. The cell size arrives through setCellWidth,
 * the CellSizeObserver hook, and is read on every bind; if it was never called, cellWidth stays 0
 * and each cell gets 0 by 0 layout params. enableDelete applies to every cell of this template.
 */
package com.lorvatix.app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.R;

import org.torbevo.core.Lang;
import org.torbevo.image.loader.Glides;
import org.torbevo.image.picker.media.CellSizeObserver;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class SnsMediaTemplate extends AyoItemTemplate implements CellSizeObserver {


    private boolean enableDelete = false;
    private int cellWidth = 0;



    public SnsMediaTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
    }

    public SnsMediaTemplate enableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.sns_item_media;
    }

    @Override
    public boolean isForViewType(Object item, int viewType) {
        return item instanceof ThumbModel;
    }

    @Override
    public void onBindViewHolder(Object item, final int position, AyoViewHolder holder) {
        final ThumbModel model = (ThumbModel)item;
        FrameLayout root = (FrameLayout)holder.findViewById(R.id.body);
        ImageView iv_icon = (ImageView)holder.findViewById(R.id.iv_icon);
        ImageView iv_play = (ImageView)holder.findViewById(R.id.iv_play);
        Glides.setImageUri(getActivity(), iv_icon, AppUtils.getImageUrl(model.path));
        if(AppUtils.isVideoUrl(model.path)){
            iv_play.setVisibility(View.VISIBLE);
        }else{
            iv_play.setVisibility(View.GONE);
        }

        final View  iv_delete = holder.id(R.id.iv_delete);
        // Both branches reset the margins on each bind because holders are recycled and may still
        // carry the 10dp insets from an earlier bind under a different setting.
        AppUI.show(iv_delete, enableDelete);

        if(!enableDelete){
            FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams)root.getLayoutParams();
            lp.topMargin = 0;
            lp.rightMargin = 0;
            root.setLayoutParams(lp);
        }else{
            FrameLayout.MarginLayoutParams lp = (FrameLayout.MarginLayoutParams)root.getLayoutParams();
            // With delete on, the body is inset 10dp from the top and right of the cell; with it
            // off, the body fills the cell.
            lp.topMargin = Lang.dip2px(10);
            lp.rightMargin = Lang.dip2px(10);
            root.setLayoutParams(lp);
        }
        AppUI.setOnClick(iv_delete, new MyOnClickCallback() {
            @Override
            public void onClick2(View v) {
                // The parent is passed as null and the child view is the delete button, which is
                // how the receiver sees that the click came from delete and not from the cell.
                getOnItemClickCallback().onItemClick(null, iv_delete, position, model);
            }
        });

        //每个格子为边长cellWidth的正方形
        int w = cellWidth;
        // The square side is cellWidth, for example 360 px wide and 360 px high, and it replaces
        // the root's layout params on each bind.
        int h = w;
        ViewGroup.LayoutParams lp = new GridLayoutManager.LayoutParams(w, h);
        holder.root().setLayoutParams(lp);
    }


    @Override
    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

}
