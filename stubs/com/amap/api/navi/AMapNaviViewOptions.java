// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNaviViewOptions).
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private int tilt = 35;

    public void setTilt(int tilt) { this.tilt = tilt; }
}
