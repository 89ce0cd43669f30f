// Stand-in for the AMap navigation SDK (com.amap.api.navi.enums.NaviType): the kinds of navigation
// that AMapNavi.startNavi takes.
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
    public static final int EMULATOR = 2;
}
