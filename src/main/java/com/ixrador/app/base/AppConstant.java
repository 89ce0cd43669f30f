/*
 * Holds two coordinates in static fields so separate screens can share them; each stays null until
 * some screen assigns it.
 */
package com.ixrador.app.base;

import com.amap.api.maps.model.LatLng;

/**
 * 页面之间共用的坐标：MylatLng 是抢单页最近一次定位，EndlatLng 是要导航去的订单地址
 */
public class AppConstant {
    public static LatLng MylatLng;
    public static LatLng EndlatLng;
}
