package org.torbevo.image.picker.utils;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 选图库用的小工具
 */
public class PickUtils {
    private static final String[] IMAGE_SUFFIXES = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] VIDEO_SUFFIXES = {"mp4", "3gp", "mkv", "mov", "avi", "webm", "flv", "wmv", "m4v", "ts"};
    private static final long GIF_MAX_SIZE = 20 * 1024 * 1024;
    private static final int GIF_MAX_HEIGHT = 1280;

    public interface StringConverter<T> {
        String convert(T t);
    }

    public static int count(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return count(c) == 0;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    /**
     * 空列表返回 null
     */
    public static <T> T firstElement(List<T> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... data) {
        ArrayList<T> list = new ArrayList<>();
        if (data != null) {
            for (T t : data) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * 逐个转换成字符串；skipEmpty 为 true 时跳过转换结果为空的
     */
    public static <T> List<String> fromList(List<T> list, boolean skipEmpty, StringConverter<T> converter) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            String s = converter.convert(list.get(i));
            if (skipEmpty && isEmpty(s)) {
                continue;
            }
            result.add(s);
        }
        return result;
    }

    /**
     * 不带点的后缀，如 "a/b.mp4" -> "mp4"；没有后缀返回 ""
     */
    public static String getFileSuffix(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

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
        if ("gif".equalsIgnoreCase(getFileSuffix(path))) {
            if (file.length() > GIF_MAX_SIZE) {
                return 4;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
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
