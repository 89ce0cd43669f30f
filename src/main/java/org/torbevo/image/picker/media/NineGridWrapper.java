/*
 * Wires a RecyclerView of media thumbnails into a pick-and-submit flow. bind must run first: it
 * stores the config, wraps the RecyclerView with a grid layout and divider, creates the
 * ImageAddWrapper that holds the ThumbModel list, and builds the picker callback. Tapping an add
 * cell opens a choice dialog whose options launch ImagePicker flows. Results are appended through
 * imagePickerCallback and reported through Callback. A delete tap removes the item, and any other
 * tap opens the media viewer. processBeforeSubmit compresses every item in order, then hands the
 * list to MediaProcessHelper for upload, and reports once through OnProcessCallback.
 */
package org.torbevo.image.picker.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.xoid.support.AppSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.ImagePickerCallback;
import org.torbevo.image.picker.compress.ImageCompressor;
import org.torbevo.image.picker.compress.video.VideoCompress;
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

public class NineGridWrapper {

    private Activity activity;
    int layoutId = R.layout.iml_v_nine_grid;
    private View root;
    private RecyclerViewWrapper recyclerViewWrapper;
    private ImageAddWrapper addWrapper;
    private Callback callback;
    /**
     * Set only by bind. showMediaChooseDialog reads it, so calling that method before bind fails
     * on a null config.
     */
    NineGridConfig config;
    /**
     * Assigned at the end of bind, after the click handlers are installed. The handlers read this
     * field when a click happens, so by then they see the assigned callback.
     */
    ImagePickerCallback imagePickerCallback;

    public NineGridWrapper() {
    }

    /**
     * The order of the labels is part of the contract: the onSelected handler in bind maps each
     * index back to an action by position. For example, with PICK_PHOTO, index 0 opens the image
     * album and index 1 opens the camera. The dialog has an empty title and no cancel button.
     */
    public void showMediaChooseDialog(final Activity activity, final ImpListDialog.OnItemSelectedCallback callback){
        List<String> items = new ArrayList<>();
        if(config.getPickType() == NineGridConfig.PICK_ALL){
            items.add("从相册选择图片");
            items.add("从相册选择视频");
            items.add("拍照");
            items.add("录视频");
        }else if(config.getPickType() == NineGridConfig.PICK_PHOTO){
            items.add("从相册选择图片");
            items.add("拍照");
        }else{
            items.add("从相册选择视频");
            items.add("录视频");
        }
        ImpListDialog dialog = new ImpListDialog(activity, items, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(callback);
        dialog.show();
    }

    /**
     * Delegates to addWrapper, which is null until bind has run, so calling this earlier throws
     * NullPointerException.
     */
    public List<ThumbModel> getMedias(){
        return addWrapper.getData();
    }

    public ImageAddWrapper getAddWrapper() {
        return addWrapper;
    }

    public void bind(final Activity activity, View root, final NineGridConfig config, AyoItemTemplate[] templates, Callback callback) {
        this.callback = callback;
        this.activity = activity;
        this.root = root;
        this.config = config;

        root.findViewById(R.id.enter_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        root.findViewById(R.id.enter_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        root.findViewById(R.id.enter_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The root view must contain a RecyclerView with the recyclerView id; the other ids looked
        // up above must also exist, or findViewById returns null.
        final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        //处理template中的回调
        for(AyoItemTemplate template : templates){
            // The cell width is computed once, at bind time. Later changes to the config's width,
            // columns or spacing are not pushed to the templates.
            if(template instanceof CellSizeObserver){
                ((CellSizeObserver)template).setCellWidth(config.getCellWidth());
            }
            // Every template gets this same handler, replacing any callback it already had.
            template.setOnItemClickCallback(new OnItemClickCallback() {
                @Override
                public void onItemClick(ViewGroup recyclerView, final View view1, final int position, Object item) {
                    ThumbModel model = (ThumbModel) item;
                    // type 4 is the add button
                    if(model.type == ThumbModel.MEDIA_UI_CAMARA || PickUtils.isEmpty(model.path)){
                        showMediaChooseDialog(activity, new ImpListDialog.OnItemSelectedCallback() {
                            @Override
                            public void onSelected(String text, int index) {
                                // The index comes from the label list built in
                                // showMediaChooseDialog for the same pick type. The remaining
                                // capacity of addWrapper is passed as the album's selection limit,
                                // so the grid cannot exceed maxCount through the album.
                                if(config.getPickType() == NineGridConfig.PICK_ALL){
                                    if(index == 0){
                                        ImagePicker.showPicker(activity, false, addWrapper.getRemainCount(), "image", imagePickerCallback);
                                    }else if(index == 1){
                                        ImagePicker.showPicker(activity, false, addWrapper.getRemainCount(), "video", imagePickerCallback);
                                    }else if(index == 2){
                                        ImagePicker.showCamera(activity, false, imagePickerCallback);
                                    }else{
                                        ImagePicker.showRecorder(activity, imagePickerCallback);
                                    }
                                }else if(config.getPickType() == NineGridConfig.PICK_PHOTO){
                                    if(index == 0){
                                        ImagePicker.showPicker(activity, false, addWrapper.getRemainCount(), "image", imagePickerCallback);
                                    }else if(index == 1){
                                        ImagePicker.showCamera(activity, false, imagePickerCallback);
                                    }
                                }else{
                                    if(index == 0){
                                        ImagePicker.showPicker(activity, false, addWrapper.getRemainCount(), "video", imagePickerCallback);
                                    }else if(index == 1){
                                        ImagePicker.showRecorder(activity, imagePickerCallback);
                                    }
                                }
                            }
                        });
                    }else{
                        // A tap on the delete view inside a cell removes the item at that adapter
                        // position.
                        if(view1.getId() == R.id.iv_delete){
                            addWrapper.deleteData(position, true);
                        }else{
                            List imgsLocal = new ArrayList<>();
                            // For an image, the viewer gets every item's path in grid order, with
                            // position as the starting item. Local items keep their file path, and
                            // remote ones are expanded with getFullUrl.
                            if(model.type == ThumbModel.MEDIA_IMAGE) {
                                imgsLocal = PickUtils.fromList(addWrapper.getData(), true, new PickUtils.StringConverter<ThumbModel>() {
                                    @Override
                                    public String convert(ThumbModel v) {
                                        if (!v.remote) {
                                            return v.path;
                                        } else {
                                            return ImagePicker.getSupport().getFullUrl(v.path);
                                        }
                                    }
                                });
                            }else if(model.type == ThumbModel.MEDIA_VIDEO){
                                // For a video, only this one item is passed, and its path always
                                // goes through getFullUrl, whether or not the item is remote.
                                imgsLocal.add(ImagePicker.getSupport().getFullUrl(model.path));
                            }
                            ImagePicker.getSupport().openMedia(activity, imgsLocal, position, view1, true);
                        }
                        
                    }
                }
            });
        }

        // The column count, margins and spacings come from the config at bind time. The divider
        // uses the same column spacing that getCellWidth subtracts.
        recyclerViewWrapper = RecyclerViewWrapper.from(activity, recyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(activity, config.getColumn(), true, 0))
                .addItemDecoration(new SimpleGridDivider(activity)
                        .dividerLeft(config.getLeftMargin(), 0)
                        .dividerRight(config.getRightMargin(), 0)
                        .dividerHorizontalLine(config.getRowSpace(), 0)
                        .dividerVerticalLine(config.getColumnSpace(), 0)
                        .headerCount(0)
                        .footerCount(0))
                .adapter(templates);
        // The last argument is the negation of isAddButtoAtLast, so the default config (add button
        // last) passes false.
        addWrapper = new ImageAddWrapper(activity, recyclerViewWrapper, config.getMaxCount(), config.isShowAddButton(), !config.isAddButtoAtLast());
        addWrapper.setData(null);

        // A null or empty result list is ignored: nothing is added and Callback is not fired.
        imagePickerCallback = new ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> list) {
                if (PickUtils.isNotEmpty(list)) {
                    addWrapper.addData(list);
                    if(callback != null){
                        callback.onMediaSelected();
                    }
                }
            }
        };
    }

    /**
     * An empty media list reports success at once, with a null list. Otherwise, compression runs
     * from index 0, and only if it succeeds does the upload start. A compression failure is
     * forwarded with its list and error, and the upload is never attempted.
     */
    public void processBeforeSubmit(Activity activity, final MyLoadingDialog progressDialog, final OnProcessCallback callback){
        if(PickUtils.isEmpty(getMedias())){
            callback.onFinish(true, null, null);
            return;
        }

        tryToCompressAll(activity, progressDialog, getMedias(), 0, new OnProcessCallback() {
            @Override
            public void onFinish(boolean success, List<ThumbModel> list, String error) {
                if(success) {
                    // The upload's own success flag, list and error are passed through to the
                    // caller unchanged.
                    MediaProcessHelper.tryToUploadAll(progressDialog, getMedias(), 0, new OnProcessCallback() {
                        @Override
                        public void onFinish(boolean success, List<ThumbModel> list, String error) {
                            if (success) {
                                callback.onFinish(true, list, null);
                            } else {
                                callback.onFinish(false, list, error);
                            }
                        }
                    });
                }else{
                    callback.onFinish(false, list, error);
                }
            }
        });
    }

    /**
     * Handles medias[index], then either recurses to index + 1 or reports success after the last
     * item. Each compression step continues from its listener, so the items are processed one at a
     * time, in order. The first failure stops the chain and reports false. Items already marked
     * compressed are skipped, so a retry redoes only the rest. For example, [new image, compressed
     * video, new video] compresses index 0, skips index 1, compresses index 2, then reports true.
     * The list must be non-empty, which processBeforeSubmit checks.
     */
    private void tryToCompressAll(final Activity activity, final MyLoadingDialog videoProcessDialog, final List<ThumbModel> medias, final int index, final OnProcessCallback callback){
        final ThumbModel thumbModel = medias.get(index);
        if(thumbModel.type == ThumbModel.MEDIA_VIDEO && !thumbModel.compressed) {
            File dir = new File(AppSupport.app.getExternalFilesDir(null), "video");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The output goes to the app's external files "video" directory. The name is the
            // current time in milliseconds plus "_cps." plus the source file's suffix.
            File file = new File(dir, System.currentTimeMillis() + "_cps." + PickUtils.getFileSuffix(thumbModel.path));
            final String destFilePath = file.getAbsolutePath();
            VideoCompress.compressVideoLow(thumbModel.path, destFilePath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    videoProcessDialog.setTitle("正在压缩..");
                }

                @Override
                public void onSuccess() {
                    // The item now points at the compressed file, and the flag keeps later runs
                    // from compressing it again.
                    thumbModel.path = destFilePath;
                    thumbModel.compressed = true;
                    if(index < PickUtils.count(medias) - 1) {
                        tryToCompressAll(activity, videoProcessDialog, medias, index + 1, callback);
                    }else{
                        callback.onFinish(true, medias, null);
                    }
                }

                @Override
                public void onFail() {
                    callback.onFinish(false, medias, "压缩失败");
                }

                @Override
                public void onProgress(float percent) {
                    // The percentage is truncated to an int for the dialog title.
                    videoProcessDialog.setTitle("正在压缩：" + (int) percent + "%");
                }
            });
        }else if(thumbModel.type == ThumbModel.MEDIA_IMAGE && !thumbModel.compressed){
            File dir = new File(AppSupport.app.getExternalFilesDir(null), "image");
            if(!dir.exists()){
                dir.mkdirs();
            }
            videoProcessDialog.setTitle("压缩图片...");
            // The single path is wrapped in a list for the compressor, and output goes to the
            // external files "image" directory. On success, the first returned path replaces the
            // original.
            ImageCompressor.compress(PickUtils.newArrayList(new String[]{thumbModel.path}), dir, new ImageCompressor.OnCompressCallback() {
                @Override
                public void onCompressFinish(boolean success, List<String> paths, String error) {
                    if(success){
                        thumbModel.path = PickUtils.firstElement(paths);
                        thumbModel.compressed = true;
                        if(index < PickUtils.count(medias) - 1) {
                            tryToCompressAll(activity, videoProcessDialog, medias, index + 1, callback);
                        }else{
                            callback.onFinish(true, medias, "");
                        }
                    }else{
                        callback.onFinish(false, medias, "压缩失败");
                    }
                }

            });
        }else{
            // Items that are remote-style, already compressed, or of any other type pass through
            // unchanged and only advance the index.
            if(index < InternalUtils.count(medias) - 1) {
                tryToCompressAll(activity, videoProcessDialog, medias, index + 1, callback);
            }else{
                callback.onFinish(true, medias, null);
            }
        }
    }

    /**
     * Copies the varargs into a new ArrayList in order. A null or empty argument yields an empty
     * list.
     */
    public static <T> ArrayList<T> newArrayList(T... data) {
        ArrayList<T> list = new ArrayList<T>();
        if (data == null || data.length == 0)
            return list;
        for (int i = 0; i < data.length; i++) {
            list.add(data[i]);
        }
        return list;
    }


    /**
     * On success, error is null or empty. On a compression failure, it carries the
     * compression-failed message, and the list holds the items compressed so far.
     */
    public static interface OnProcessCallback{
        void onFinish(boolean success, List<ThumbModel> medias, String error);
    }

    /**
     * Fired after the picker returns at least one item and the items have been added to the grid.
     */
    public static interface Callback {
        void onMediaSelected();
    }
}
