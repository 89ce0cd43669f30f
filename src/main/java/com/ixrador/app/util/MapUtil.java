/*
 * Checks whether an app is installed by probing its data directory. It also starts navigation by
 * building a navi URI from the caller's values and sending it as a VIEW intent bound to one map
 * app package.
 */
package com.ixrador.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 调起手机上的高德地图导航
 */
public class MapUtil {

    /**
     * 看应用的数据目录在不在，判断是否装了该包名的应用
     */
    public static boolean isInstallByRead(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 打开高德地图导航到 lat,lon。dev：坐标是否要偏移（0 否，1 是）；style：导航策略。
     */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname,
                                        String lat, String lon, String dev, String style) {
        StringBuilder uri = new StringBuilder("androidamap://navi?sourceApplication=").append(sourceApplication);
        // poiname is optional and left out when null. The other values are appended exactly as
        // given, so lat 39.9 and lon 116.4 give &lat=39.9&lon=116.4.
        if (poiname != null) {
            uri.append("&poiname=").append(poiname);
        }
        uri.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        // Only that package can handle the intent, so startActivity throws
        // ActivityNotFoundException when the app is absent.
        intent.setPackage("com.autonavi.minimap");
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
