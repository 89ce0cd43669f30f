/*
 * Static helpers used across the core library: emptiness checks on strings and collections, list
 * joining and splitting, text-to-number conversion, reading Intent and Bundle extras, display
 * metrics, and a debug file writer. Many of them treat null input as empty and return "", 0, an
 * empty list or a default value instead of throwing. The display helpers read metrics from the
 * Application held by AppCore, and use system resources when AppCore has not been initialised yet.
 */
package org.torbevo.core;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 常用小工具：判空、集合、取 Intent 参数、尺寸、颜色、类型转换。
 */
public class Lang {

    /**
     * The protected constructor prevents direct instantiation but still allows subclasses.
     */
    protected Lang() {
    }

    /**
     * fromList uses this to turn each element into text. The result may be null or empty, and the
     * ignoreEmpty flag can drop such results.
     */
    public interface StringConverter<T> {
        String convert(T t);
    }

    //---------------- 判空、集合
    public static int count(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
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
    public static <T> ArrayList<T> newArrayList(T... items) {
        ArrayList<T> list = new ArrayList<>();
        if (items != null) {
            Collections.addAll(list, items);
        }
        return list;
    }

    /**
     * 把列表转成字符串再用 sep 连接，ignoreEmpty 时跳过转换结果为空的项
     */
    public static <T> String fromList(List<T> list, String sep, boolean ignoreEmpty, StringConverter<T> converter) {
        StringBuilder sb = new StringBuilder();
        // The items are filtered by the list overload before joining, and the separator goes only
        // between kept items. For example, if the converter yields "a", "" and "b" with sep ",",
        // ignoreEmpty gives "a,b", and without it the result is "a,,b".
        for (String s : fromList(list, ignoreEmpty, converter)) {
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static <T> List<String> fromList(List<T> list, boolean ignoreEmpty, StringConverter<T> converter) {
        List<String> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T t : list) {
            // The converter is called once for every element, including null elements, so it has
            // to handle whatever the list contains.
            String s = converter.convert(t);
            if (ignoreEmpty && isEmpty(s)) {
                continue;
            }
            result.add(s);
        }
        return result;
    }

    /**
     * null 或空串返回空列表，空段跳过
     */
    public static List<String> splitToList(String s, String sep) {
        List<String> result = new ArrayList<>();
        if (isEmpty(s)) {
            return result;
        }
        // Trace of "a,,b," with sep ",": the first part is "a"; the part between the two commas is
        // empty and skipped; then "b"; the tail after the last comma is empty, and the loop stops
        // when no separator is left. The result is [a, b].
        int from = 0;
        while (from <= s.length()) {
            int i = s.indexOf(sep, from);
            String part = i < 0 ? s.substring(from) : s.substring(from, i);
            if (part.length() > 0) {
                result.add(part);
            }
            if (i < 0) {
                break;
            }
            // The loop advances past the whole separator, so separators longer than one character
            // also work.
            from = i + sep.length();
        }
        return result;
    }

    //---------------- 字符串
    public static String snull(String s) {
        return snull(s, "");
    }

    public static String snull(String s, String def) {
        return s == null ? def : s;
    }

    public static CharSequence snull(CharSequence s) {
        return s == null ? "" : s;
    }

    /**
     * 文件后缀，不含点，没有后缀返回 ""
     */
    public static String getFileSuffix(String path) {
        if (path == null) {
            return "";
        }
        // The later of '/' and '\' is used so both path styles work, and the dot must come after
        // it, so dots in folder names are ignored. For example, "a.b/c" gives "" and
        // "dir/x.tar.gz" gives "gz".
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    /**
     * @param seconds 秒
     */
    public static String toDate(String pattern, long seconds) {
        // seconds is multiplied by 1000 because Date takes milliseconds. Formatting uses the
        // device's default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * null、空串或不是数字时返回 0
     */
    public static double toDouble(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            // Trimming lets padded input such as " 3.5 " still parse.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            // When long parsing fails, the text is parsed as a double and truncated toward zero,
            // so "12.9" gives 12 and non-numeric text gives 0.
            return (long) toDouble(s);
        }
    }

    //---------------- Intent / Bundle 参数
    public static String rstring(Intent intent, String key) {
        return rstring(intent, key, "");
    }

    /**
     * 没有这个参数时返回 def，非字符串的参数转成字符串
     */
    public static String rstring(Intent intent, String key, String def) {
        // A null intent, or an intent with no extras, reaches the Bundle overload as null and
        // returns def.
        return rstring(intent == null ? null : intent.getExtras(), key, def);
    }

    public static String rstring(Bundle bundle, String key) {
        return rstring(bundle, key, "");
    }

    private static String rstring(Bundle bundle, String key, String def) {
        if (bundle == null) {
            return def;
        }
        Object v = bundle.get(key);
        // String.valueOf turns non-string extras into text, so an int extra of 5 gives "5". A key
        // that is stored with a null value also returns def.
        return v == null ? def : String.valueOf(v);
    }

    public static Serializable rserializable(Intent intent, String key) {
        return intent == null ? null : intent.getSerializableExtra(key);
    }

    //---------------- 界面
    public static int rcolor(String color) {
        return Color.parseColor(color);
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int screenWidth() {
        return metrics().widthPixels;
    }

    public static int screenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        Application app = AppCore.app();
        // AppCore.app() is null before init, so the system display metrics are used in that case.
        return app != null ? app.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static void setText(TextView tv, String text) {
        if (tv != null) {
            // A null text is shown as an empty string, not as "null".
            tv.setText(snull(text));
        }
    }

    //---------------- 文件
    /**
     * 把文本写入文件（覆盖），目录不存在就创建；调试用，出错只打印，不抛异常
     */
    public static void file_put_content(String path, String text) {
        try {
            File f = new File(path);
            File dir = f.getParentFile();
            if (dir != null && !dir.exists()) {
                // The result of mkdirs is not checked. If the directory is still missing, opening
                // the stream fails and the catch below handles it.
                dir.mkdirs();
            }
            // The stream replaces any existing content, and the text is encoded as UTF-8.
            Writer w = new OutputStreamWriter(new FileOutputStream(f), "utf-8");
            try {
                w.write(snull(text));
            } finally {
                w.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
