/*
 * Opens media in the app viewer, and runs a compress-then-upload pipeline over a list of
 * ThumbModel items. Both stages handle one item per call and start the next item only from the
 * previous item's completion callback, so items are processed strictly in order. Each item's path,
 * compressed, remote and thumb fields are changed in place. The chain ends with one onFinish call
 * that carries the same list: at the first failure, or after the last item.
 */
package org.torbevo.image.picker.media;

import android.app.Activity;
import android.view.View;

import com.github.xoid.support.AppSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.image.picker.ImagePicker;
import org.torbevo.image.picker.compress.ImageCompressor;
import org.torbevo.image.picker.compress.video.VideoCompress;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.prompt.MyLoadingDialog;
import org.torbevo.image.picker.uploader.FileUploadCallback;
import org.torbevo.image.picker.utils.PickUtils;

public class MediaProcessHelper {

    /**
     * Video check on the tapped item: if it is a video, only its raw media URL is passed.
     * Otherwise every item's URL is resolved through getFullUrl.
     */
    public static void openMedia(Activity activity, List<?> list, int position, View fromView) {

        List<String> images = new ArrayList<>();
        String path = ImagePicker.getSupport().getMediaUrl(list.get(position));
        if (ImagePicker.getSupport().isVideo(path)) {
            images.add(path);
        } else {
            for (Object o : list) {
                images.add(ImagePicker.getSupport().getFullUrl(ImagePicker.getSupport().getMediaUrl(o)));
            }
        }
        ImagePicker.getSupport().openMedia(activity, images, position, fromView, false);
    }


    /**
     * temps must not be empty, because both stages start with get(0), which throws on an empty
     * list. Upload begins only after every item has compressed.
     */
    public static void compressAndUpload(final Activity act, final List<ThumbModel> temps, final MyLoadingDialog dialog, NineGridWrapper.OnProcessCallback cb) {
        final NineGridWrapper.OnProcessCallback callback = cb;
        tryToCompressAll(act, dialog, temps, 0, new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean succ, List<ThumbModel> modelList, String msg) {
                if (succ) {
                    tryToUploadAll(dialog, modelList, 0, new NineGridWrapper.OnProcessCallback() {
                        @Override
                        public void onFinish(boolean succ2, List<ThumbModel> modelList2, String msg2) {
                            // On success the message is null. On failure the uploader's error text
                            // is passed on.
                            if (succ2)
                                callback.onFinish(true, modelList2, null);
                            else
                                callback.onFinish(false, modelList2, msg2);
                        }
                    });
                } else {
                    callback.onFinish(false, modelList, msg);
                }
            }
        });
    }


    /**
     * Items already flagged compressed are skipped, so a rerun after a failure only compresses
     * what is left.
     */
    private static void tryToCompressAll(final Activity ctx, final MyLoadingDialog dialog, final List<ThumbModel> thumbs, final int position, final NineGridWrapper.OnProcessCallback callback) {
        final ThumbModel thumb = thumbs.get(position);

        // type 3：视频
        if (thumb.type == ThumbModel.MEDIA_VIDEO && !thumb.compressed) {
            File ff = new File(AppSupport.app.getExternalFilesDir(null), "video");
            if (!ff.exists()) {
                ff.mkdirs();
            }
            String suffix = PickUtils.getFileSuffix(thumb.path);
            // Output goes to the app's external files "video" folder, named by the current time
            // plus "_cps." and the suffix taken from the source path.
            final String path = new File(ff, System.currentTimeMillis() + "_cps." + suffix).getAbsolutePath();
            VideoCompress.compressVideoLow(thumb.path, path, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    if (dialog != null) {
                        dialog.setTitle("正在压缩..");
                    }
                }

                @Override
                public void onSuccess() {
                    thumb.path = path;
                    thumb.compressed = true;

                    // This checks whether position is the last index. Example: with 3 items,
                    // position 2 is last and ends the chain.
                    if (position < PickUtils.count(thumbs) - 1) {
                        MediaProcessHelper.tryToCompressAll(ctx, dialog, thumbs, position + 1, callback);
                    } else {
                        callback.onFinish(true, thumbs, null);
                    }
                }

                @Override
                public void onFail() {
                    // Stops the chain, although earlier items keep their compressed paths and
                    // flags.
                    callback.onFinish(false, thumbs, "压缩失败");
                }

                @Override
                public void onProgress(float percent) {
                    if (dialog != null) {
                        dialog.setTitle("正在压缩：" + (int) percent + "%");
                    }
                }
            });
        // type 1：图片，gif不压缩
        } else if (thumb.type == ThumbModel.MEDIA_IMAGE && !thumb.compressed && !thumb.path.endsWith(".gif")) {
            File ff = new File(AppSupport.app.getExternalFilesDir(null), "image");
            if (!ff.exists()) {
                ff.mkdirs();
            }

            if (dialog != null) {
                dialog.setTitle("压缩图片...");
            }
            ImageCompressor.compress(PickUtils.newArrayList(thumb.path), ff, new ImageCompressor.OnCompressCallback() {
                @Override
                public void onCompressFinish(boolean succ, List<String> pathList, String msg) {
                    if (succ) {
                        // The compressor takes and returns a list, and its first element becomes
                        // the new path.
                        thumb.path = PickUtils.firstElement(pathList);
                        thumb.compressed = true;
                        if (position < PickUtils.count(thumbs) - 1) {
                            MediaProcessHelper.tryToCompressAll(ctx, dialog, thumbs, position + 1, callback);
                        } else {
                            // This success path reports an empty message rather than null.
                            callback.onFinish(true, thumbs, "");
                        }
                    } else {
                        callback.onFinish(false, thumbs, "压缩失败");
                    }
                }
            });
        } else {
            // Skipped items, such as other types, gifs or items already compressed, move on right
            // away by a direct recursive call.
            if (position < PickUtils.count(thumbs) - 1) {
                tryToCompressAll(ctx, dialog, thumbs, position + 1, callback);
            } else {
                callback.onFinish(true, thumbs, null);
            }
        }
    }


    /**
     * Items already flagged remote are skipped, so a rerun uploads only what failed or was never
     * sent.
     */
    public static void tryToUploadAll(final MyLoadingDialog loadingDialog, final List<ThumbModel> thumbs, final int position, final NineGridWrapper.OnProcessCallback callback) {
        final ThumbModel thumb = thumbs.get(position);
        if (!thumb.remote) {
            File file = new File(thumb.path);
            ImagePicker.getUploader().upload(file, new FileUploadCallback() {
                @Override
                public void onUploadOk(String key, final String url) {
                    // 视频上传成功后，再上传其封面图
                    if (thumb.type == ThumbModel.MEDIA_VIDEO && thumb.thumb != null && new File(thumb.thumb).exists()) {
                        // These fields are set before the cover upload, so a failed cover upload
                        // still leaves the video marked as uploaded.
                        thumb.path = url;
                        thumb.remote = true;

                        ImagePicker.getUploader().upload(new File(thumb.thumb), new FileUploadCallback() {

                            @Override
                            public void updateProgress(String key, double percent) {

                            }

                            @Override
                            public void onUploadFail(String key, int status, String errorMsg) {
                                // A failed cover upload does not fail the batch. thumb.thumb keeps
                                // its local path and the chain continues.
                                onFinish();
                            }

                            @Override
                            public void onUploadOk(String key, String url2) {
                                thumb.thumb = url2;
                                onFinish();
                            }

                            private void onFinish() {
                                if (position < PickUtils.count(thumbs) - 1) {
                                    tryToUploadAll(loadingDialog, thumbs, position + 1, callback);
                                } else {
                                    callback.onFinish(true, thumbs, null);
                                }
                            }
                        });
                        // This return keeps the outer callback from also advancing the chain,
                        // which would upload later items twice.
                        return;


                    }
                    thumb.path = url;
                    thumb.remote = true;
                    if (position < PickUtils.count(thumbs) - 1) {
                        tryToUploadAll(loadingDialog, thumbs, position + 1, callback);
                    } else {
                        callback.onFinish(true, thumbs, null);
                    }
                }

                @Override
                public void onUploadFail(String key, int status, String errorMsg) {
                    // The first failed upload ends the whole chain. Items before it keep their
                    // remote URLs.
                    callback.onFinish(false, thumbs, errorMsg);
                }

                @Override
                public void updateProgress(String key, double percent) {
                }
            });
        } else {
            if (position < PickUtils.count(thumbs) - 1) {
                tryToUploadAll(loadingDialog, thumbs, position + 1, callback);
            } else {
                callback.onFinish(true, thumbs, null);
            }
        }
    }


    public interface OnProcessCallback {
        void onFinish(boolean succ, List<ThumbModel> modelList, String msg);
    }


}
