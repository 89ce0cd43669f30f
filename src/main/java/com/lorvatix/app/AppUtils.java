/*
 * Static utilities used across the app: reading doubles from Intent or Bundle extras with
 * defaults, merging lists, classifying media URLs by file extension, turning stored paths into
 * loadable image URLs, and converting between MediaModel and ThumbModel. getDeviceId works through
 * a chain of fallbacks that ends in a random UUID, and it saves the result through UserDefault so
 * later calls read it back first. getDistance computes the great-circle distance between two
 * points and formats it in metres or kilometres. The remaining keyboard, view, gender and EventBus
 * helpers are thin wrappers.
 */
package com.lorvatix.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.MediaModel;
import com.github.xoid.support.AppSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.torbevo.core.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.core.file.FilePath;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.map.LocModel;
import org.greenrobot.eventbus.EventBus;

public class AppUtils {

    public static double rdouble(Intent data, String key, double defaultValue) {
        // The default is returned both for a null Intent and for a missing key, so callers never
        // need to check hasExtra themselves.
        if(data != null && data.hasExtra(key)){
            return data.getDoubleExtra(key, defaultValue);
        }
        return defaultValue;
    }


    public static double rdouble(Bundle data, String key, double defaultValue) {
        // Same rule as the Intent version: a null Bundle or an absent key gives defaultValue.
        if(data != null && data.containsKey(key)){
            return data.getDouble(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns null instead of throwing for a null or empty array or any index outside 0 to
     * length-1; for example, index 3 on a three-element array gives null.
     */
    public static String elementAt(String[] array, int index){
        if(array == null || array.length == 0) return null;
        if(index < 0 || index >= array.length) return null;
        return array[index];
    }

    /**
     * 合并两个列表，产生一个新的集合
     */
    static public <T> List<T> combineToNew(List<T> list1, List<T> list2){
        // Builds a fresh list with list1's elements first, then list2's, and leaves both inputs
        // unchanged.
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Lang.count(list1); i++) {
            list.add(list1.get(i));
        }
        for (int i = 0; i < Lang.count(list2); i++) {
            list.add(list2.get(i));
        }
        return list;
    }

    /**
     * str must be non-null. 男 is checked first, so a string containing both characters maps to 1;
     * a string with neither gives 0.
     */
    static public int getGenderInt(String str){
        if(str.contains("男")){
            return 1;
        }else if(str.contains("女")){
            return 2;
        }
        return 0;
    }

    public static String getImageUrl(String url){
        return getImageUrl(url, true);
    }

    public static String getImageUrl(String url, boolean checkLocal){
        if(url == null) return "";
        // When checkLocal is true and the path names an existing file, it is returned as is so
        // local images load without a network prefix.
        if(checkLocal && new File(url).exists()) return url;
        // Anything starting with http is already absolute; any other value is treated as relative
        // and gets the fixed base address in front.
        return  (url.startsWith("http") ? (url) : ("https://static.media.example/" + url)) ;//加base_url
    }

    static public boolean isImageUrl(String url){
        Set<String> prefix = new HashSet<>();
        prefix.add("jpg");
        prefix.add("jpeg");
        prefix.add("png");
        prefix.add("jpeg");
        if(Lang.isNotEmpty(url)) {
            for (String pre : prefix) {
                // The url is lowercased before matching, so "photo.JPG" matches "jpg". The check
                // requires a leading dot, so a url merely ending in the letters "png" without the
                // dot does not match.
                if (url.toLowerCase().endsWith("." + pre)) {
                    return true;
                }
            }
        }
        return false;
    }

    static public boolean isAudioUrl(String url){
        Set<String> prefix = new HashSet<>();
        prefix.add("mp3");
        if(Lang.isNotEmpty(url)) {
            for (String pre : prefix) {
                // Same case-insensitive suffix test as isImageUrl, with mp3 as the only extension.
                if (url.toLowerCase().endsWith("." + pre)) {
                    return true;
                }
            }
        }
        return false;
    }

    static public boolean isVideoUrl(String url){
        Set<String> prefix = new HashSet<>();
        prefix.add("mp4");
        if(Lang.isNotEmpty(url)) {
            for (String pre : prefix) {
                // Same suffix test with mp4 as the only extension; parse relies on this to tag
                // videos.
                if (url.toLowerCase().endsWith("." + pre)) {
                    return true;
                }
            }
        }
        return false;
    }

    static public String formatBirthday(long time){
        // time is epoch milliseconds, formatted in the device's default time zone as
        // year-month-day.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }


    static public File getSdDir(String path){
        Context ctx = AppSupport.app;
        // Resolves the folder inside the app-specific external files directory and creates it,
        // with any missing parents, if it does not exist yet.
        File fileDir = new File(ctx.getExternalFilesDir(null), path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    static public String getFileProvider(){
        // The authority is the package name plus ".fileprovider", which must match the
        // FileProvider authority the app declares.
        return AppSupport.app.getPackageName() + ".fileprovider";
    }

    public static String createFileKey(File file, String prefix){
        // The key is the prefix, the current time in milliseconds, a dot and the file's extension;
        // for example, prefix "img_" and "/a/b.png" give "img_<millis>.png".
        return prefix + System.currentTimeMillis() + "." + FilePath.getFileExtension(file.getAbsolutePath());
    }

    public static String createFileKey(String path, String prefix){
        return prefix + System.currentTimeMillis() + "." + FilePath.getFileExtension(path);
    }
    //------------------------------------------------------------------------------------------------
    @SuppressLint("NewApi")
    public static String getDeviceId(){
        // A previously saved id wins, so after the first call the same value comes back every
        // time. "unknown" is normalised to empty at each stage so it never counts as a real id.
        String value = _getDeviceId();
        if("unknown".equals(value)){
            value ="";
        }
        if (Lang.isNotEmpty(value)) {
            System.out.println("PhoneProvider-5--" + value);
            return value;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppCore.app().getSystemService(Context.TELEPHONY_SERVICE);
            // Any Throwable from the telephony lookup is ignored, leaving value empty so the next
            // fallback runs.
            value =  telephonyManager.getDeviceId();
        } catch (Throwable e) {
        }
        if("unknown".equals(value)){
            value ="";
        }

        // Build.SERIAL is read only when no id has been found so far.
        if (Lang.isEmpty(value) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            value = Build.SERIAL;
            System.out.println("PhoneProvider-1--" + value);
        }
        if("unknown".equals(value)){
            value ="";
        }

        // ANDROID_ID is used when the value is still empty or equals the listed constant.
        if (Lang.isEmpty(value) || "0123456789ABCDE".equals(value)) {
            value = Settings.Secure.getString(AppCore.app().getContentResolver(), Settings.Secure.ANDROID_ID);
            System.out.println("PhoneProvider-2--" + value);
            // If ANDROID_ID is empty or equals the listed constant, the stored id is read again,
            // and only if that is also empty is a random UUID generated and saved.
            if("9774d56d682e549c".equals(value) || Lang.isEmpty(value)){
                try {
                    value = _getDeviceId();
                    if(!Lang.isNotEmpty(value)){
                        value = UUID.randomUUID().toString();
                        System.out.println("PhoneProvider-3--" + value);
                        saveDeviceId(value);
                    }
                } catch (Throwable e) {

                }
            }
        }
        if("unknown".equals(value)){
            value ="";
        }
        // Last resort: a random UUID makes sure the method never returns an empty id.
        if(Lang.isEmpty(value)){
            value = UUID.randomUUID().toString();
            System.out.println("PhoneProvider-4--" + value);
        }

        // Saving every result makes the first branch return it on later calls, so even a random
        // UUID stays the same for this install.
        saveDeviceId(value);
        return value;
    }

    public static void saveDeviceId(String val){
        UserDefault.getInstance().put("deviceId", val);
    }
    private static String _getDeviceId(){
        return  UserDefault.getInstance().get("deviceId","");
    }

    //------------------------------------------------------------------------------------------------


    public static ThumbModel parse(MediaModel mediaModel, boolean uploaded) {
        ThumbModel thumbModel = new ThumbModel();
        // Already uploaded media is marked compressed and remote so the picker side does not
        // process or upload it again.
        if(uploaded){
            thumbModel.compressed = true;
            thumbModel.remote = true;
        }
        // Only mp4 urls become video; every other url, image or not, is tagged as image.
        if(isVideoUrl(mediaModel.getUrl())){
            thumbModel.type = ThumbModel.MEDIA_VIDEO;
        }else if(isImageUrl(mediaModel.getUrl())){
            thumbModel.type = ThumbModel.MEDIA_IMAGE;
        }else{
            thumbModel.type = ThumbModel.MEDIA_IMAGE;
        }

        thumbModel.path = mediaModel.getUrl();
        thumbModel.thumb = mediaModel.getCover();
        thumbModel.duration = mediaModel.getDuration();
        thumbModel.width = mediaModel.getWidth();
        thumbModel.height = mediaModel.getHeight();
        thumbModel.size = mediaModel.getSize();
        // Orientation is stored as a string; string concatenation turns the number into its text
        // form.
        thumbModel.orientation = mediaModel.getOrientation()+ "";
        return thumbModel;
    }


    public static MediaModel parse(ThumbModel thumbModel) {
        MediaModel mediaModel = new MediaModel();
        mediaModel.setUrl(thumbModel.path);
        mediaModel.setCover(thumbModel.thumb);
        // Duration is cast to int, which drops any fractional part.
        mediaModel.setDuration((int) thumbModel.duration);
        mediaModel.setHeight(thumbModel.height);
        mediaModel.setWidth(thumbModel.width);
        mediaModel.setMime("");
        // Any type other than image or video, including unknown values, becomes "audio"; the empty
        // mime set first is always overwritten.
        if(thumbModel.type == ThumbModel.MEDIA_IMAGE){
            mediaModel.setMime("image");
        }else if(thumbModel.type == ThumbModel.MEDIA_VIDEO){
            mediaModel.setMime("video");
        }else {
            mediaModel.setMime("audio");
        }
        return mediaModel;
    }

    public static List<MediaModel> parse(List<ThumbModel> thumbModels) {
        List<MediaModel> models = new ArrayList<>();
        // Converts each element with the same mapping as parse(ThumbModel) and keeps the input
        // order; thumbModels must be non-null.
        for (ThumbModel thumbModel : thumbModels) {
            MediaModel mediaModel = new MediaModel();
            mediaModel.setUrl(thumbModel.path);
            mediaModel.setCover(thumbModel.thumb);
            mediaModel.setDuration((int) thumbModel.duration);
            mediaModel.setHeight(thumbModel.height);
            mediaModel.setWidth(thumbModel.width);
            mediaModel.setMime("");
            if(thumbModel.type == ThumbModel.MEDIA_IMAGE){
                mediaModel.setMime("image");
            }else if(thumbModel.type == ThumbModel.MEDIA_VIDEO){
                mediaModel.setMime("video");
            }else {
                mediaModel.setMime("audio");
            }
            models.add(mediaModel);
        }
        return models;
    }

    public static String getDistance(LocModel loc, double selfLat, double selfLong) {
        // A null location gives 未知 instead of a distance.
        if(loc == null) return "未知";
        double lat1 = rad(loc.getLat());
        double lat2 = rad(selfLat);
        double a = lat1 - lat2;
        double b = rad(loc.getLnt()) - rad(selfLong);

        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.abs(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(b / 2), 2))));

        s = s * EARTH_RADIUS;
        // EARTH_RADIUS is in kilometres, so multiplying by 1000 and rounding gives whole metres.
        s = Math.round(s * 1000);

        int dis = (int) s;
        // Under 1000 m the text is whole metres, such as "850m"; from 1000 m it is kilometres with
        // one decimal, so 1234 m becomes "1.2km".
        if(dis < 1000){ //<1公里
            return dis + "m";
        }else{
            float km = dis / 1000.0f;
            return String.format("%.1fkm", km);
        }
    }
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Earth radius in kilometres, used by getDistance.
     */
    private static double EARTH_RADIUS = 6371.393;


    public static void showSoftInput(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same as AppUI.showSoftInput: forces the keyboard open for the view.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
    public static void hideSoftInput(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the window that holds the view.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean show(View view, boolean show){
        if(view == null) return false;
        // GONE for hidden; returns false only when the view is null.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        return true;
    }

    public static String text(TextView view){
        if(view != null){
            // Trimmed text, or an empty string for a null view.
            return view.getText().toString().trim();
        }
        return "";
    }


    public static String text(TextView view, String text){
        if(view == null) return "";
        // Returns the previous trimmed text after setting the new one through Lang.snull.
        String _old = view.getText().toString().trim();
        view.setText(Lang.snull(text));
        return _old;
    }

    public static void setOnClick(View view, MyOnClickCallback callback){
        // A null view is ignored; a null callback leaves a listener that does nothing.
        if(view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onClick(v);
                }
            }
        });
    }

    public static void eventRegister(Object object) {
        // Registers with the default EventBus; each register needs a matching eventUnregister,
        // usually in the opposite lifecycle callback.
        EventBus.getDefault().register(object);
    }
    public static void eventUnregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    public static String formatGender(int g) {
        // 1 maps to 男 and 2 to 女; every other value, including 0, gives 保密.
        if(g == 1){
            return "男";
        }else if( g == 2){
            return "女";
        }else{
            return "保密";
        }
    }

    public static String getGenderStr(int i) {
        // Only 1 gives 男; every other value, including 0, gives 女.
        return i == 1 ? "男" : "女";
    }
}
