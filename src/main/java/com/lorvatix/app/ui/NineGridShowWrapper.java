/*
 * Shows media in a read-only grid that uses the same layout, divider and ImageAddWrapper setup as
 * the edit grid. Tapping an image or video opens it in the ImagePicker viewer. Tapping a
 * MediaStatModel item is handed to the caller's Callback instead. bind must be called before
 * getMedias or getAddWrapper, because both read the addWrapper that bind creates. The snsId given
 * to the constructor is stored on the instance.
 */
package com.lorvatix.app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.media.CellSizeObserver;
import org.torbevo.image.picker.media.ImageAddWrapper;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.utils.PickUtils;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleGridDivider;
import org.torbevo.list.support.RecyclerViewWrapper;

public class NineGridShowWrapper {
    private Activity activity;
    private View root;
    private RecyclerViewWrapper recyclerViewWrapper;
    private ImageAddWrapper addWrapper;

    NineGridConfig config;

    /**
     * Set only by the constructor.
     */
    private String snsId;

    public NineGridShowWrapper(String snsId) {
        this.snsId = snsId;
    }

    /**
     * Valid only after bind has created addWrapper.
     */
    public List<ThumbModel> getMedias(){
        return addWrapper.getData();
    }

    public ImageAddWrapper getAddWrapper(){
        return addWrapper;
    }

    /**
     * Gives every template the configured cell width and one click handler, then builds the grid
     * and its ImageAddWrapper the same way as the edit grid.
     */
    public void bind(Activity activity, RecyclerView rv_selected_media, NineGridConfig config, AyoItemTemplate[] templates, final Callback callback) {
        this.activity = activity;
        this.root = root;
        this.config = config;
        for(AyoItemTemplate temp : templates){
            if(temp instanceof CellSizeObserver){
                ((CellSizeObserver) temp).setCellWidth(config.getCellWidth());
            }
            temp.setOnItemClickCallback(new OnItemClickCallback() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                    // Stat items go to the caller's callback. With a null callback, the tap is
                    // ignored.
                    if(obj instanceof MediaStatModel){
                        if(callback!=null) callback.onStatClick();
                    }else if(obj instanceof ThumbModel){
                        ThumbModel t = (ThumbModel) obj;
                        // Placeholder cells, meaning the camera type or an empty path, do nothing
                        // when tapped, because this grid has no add flow.
                        if(t.type!=ThumbModel.MEDIA_UI_CAMARA && !PickUtils.isEmpty(t.path)) {//点击缩略图，显示大图
                            List<String> imgs = new ArrayList<>();
                            if(t.type==ThumbModel.MEDIA_IMAGE){
                                // For images, the viewer gets every item in the grid. Remote paths
                                // are expanded to full URLs and local paths are passed as they
                                // are.
                                imgs = Lang.fromList(addWrapper.getData(), true, new Lang.StringConverter<ThumbModel>() {
                                    @Override public String convert(ThumbModel item) {
                                        if(!item.remote){
                                            return item.path;
                                        }
                                        return ImagePicker.getSupport().getFullUrl(item.path);
                                    }
                                });
                            }else if(t.type==ThumbModel.MEDIA_VIDEO){//视频直接传一个path吧
                                // For videos, only the tapped item is shown.
                                imgs.add(ImagePicker.getSupport().getFullUrl(t.path));
                            }
                            ImagePicker.getSupport().openMedia(activity, imgs, position, view, true);
                        }
                    }

                }
            });
        }
        //media
        recyclerViewWrapper = RecyclerViewWrapper.from(activity, rv_selected_media)
                                .layout(RecyclerViewWrapper.newGridVertical(activity, config.getColumn(), true, 0))
                                .addItemDecoration(new SimpleGridDivider(activity)
                                        .dividerLeft(config.getLeftMargin(), 0)
                                        .dividerRight(config.getRightMargin(), 0)
                                        .dividerHorizontalLine(config.getRowSpace(), 0)
                                        .dividerVerticalLine(config.getColumnSpace(), 0)
                                        .headerCount(0)
                                        .footerCount(0)
                                )
                                .adapter(templates);
        // The add-button settings come from config just as in the edit grid. The last argument is
        // the negation of isAddButtoAtLast.
        addWrapper = new ImageAddWrapper(activity, recyclerViewWrapper, config.getMaxCount(), config.isShowAddButton(), !config.isAddButtoAtLast());
        addWrapper.setData(null);
    }

    public interface Callback{
        void onStatClick();
    }
}
