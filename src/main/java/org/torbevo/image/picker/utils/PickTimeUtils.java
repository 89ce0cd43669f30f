/*
 * Formats a millisecond duration with a date pattern by treating it as a time since the epoch.
 */
package org.torbevo.image.picker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时长格式化，如 75000ms + "mm:ss" -> "01:15"
 */
public class PickTimeUtils {

    /**
     * 按 GMT 格式化，时长不受时区影响
     */
    public static String longToString(long ms, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Hours come from the time of day, so with "HH:mm:ss" 3725000 ms gives 01:02:05, but 25
        // hours wraps to 01.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(ms));
    }
}
