// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): names the icon.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) { this.resId = resId; }

}
