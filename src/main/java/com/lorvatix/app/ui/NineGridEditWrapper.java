/*
 * Connects a RecyclerView grid of chosen media to an ImageAddWrapper and the ImagePicker screens,
 * and prepares that media for submission. bind has to run first, since it builds addWrapper and
 * imagePickerCallback, which the getters and click handlers rely on. Tapping a placeholder cell
 * opens a chooser, and whatever the picker returns goes through imagePickerCallback into
 * addWrapper. The static processBeforeSubmit compresses local media one item at a time through
 * tryToCompressAll, then passes the list to MediaProcessHelper.tryToUploadAll. It reports one
 * final result to the caller. Compression rewrites each item's path and compressed flag in place
 * on the caller's ThumbModel objects.
 */
package com.lorvatix.app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvatix.app.prompt.ActionSheet;
import com.github.xoid.support.AppSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.ImagePickerCallback;
import org.torbevo.image.picker.compress.ImageCompressor;
import org.torbevo.image.picker.compress.video.VideoCompress;
import org.torbevo.image.picker.media.CellSizeObserver;
import org.torbevo.image.picker.media.ImageAddWrapper;
import org.torbevo.image.picker.media.MediaProcessHelper;
import org.torbevo.image.picker.media.NineGridConfig;
import org.torbevo.image.picker.media.NineGridWrapper;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.prompt.ImpListDialog;
import org.torbevo.image.picker.prompt.MyLoadingDialog;
import org.torbevo.image.picker.utils.PickUtils;
import org.torbevo.imagepicker.R;
import org.torbevo.list.InternalUtils;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.divider.SimpleGridDivider;
import org.torbevo.list.support.RecyclerViewWrapper;

public class NineGridEditWrapper{
    private Activity activity;
    private View root;
    private RecyclerViewWrapper recyclerViewWrapper;
    private ImageAddWrapper addWrapper;

    /**
     * The click handlers read the config parameter captured in bind, not this field.
     */
    NineGridConfig config;
    /**
     * Assigned at the end of bind, after the click handlers are installed. This works because the
     * handlers read the field only when a cell is tapped, and bind has finished by then.
     */
    ImagePickerCallback imagePickerCallback;
    private NineGridWrapper.Callback callback;


    /**
     * Always shows the same four choices. The callback gets the tapped label together with its
     * index in this list.
     */
    public static void chooseMediaType(final Activity activity, final ImpListDialog.OnItemSelectedCallback callback){
        final List<String> items = Lang.newArrayList(
                "拍摄照片", "拍摄视频", "从相册选择照片", "从相册选择视频"
        );
        ActionSheet.show(activity, items, new ActionSheet.Callback() {
            @Override
            public void onItemClick(int index) {
                callback.onSelected(items.get(index), index);
            }
        });
    }


    // pickType属于[image,video,all]
    public static void showMediaChooseDialog(final Activity activity, String pickType, final ImpListDialog.OnItemSelectedCallback callback){
        // These three items are the list used for "all". The "image" and "video" cases replace
        // them with two-item lists, so an index means different things per pickType. For "video",
        // index 1 is the gallery choice. A null pickType throws NullPointerException at the equals
        // call.
        final List<String> items = Lang.newArrayList(
                "拍摄照片", "拍摄视频", "从相册选择"
        );
        if(pickType.equals("image")){
            items.clear();
            items.addAll(Lang.newArrayList("拍摄照片", "从相册选择"));
        }else if(pickType.equals("video")){
            items.clear();
            items.addAll(Lang.newArrayList("拍摄视频", "从相册选择"));
        }
        ActionSheet.show(activity, items, new ActionSheet.Callback() {
            @Override
            public void onItemClick(int index) {
                callback.onSelected(items.get(index), index);
            }
        });
    }

    /**
     * Only valid after bind, because addWrapper is created there.
     */
    public List<ThumbModel> getMedias(){
        return addWrapper.getData();
    }

    public ImageAddWrapper getAddWrapper(){
        return addWrapper;
    }

    /**
     * Installs one shared click handler on every template, then builds the grid adapter and
     * addWrapper from config. Last, it creates the picker callback that feeds new media into
     * addWrapper and notifies the caller's callback.
     */
    public void bind(Activity activity, RecyclerView rv_selected_media, NineGridConfig config, AyoItemTemplate[] templates, NineGridWrapper.Callback callback) {
        this.callback = callback;
        this.activity = activity;
        this.root = root;
        this.config = config;
        for(AyoItemTemplate temp : templates){
            // Templates that size their own cells get the configured cell width here, before the
            // adapter is attached.
            if(temp instanceof CellSizeObserver){
                ((CellSizeObserver) temp).setCellWidth(config.getCellWidth());
            }
            temp.setOnItemClickCallback(new OnItemClickCallback() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object obj) {
                    // The cast assumes every item in the grid is a ThumbModel.
                    ThumbModel t = (ThumbModel) obj;
                    //点击+，弹窗去选择
                    if(t.type== ThumbModel.MEDIA_UI_CAMARA || PickUtils.isEmpty(t.path)) {//默认显示的“+”
                        //选择图片还是视频
                        final String pickType = config.getPickType()==NineGridConfig.PICK_PHOTO ? "image"
                                                : config.getPickType()==NineGridConfig.PICK_VIDEO ? "video" : "all";
                        // The dialog lists only the capture and pick options that match the
                        // configured pick type.
                        showMediaChooseDialog(activity, pickType, new ImpListDialog.OnItemSelectedCallback() {
                            @Override
                            public void onSelected(String item, int p) {

                                // The choice goes by the item's text, since the list differs by pickType.
                                if("拍摄照片".equals(item)){//拍照
                                    ImagePicker.showCamera(activity, false, imagePickerCallback);
                                }else if("拍摄视频".equals(item)){//录像
                                    ImagePicker.showRecorder(activity, imagePickerCallback);
                                }else{//选择
                                    // Gallery picking starts from the configured type and is
                                    // narrowed by the first existing item. This keeps a grid to
                                    // one kind of media. For example, with config "all" and a
                                    // video already at index 0, the picker opens with "video".
                                    String type = pickType;
                                    if(Lang.isNotEmpty(addWrapper.getData())){//已经有了媒体，就要根据第一个媒体的类型来选
                                        if(addWrapper.getData().get(0).type == ThumbModel.MEDIA_IMAGE){
                                            type = "image";
                                        }
                                        if(addWrapper.getData().get(0).type==ThumbModel.MEDIA_VIDEO){
                                            type = "video";
                                        }
                                    }
                                    // getRemainCount caps how many more items the gallery may
                                    // return, based on the configured max count.
                                    ImagePicker.showPicker(activity, false, addWrapper.getRemainCount(),
                                            type, imagePickerCallback);
                                }
                            }
                        });

                    }else if(view.getId()==R.id.iv_delete){//点击删除按钮
                        // Removes the item at the tapped adapter position from addWrapper.
                        addWrapper.deleteData(position, true);
                    }else{//点击缩略图，显示大图
                        // For images, every item in the grid is passed to the viewer. Local ones
                        // keep their file path, and remote ones are expanded with getFullUrl. For
                        // videos, the list holds only the tapped item.
                        List<String> imgs = new ArrayList<>();
                        if(t.type==ThumbModel.MEDIA_IMAGE){
                            imgs = PickUtils.fromList(addWrapper.getData(), true, new PickUtils.StringConverter<ThumbModel>() {
                                @Override public String convert(ThumbModel item) {
                                    if(!item.remote){
                                        return item.path;
                                    }
                                    return ImagePicker.getSupport().getFullUrl(item.path);
                                }
                            });
                        }else if(t.type==ThumbModel.MEDIA_VIDEO){//视频直接传一个path吧
                            imgs.add(ImagePicker.getSupport().getFullUrl(t.path));
                        }
                        // The tapped position is passed as the index where the viewer starts.
                        ImagePicker.getSupport().openMedia(activity, imgs, position, view, true);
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
        // The final argument is the negation of isAddButtoAtLast.
        addWrapper = new ImageAddWrapper(activity, recyclerViewWrapper, config.getMaxCount(), config.isShowAddButton(), !config.isAddButtoAtLast());
        addWrapper.setData(null);

        //picker
        imagePickerCallback = new ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> images) {
                // A null or empty pick result is ignored, so onMediaSelected fires only when
                // something was actually added. A null caller callback is tolerated.
                if(PickUtils.isNotEmpty(images)){
                    addWrapper.addData(images);
                    if(callback!=null) callback.onMediaSelected();
                }
            }
        };

    }


    /**
     * 提交之前调用，先压缩本地媒体，再上传到服务器
     */
    public static void processBeforeSubmit(final Activity am, final MyLoadingDialog mdialog, final List<ThumbModel> medias, final NineGridWrapper.OnProcessCallback callback){
        // Same as the full overload with compression turned on.
        processBeforeSubmit(am, true, mdialog, medias, callback);
    }

    public static void processBeforeSubmit(final Activity activity, boolean compress, final MyLoadingDialog loadingDialog, final List<ThumbModel> medias, final NineGridWrapper.OnProcessCallback callback){
        // With no media, the caller hears success at once with a null list. Neither compression
        // nor upload runs, and the dialog is not touched.
        if(PickUtils.isEmpty(medias)){
            callback.onFinish(true, null, null); return;
        }
        if(compress) {//压缩
            // Compression starts at index 0 and works through the list in order.
            tryToCompressAll(activity, loadingDialog, medias, 0, new NineGridWrapper.OnProcessCallback() {
                @Override
                public void onFinish(boolean sucess, List<ThumbModel> medias2, String msg) {
                    if(sucess){//压缩完毕，上传
                        // Upload starts only after every item has compressed successfully. A
                        // compression failure skips the upload and passes its message straight on.
                        MediaProcessHelper.tryToUploadAll(loadingDialog, medias2, 0, new NineGridWrapper.OnProcessCallback() {
                            @Override
                            public void onFinish(boolean sucess, List<ThumbModel> medias3, String msg) {
                                if(sucess){//上传成功
                                    callback.onFinish(true, medias3, null);
                                }else{//上传失败
                                    callback.onFinish(false, medias3, msg);
                                }
                            }
                        });
                    }else{
                        callback.onFinish(false, medias2, msg);
                    }
                }
            });
        }else{//不压缩，直接上传
            // Without compression, the list goes to upload as it is.
            MediaProcessHelper.tryToUploadAll(loadingDialog, medias, 0, new NineGridWrapper.OnProcessCallback() {
                @Override
                public void onFinish(boolean sucess, List<ThumbModel> medias3, String msg) {
                    if(sucess){//上传成功
                        callback.onFinish(true, medias3, null);
                    }else{//上传失败
                        callback.onFinish(false, medias3, msg);
                    }
                }
            });
        }
    }

    //从position开始逐个压缩本地未压缩的图片和视频
    public static void tryToCompressAll(final Activity activity ,final MyLoadingDialog videoProcessDialog , final List<ThumbModel> medias, final int position, final NineGridWrapper.OnProcessCallback callback){
        // position must be a valid index into medias. Each step moves to position+1 only from
        // inside the previous item's completion callback, so items are processed strictly one
        // after another.
        final ThumbModel t = medias.get(position);
        // Only local videos not yet compressed are re-encoded. Remote or already compressed items
        // fall through to the skip branch.
        if(t.type==ThumbModel.MEDIA_VIDEO && !t.compressed && !t.remote){
            File destVideoDir = new File(AppSupport.app.getExternalFilesDir(null), "video");
            if(!destVideoDir.exists()){
                destVideoDir.mkdirs();
            }
            // The output file is named from the current time plus "_cps." and the source file's
            // suffix, inside the app's external "video" folder. For example, a source
            // ".../clip.mp4" becomes "<millis>_cps.mp4".
            final String destPath = new File(destVideoDir, System.currentTimeMillis()+"_cps."+PickUtils.getFileSuffix(t.path)).getAbsolutePath();
            VideoCompress.compressVideoLow(t.path, destPath, new VideoCompress.CompressListener() {
                @Override public void onStart() { videoProcessDialog.setTitle("正在压缩.."); }
                @Override public void onSuccess() {
                    // The new path replaces the old one in place, so the upload step reads the
                    // compressed file. The compressed flag stops the same item from being
                    // compressed again on a later submit.
                    t.path = destPath;
                    t.compressed = true;
                    if(position<PickUtils.count(medias)-1){
                        tryToCompressAll(activity, videoProcessDialog, medias, position+1, callback);
                    }else{
                        callback.onFinish(true, medias, null);
                    }
                }
                @Override public void onFail() {
                    // A failure ends the chain here, and later items are left unprocessed.
                    callback.onFinish(false, medias, "压缩失败");
                }
                @Override
                public void onProgress(float percent) {
                    // The percent is truncated, so 42.7 shows as 42%.
                    videoProcessDialog.setTitle("正在压缩："+(int)percent+"%");
                }
            });
        }else if(t.type==ThumbModel.MEDIA_IMAGE && !t.compressed && !t.remote){
            File destImageDir = new File(AppSupport.app.getExternalFilesDir(null), "image");
            if(!destImageDir.exists()){
                destImageDir.mkdirs();
            }
            videoProcessDialog.setTitle("压缩图片...");
            // Only the image's own path is sent to the compressor. The compressed copies go into
            // the app's external "image" folder.
            ImageCompressor.compress(PickUtils.newArrayList(t.path), destImageDir, new ImageCompressor.OnCompressCallback() {
                @Override
                public void onCompressFinish(boolean sucess, List<String> files, String msg) {
                    if(sucess){
                        // The first returned file becomes the item's new path.
                        t.path = PickUtils.firstElement(files);
                        t.compressed = true;
                        if(position<PickUtils.count(medias)-1){
                            tryToCompressAll(activity, videoProcessDialog, medias, position+1, callback);
                        }else{
                            callback.onFinish(true, medias, "");
                        }
                    }else{
                        callback.onFinish(false, medias, "压缩失败");
                    }
                }
            });

        }else{//不该压的
            // Items needing no compression are skipped. If the skipped item is the last one, the
            // whole run reports success.
            if(position<InternalUtils.count(medias)-1){
                tryToCompressAll(activity, videoProcessDialog, medias, position+1, callback);
            }else{
                callback.onFinish(true, medias, null);
            }

        }
    }


    /**
     * Copies the arguments in order. A null or empty argument array gives an empty list.
     */
    public static <T> ArrayList<T> newArrayList(T... args){
        ArrayList<T> list = new ArrayList();
        if(args==null || args.length==0){
        }else{
            for(int i=0; i<args.length; i++){
                T t = args[i];
                list.add(t);
            }
        }
        return list;
    }


    public interface OnProcessCallback {
        /**
         * sucess says whether processing finished, medias carries the processed list, and msg
         * carries the failure text.
         */
        void onFinish(boolean sucess, List<ThumbModel> medias, String msg);
    }
}
