/*
 * Suffix-based image and video checks plus an upload check that returns a numeric code; screen
 * size and suffix helpers come from Lang.
 */
package org.torbevo.image.picker.utils;

import android.graphics.BitmapFactory;

import java.io.File;

import org.torbevo.core.Lang;

/**
 * 选图库用的小工具；通用的判空、集合、后缀等在 Lang 里
 */
public class PickUtils extends Lang {
    private static final String[] IMAGE_SUFFIXES = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] VIDEO_SUFFIXES = {"mp4", "3gp", "mkv", "mov", "avi", "webm", "flv", "wmv", "m4v", "ts"};
    /**
     * 20 * 1024 * 1024 = 20971520 bytes; a gif of exactly that size still passes.
     */
    private static final long GIF_MAX_SIZE = 20 * 1024 * 1024;
    private static final int GIF_MAX_HEIGHT = 1280;

    public static int getScreenWidth() {
        return screenWidth();
    }

    public static int getScreenHeight() {
        return screenHeight();
    }

    /**
     * Matching ignores case, and a suffix outside the list gives false.
     */
    public static boolean isImage(String path) {
        return hasSuffix(path, IMAGE_SUFFIXES);
    }

    public static boolean isVideo(String path) {
        return hasSuffix(path, VIDEO_SUFFIXES);
    }

    /**
     * 0 可上传；1 文件不存在或为空；4 gif 超过 20MB；5 gif 高度超过 1280px
     */
    public static int canImageUpload(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists() || file.length() == 0) {
            return 1;
        }
        // Only gifs get the size and height checks, size first so an oversized file is rejected
        // before any decode; other formats return 0 once the file exists and is non-empty.
        if ("gif".equalsIgnoreCase(getFileSuffix(path))) {
            if (file.length() > GIF_MAX_SIZE) {
                return 4;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A bounds-only decode reads just the header, so no pixel memory is allocated for the
            // check.
            BitmapFactory.decodeFile(path, options);
            if (options.outHeight > GIF_MAX_HEIGHT) {
                return 5;
            }
        }
        return 0;
    }

    private static boolean hasSuffix(String path, String[] suffixes) {
        String suffix = getFileSuffix(path);
        for (String s : suffixes) {
            if (s.equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        return false;
    }
}
