/*
 * Groups unrelated static helpers: unit and screen-size conversion, version lookup, toast and
 * loading-dialog display, null-or-empty string checks, timestamp formatting, URL encoding, AES
 * encryption to Base64, and day differences between dates. The only shared state is the static
 * loading dialog, which showProgressDialog creates and closeProgressDialog clears, so the two
 * calls must alternate for a new dialog to appear. The other methods are independent and keep
 * nothing between calls.
 */
package com.ixrador.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.TypedValue;
import android.view.WindowManager;

import com.ixrador.app.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class Tools {
    /**
     * dip(dp)转px数值
     *
     * @param context
     * @param value
     * @return
     */
    public static int dp2px(Context context, int value) {
        // applyDimension multiplies by the display density and the cast truncates, so 3dp at
        // density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /*
     * 获取屏幕宽度
     * @param context
     * @return
     */
    public static int getWindowWith(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns pixels of the default display, read fresh on each call.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return width;
    }

    /*
     * 获取屏幕高度
     * @param context
     * @return
     */
    public static int getWindowHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 获取版本号
     *
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    public static String getCurrentVersoin(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        // Flag 0 requests no extra package data, since only versionName is used;
        // NameNotFoundException is passed to the caller.
        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
        return pi.versionName;
    }

    public static void showInfo(Context context, String msg) {
        // The context argument is not used; Toaster shows the message with a long duration.
        Toaster.toastLong(msg);
    }

    /**
     * A non-null value means this class currently holds a dialog.
     */
    private static LoadingDialog dialog;

    public static void showProgressDialog(Activity context, String info) {
        // While a dialog exists, further calls do nothing, including showing a new info text,
        // until closeProgressDialog clears the field.
        if (dialog == null) {
            dialog = new LoadingDialog(context,R.layout.view_tips_loading2 , info);
            dialog.show();
        }
    }

    public static void closeProgressDialog() {
        // Any exception from cancel is swallowed, and the finally block clears the field in every
        // case, so the next showProgressDialog builds a fresh dialog.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                System.gc();
            }
        } catch (Exception e) {
        } finally {
            dialog = null;
        }

    }

    /**
     * 判断某个字符串是否为空
     */
    public static boolean isNull(String str) {
        // There is no trimming, so a string of spaces counts as non-empty.
        if (str == null || str.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断某个字符串是否为空,若是空字符串,则返回"暂无数据"
     */
    public static String getNull(String str) {
        if (str == null || str.equals("")) {
            return "暂无数据";
        } else {
            return str;
        }
    }

    /**
     * 将某个时间戳转成日期格式
     *
     * @param millions
     * @param Timecode 1：时间（MM-dd HH:mm）2：时间（MM-dd HH:mm） 3：时间（yyyy-MM-dd HH:mm） 4：日期（MM-dd）
     * @return
     */
    public static String getMillionsToDate(long millions, int Timecode) {
        String dateFormat = "";
        // Cases 1 and 2 use the same pattern; any other code leaves the pattern empty, which
        // formats to an empty string.
        switch (Timecode) {
            case 1:
                dateFormat = "MM-dd HH:mm";
                break;
            case 2:
                dateFormat = "MM-dd HH:mm";
                break;
            case 3:
                dateFormat = "yyyy-MM-dd HH:mm";
                break;
            case 4:
                dateFormat = "MM-dd";
                break;

            default:
                break;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar c1 = Calendar.getInstance();
        // The input is in seconds and is scaled to milliseconds, so 86400 formats as one day after
        // the epoch in the device's time zone.
        c1.setTimeInMillis(millions * 1000);
        return sdf.format(c1.getTime());

    }


    /**
     * url编码
     *
     * @param param
     * @return
     */
    public static String toURLEncoded(String param) {
        if (param == null || "".equals(param)) {
            return "";
        }
        try {
            // Re-decodes the default-charset bytes as UTF-8, then URLEncoder turns spaces into "+"
            // and reserved characters into %XX escapes; any failure yields an empty string.
            String str = new String(param.getBytes(), "UTF-8");
            String rt = URLEncoder.encode(str, "UTF-8");
            return rt;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AES加密后进行Base64
     *
     * @param sSrc
     * @return base64(aes(sSrc))
     */
    public static String toAesCode(String sSrc) {
        String result = "";
        try {
            // Any exception during encryption is swallowed and leaves the empty result, while a
            // null returned by Encrypt is passed on as is.
            result = Encrypt(sSrc, "YOUR_AES_KEY_16B");
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String Encrypt(String sSrc, String sKey) throws Exception {

        if (sKey == null) {
            System.out.print("Key为空null");
            return null;
        }
        // 判断Key是否为16位
        if (sKey.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        // The length check counts chars, but the key bytes come from UTF-8, so only a key whose
        // UTF-8 form is 16 bytes gives a 128-bit AES key.
        byte[] raw = sKey.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // PKCS5 padding fills the input to a multiple of 16 bytes, so a 5-byte input encrypts to
        // 16 bytes, which is 24 Base64 characters.
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        // Base64.DEFAULT ends with a newline and wraps lines at 76 characters; the next step drops
        // only the final character, so output longer than 76 characters keeps its inner line
        // breaks.
        String result = Base64.encodeToString(encrypted, Base64.DEFAULT);
        // 去掉末尾的换行符
        String result2 = result.substring(0, result.length() - 1);
        return result2;
    }

    private static IvParameterSpec createIV(String password) {
        if (password == null) {
            password = "";
        }
        // Pads the password with '0' characters or cuts it to exactly 16 characters, so "abc"
        // becomes "abc0000000000000".
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] bytes = null;
        try {
            bytes = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(bytes);
    }


    public static String getDaysBetweenTwo(String endTime) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        long currentTime = System.currentTimeMillis();

        long targetTime = 0;
        try {
            // endTime is parsed as yyyy-MM-dd at midnight in the device time zone, and a parse
            // failure returns an empty string.
            Date date = simpleDateFormat.parse(endTime);
            targetTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        // The value is positive when endTime is ahead of now. Division truncates toward zero and
        // then one is added, so 38 hours ahead gives 1 + 1 = 2 and 10 hours past gives 0 + 1 = 1.
        long time = targetTime - currentTime;

        //相差的因为时分秒是满24小时，而且再除的时候自动取值为整数，
        //所以要精确到相差天数的话，我们要加上一天的毫秒数，然后再除
        int dayTime = (int) ((time / (1000 * 60 * 60 * 24)) + 1);

        return String.valueOf(dayTime);

    }

    /**
     * 计算两个日期之间相差的天数
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        // Compares calendar days, not elapsed time, so two moments on the same day give 0 whatever
        // their hours; the result is positive when date2 is later.
        if (year1 != year2)   //不同年
        {
            int timeDistance = 0;
            // Adds the length of each year from the earlier year up to, but not including, the
            // later one. For example, date1 on day 365 of a non-leap year and date2 on day 1 of
            // the next year give 365 + (1 - 365) = 1.
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else    //不是闰年
                {
                    timeDistance += 365;
                }
            }

            // Negated when date1 is in the later year, so the result keeps the sign of date2 minus
            // date1.
            if (year1 > year2) {
                timeDistance = -timeDistance;
            }
            return timeDistance + (day2 - day1);
        } else    //同一年
        {
            System.out.println("判断day2 - day1 : " + (day2 - day1));
            return day2 - day1;
        }
    }
}
