/*
 * Starts media selection from a custom album, the system picker, the camera or the recorder, and
 * turns the result into a list of ThumbModel for the caller. Static fields hold configuration set
 * once by init. Each selection creates an instance holding the count limit, media type, callback
 * and, for capture, the output file. The static show methods hand that instance to
 * IpInvisibleActivity with a type string; the open methods launch the matching activity under a
 * request code, which onActivityResult uses to decide how to read the result.
 */
package org.torbevo.image.picker;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.github.xoid.support.AppSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.image.picker.picker.PhotoListActivity;
import org.torbevo.image.picker.uploader.FileUploader;
import org.torbevo.imagepicker.R;

/**
 * 选图入口：相册（自定义 PhotoListActivity 或系统相册）、系统相机、系统录像。
 * 每次选择新建一个 ImagePicker，经 IpInvisibleActivity 发起并接收结果，再回调 ImagePickerCallback。
 */
public class ImagePicker {
    /**
     * Request codes route each result to its handling branch in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 2001;
    private static final int REQUEST_RECORDER = 2002;
    private static final int REQUEST_SYS_ALBUM = 2003;
    private static final int REQUEST_GALLERY = 2004;

    private static Application app;
    private static String authority;
    private static ImagePickerSupport support;
    private static FileUploader uploader;

    /**
     * 默认播放器：经 FileProvider 交给系统的视频播放器（API 24+ 不允许 file:// 外传）
     */
    private static VideoPlayerSupport playerSupport = new VideoPlayerSupport() {
        @Override
        public void play(String path) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(app, authority, new File(path)), "video/*");
                // NEW_TASK is needed because the player is started from the application context,
                // and the read grant lets it open the provider URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                app.startActivity(intent);
            } catch (Exception e) {
                // Any failure, including no installed player or a path outside the provider's
                // roots, shows a toast instead.
                AppSupport.toastSupport.toastLong(app.getString(R.string.picker_player_empty));
                e.printStackTrace();
            }
        }
    };

    /**
     * maxCount only reaches the custom album; capture and system album results hold at most one
     * item.
     */
    private final int maxCount;
    private final String mediaType;
    private final ImagePickerCallback callback;
    /**
     * 拍照/录像的输出文件
     */
    private File outFile;

    private ImagePicker(int maxCount, String mediaType, ImagePickerCallback callback) {
        this.maxCount = maxCount;
        this.mediaType = mediaType;
        this.callback = callback;
    }

    /**
     * @param authority FileProvider 的 authority，拍照、录像、播放都用它
     */
    public static void init(Application app, String authority, ImagePickerSupport support, FileUploader uploader) {
        ImagePicker.app = app;
        ImagePicker.authority = authority;
        ImagePicker.support = support;
        ImagePicker.uploader = uploader;
    }

    public static ImagePickerSupport getSupport() {
        return support;
    }

    public static FileUploader getUploader() {
        return uploader;
    }

    public static VideoPlayerSupport getPlayerSupport() {
        return playerSupport;
    }

    /**
     * @param useSystemAlbum true 用系统相册选一个（头像、证件），false 用自定义相册
     * @param mediaType "image" 或 "video"（"all" 图片视频都列）
     */
    public static void showPicker(Activity activity, boolean useSystemAlbum, int maxCount, String mediaType, ImagePickerCallback callback) {
        ImagePicker picker = new ImagePicker(maxCount, mediaType, callback);
        // For example, useSystemAlbum false with mediaType all gives custom_album; only exactly
        // video selects custom_video_list.
        String type = useSystemAlbum ? "sys_album" : ("video".equals(mediaType) ? "custom_video_list" : "custom_album");
        IpInvisibleActivity.start(activity, picker, type, mediaType);
    }

    /**
     * 相机只有系统相机，useSystem 两种取值相同
     */
    public static void showCamera(Activity activity, boolean useSystem, ImagePickerCallback callback) {
        IpInvisibleActivity.start(activity, new ImagePicker(1, "image", callback), "sys_camera_photo", "image");
    }

    public static void showRecorder(Activity activity, ImagePickerCallback callback) {
        IpInvisibleActivity.start(activity, new ImagePicker(1, "video", callback), "sys_video_recorder", "video");
    }

    public void openCamera(Activity activity) {
        // The output file is chosen before launching so onActivityResult can check it afterwards.
        outFile = newOutFile(".jpg");
        startCapture(activity, MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_CAMERA);
    }

    public void openVideoRecorder(Activity activity) {
        outFile = newOutFile(".mp4");
        startCapture(activity, MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_RECORDER);
    }

    public void openSystemGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(isVideoType() ? "video/*" : "image/*");
        start(activity, intent, REQUEST_SYS_ALBUM);
    }

    public void openGallery(Activity activity, String mediaType) {
        // Uses the mediaType argument rather than the stored field.
        PhotoListActivity.startForResult(activity, maxCount, mediaType, REQUEST_GALLERY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        List<ThumbModel> list = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY && data != null && data.getStringExtra("data") != null) {
                // The custom album returns its selection as a JSON string extra named data.
                list = AppSupport.jsonSupport.parseList(data.getStringExtra("data"), ThumbModel.class);
            } else if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_RECORDER) && outFile != null && outFile.length() > 0) {
                list.add(newThumb(requestCode == REQUEST_RECORDER, outFile));
            } else if (requestCode == REQUEST_SYS_ALBUM && data != null && data.getData() != null) {
                // The content URI is copied into a local file; a failed copy adds nothing.
                File file = copyToLocal(activity, data.getData(), isVideoType() ? "mp4" : "jpg");
                if (file != null) {
                    list.add(newThumb(isVideoType(), file));
                }
            }
        }
        // Runs on every result, including cancel or failure, which yield an empty list.
        if (callback != null) {
            callback.onFinish(list);
        }
    }

    /**
     * Only the exact string video counts; all is treated as image for the system picker and the
     * copy extension.
     */
    private boolean isVideoType() {
        return "video".equals(mediaType);
    }

    private void startCapture(Activity activity, String action, int requestCode) {
        Intent intent = new Intent(action);
        // The camera app writes into outFile through a content URI, which needs both read and
        // write grants.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, authority, outFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(activity, intent, requestCode);
    }

    /**
     * 没有能处理的应用时提示并关掉透明页，不然它会一直挡着
     */
    private void start(Activity activity, Intent intent, int requestCode) {
        try {
            // Results come back to the given activity's onActivityResult with this request code.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            AppSupport.toastSupport.toastLong(activity.getString(R.string.picker_no_app));
            activity.finish();
        }
    }

    private static File newOutFile(String suffix) {
        // Files go to the app-specific external camera directory, named by the current
        // milliseconds, for example <millis>.jpg.
        File dir = app.getExternalFilesDir("camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    private static ThumbModel newThumb(boolean video, File file) {
        ThumbModel model = new ThumbModel();
        // Images get no thumb path; only videos get an extracted frame.
        model.type = video ? ThumbModel.MEDIA_VIDEO : ThumbModel.MEDIA_IMAGE;
        model.path = file.getAbsolutePath();
        model.size = file.length();
        model.fileName = file.getName();
        if (video) {
            model.thumb = videoThumb(file);
        }
        return model;
    }

    /**
     * 视频封面存成同名 _thumb.jpg；取不到帧时为 null
     */
    private static String videoThumb(File video) {
        // Extracts a MINI_KIND frame; null means no frame could be decoded, so no file is written.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(video.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        File thumb = new File(video.getParentFile(), video.getName() + "_thumb.jpg");
        try (OutputStream out = new FileOutputStream(thumb)) {
            // JPEG at quality 80; for clip.mp4 the thumb is clip.mp4_thumb.jpg in the same folder.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumb.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 系统相册给的是 content uri，复制成本地文件以便压缩和上传
     */
    private static File copyToLocal(Activity activity, Uri uri, String defaultExt) {
        // The extension comes from the content's MIME type, for example image/png gives .png,
        // falling back to defaultExt when none is known.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File file = newOutFile("." + (ext == null ? defaultExt : ext));
        // Both streams close automatically; any failure returns null and the caller then adds
        // nothing.
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
