/*
 * Image helpers for sharing. getImageFromUrl downloads a url through the host's HttpInterface into
 * a cache file on a background thread and always reports back on the main thread. The other two
 * methods decode a file into a bitmap and give a bitmap's size.
 */
package org.torbevo.social.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.torbevo.social.LibSocialUtils;
import org.torbevo.social.SocialLogger;

public class SocialUtils {

    public interface OnDownloadCallback {
        /**
         * 主线程回调；下载失败时 localPath 为 null。
         */
        void onFinish(String localPath);
    }

    /**
     * 把网络图片下载到缓存目录 social/ 下（同一 url 只下载一次），在主线程回调本地路径。
     */
    public static void getImageFromUrl(Context context, final String url, final OnDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // An empty url or a missing HttpInterface still reports through a main-thread post, with
        // null, so callers get the same asynchronous behaviour either way.
        if (LibSocialUtils.isEmpty(url) || LibSocialUtils.getHttp() == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(null);
                }
            });
            return;
        }
        File dir = new File(context.getCacheDir(), "social");
        dir.mkdirs();
        // The file name joins the url's hash in hex with the url's length. For example, a
        // 20-character url whose hash is 255 gives ff_20.img.
        final File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length() + ".img");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    // A non-empty cached file is reused without downloading. A zero-length file is
                    // treated as missing and fetched again.
                    if (!file.exists() || file.length() == 0) {
                        LibSocialUtils.getHttp().download(url, file.getAbsolutePath());
                    }
                    // The download's return value is ignored; success is judged by a non-empty
                    // file on disk.
                    if (file.exists() && file.length() > 0) {
                        path = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    SocialLogger.e("share", "图片下载失败：" + e);
                }
                final String result = path;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(result);
                    }
                });
            }
        }).start();
    }

    public static Bitmap getBitmapFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 位图占用的字节数。
     */
    public static long getBitmapSize(Bitmap bitmap) {
        // A null bitmap counts as zero bytes.
        return bitmap == null ? 0 : bitmap.getByteCount();
    }
}
