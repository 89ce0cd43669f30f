/*
 * Opens tapped media in a viewer, and prepares a picked media list for posting by compressing and
 * then uploading each item. openMedia plays a single video when the tapped entry's URL is a video;
 * otherwise it builds a URL list from every entry and opens the gallery at the same position.
 * compressAndUpload chains tryToCompressAll and tryToUploadAll. Each of those walks the list one
 * index at a time, recursing from inside the previous item's async callback, so the work stays
 * strictly sequential. Both stages rewrite path, compressed, remote and thumb on the shared
 * ThumbModel objects, so the caller's list holds the partial results even after a failure.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.view.View;

import com.lorvatix.app.AppUtils;
import com.lorvatix.model.AlbumItemModel;
import com.ixrador.app.api.CommonApi;
import com.ixrador.app.vedio.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.browser.PhotoGallery;
import org.torbevo.image.picker.compress.ImageCompressor;
import org.torbevo.image.picker.compress.video.VideoCompress;
import org.torbevo.image.picker.media.NineGridWrapper;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.prompt.MyLoadingDialog;

public class MediaProcessHelper {


    /**
     * position indexes mediaModels and is reused as the gallery's start index. The two line up
     * because urls is built in the same order, with one entry per model. Only the tapped entry
     * decides between video and gallery, and a video tap plays that one URL alone.
     */
    public static void openMedia(Activity activity, List<?> mediaModels, int position, View startView){
        String url = getUrl(mediaModels.get(position));

        if(AppUtils.isVideoUrl(url)){
            activity.startActivity(VideoPlayActivity.getStartIntent(activity, AppUtils.getImageUrl(url), "", ""));
        }else{
            List<String> urls = new ArrayList<>();

            for(Object o : mediaModels){
                url = getUrl(o);
                urls.add(AppUtils.getImageUrl(url));
            }

            PhotoGallery.start(activity, urls, position, startView, false);
        }
    }

    /**
     * Accepts a String or an AlbumItemModel. Null becomes an empty string, and any other type
     * yields its class simple name, which then flows into the URL checks as is.
     */
    private static String getUrl(Object o){
        if(o instanceof String){
            return ((String) o);
        }else if(o instanceof AlbumItemModel){
            return ((AlbumItemModel) o).getUrl();
        }else{
            return (o==null)?"":o.getClass().getSimpleName();
        }
    }

    /**
     * Reports once through callback: true with the mutated list when both stages succeed,
     * otherwise false with the failing stage's message. Upload starts only after every item has
     * been compressed, and both stages read index 0 first, so medias must not be empty.
     */
    public static void compressAndUpload(Activity activity, List<ThumbModel> medias, MyLoadingDialog loadingDialog, NineGridWrapper.OnProcessCallback callback){
        tryToCompressAll(activity, loadingDialog, medias, 0, new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean ok, List<ThumbModel> medias, String err) {
                if(ok){
                    tryToUploadAll(loadingDialog, medias, 0, new NineGridWrapper.OnProcessCallback() {
                        @Override
                        public void onFinish(boolean ok, List<ThumbModel> medias, String err) {
                            if(ok){
                                callback.onFinish(true, medias, null);
                            }else{
                                callback.onFinish(false, medias, err);
                            }
                        }
                    });
                }else{
                    callback.onFinish(false, medias, err);
                }
            }
        });
    }

    /**
     * Recursive step for index position. Items already compressed, GIF images and types other than
     * image or video fall through to the shared advance at the end. For example, with three items
     * where item 1 is a GIF, item 0 compresses and its callback recurses to 1. Item 1 falls
     * through and recurses to 2, whose callback finishes with ok true.
     */
    private static void tryToCompressAll(Activity activity, MyLoadingDialog loadingDialog, List<ThumbModel> medias, int position, NineGridWrapper.OnProcessCallback callback){
        ThumbModel t = medias.get(position);
        if(t.type == ThumbModel.MEDIA_IMAGE){//图片
            if(!t.compressed && !t.path.endsWith(".gif")){
                File dir = new File(AppCore.app().getExternalFilesDir(null), "image");
                if (!dir.exists())
                    dir.mkdirs();
                if (loadingDialog != null)
                    loadingDialog.setTitle("压缩图片...");
                List<String> list = Lang.newArrayList(new String[]{t.path});
                ImageCompressor.compress(list, dir, new ImageCompressor.OnCompressCallback() {
                    @Override public void onCompressFinish(boolean ok, List<String> outFiles, String msg) {
                        if(ok){
                            // The compressor was given a one-element list, so its first output
                            // replaces the local path. Marking compressed keeps a rerun from
                            // compressing the same file again.
                            t.path = Lang.firstElement(outFiles);
                            t.compressed = true;

                            if(position < Lang.count(medias)-1){
                                tryToCompressAll(activity, loadingDialog, medias, position + 1, callback);
                            }else{
                                callback.onFinish(true, medias, "");
                            }
                        }else{
                            callback.onFinish(false, medias, "压缩失败");
                        }
                    }
                });
                // Returning here leaves advancing to the async callback, so the fall-through
                // advance below does not also run for this item.
                return;
            }
        }else if(t.type == ThumbModel.MEDIA_VIDEO){//小视频
            if(!t.compressed){
                File vDir = new File(AppCore.app().getExternalFilesDir(null), "video");
                if (!vDir.exists())
                    vDir.mkdirs();
                // Names the output by current milliseconds plus the source suffix, so repeated
                // compressions do not overwrite earlier output.
                String path = new File(vDir, (System.currentTimeMillis())+"_cps."+ Lang.getFileSuffix(t.path)).getAbsolutePath();
                VideoCompress.compressVideoLow(t.path, path, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {
                        if (loadingDialog != null) {
                            loadingDialog.setTitle("正在压缩..");
                        }
                    }

                    @Override
                    public void onSuccess() {
                        t.path = path;
                        t.compressed = true;

                        if(position < Lang.count(medias)-1){
                            tryToCompressAll(activity, loadingDialog, medias, position + 1, callback);
                        }else{
                            callback.onFinish(true, medias, "");
                        }
                    }

                    @Override
                    public void onFail() {
                        callback.onFinish(false, medias, "压缩失败");
                    }

                    @Override
                    public void onProgress(float percent) {
                        if(loadingDialog != null){
                            // percent is truncated toward zero for display, so 37.9 shows as 37.
                            loadingDialog.setTitle("正在压缩：" + (int)percent + "%");
                        }
                    }
                });
                return;
            }
        }

        // Shared advance for items that need no work. The last item ends here with a null error,
        // whereas the compress callbacks end with an empty string.
        if(position < Lang.count(medias) - 1){
            tryToCompressAll(activity, loadingDialog, medias, position + 1, callback);
        }else{
            callback.onFinish(true, medias, null);
        }
    }

    /**
     * Uploads, one at a time, each item whose remote flag is false, replacing path with the
     * returned address. For a video whose local thumb file exists, the thumbnail upload follows.
     * If that second upload fails, thumb keeps its local path and the chain still moves on. Only a
     * failed main upload stops the chain, which then reports info.reason.
     */
    private static void tryToUploadAll(MyLoadingDialog loadingDialog, List<ThumbModel> medias, int position, NineGridWrapper.OnProcessCallback callback){
        final ThumbModel t = medias.get(position);
        if(!t.remote){
            File file = new File(t.path);
            CommonApi.upload(file, new BaseHttpCallback<String>() {
                @Override public void onFinish(AyoRequest request, boolean success, FailInfo info, String remoteAddress) {
                    if(success){
                        t.path = remoteAddress;
                        t.remote = true;
                        if(t.type == ThumbModel.MEDIA_VIDEO && new File(t.thumb).exists()){
                            File thumb = new File(t.thumb);
                            CommonApi.upload(thumb, new BaseHttpCallback<String>() {
                                @Override public void onFinish(AyoRequest request, boolean success, FailInfo info, String remoteAddress) {
                                    if(success){
                                        t.thumb = remoteAddress;
                                    }   //如果封面上传失败了，能咋办呢，。。
                                    if(position < Lang.count(medias) - 1){
                                        tryToUploadAll(loadingDialog, medias, position + 1, callback);
                                    }else{
                                        callback.onFinish(true, medias, null);
                                    }
                                }
                            });
                        }else{
                            if(position < Lang.count(medias) - 1){
                                tryToUploadAll(loadingDialog, medias, position + 1, callback);
                            }else{
                                callback.onFinish(true, medias, null);
                            }
                        }
                    }else{
                        callback.onFinish(false, medias, info.reason);
                    }
                }
            });
        }else{
            // Items already remote are skipped, so a rerun after a partial failure uploads only
            // what remains.
            if(position < Lang.count(medias) - 1){
                tryToUploadAll(loadingDialog, medias, position + 1, callback);
            }else{
                callback.onFinish(true, medias, null);
            }
        }
    }

    public static interface OnProcessCallback {
        void onFinish(boolean ok, List<ThumbModel> medias, String err);
    }

}
