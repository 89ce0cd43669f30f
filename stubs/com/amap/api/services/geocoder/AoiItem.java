// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.AoiItem).
package com.amap.api.services.geocoder;

public class AoiItem {
    private String aoiName = "";

    public AoiItem(String aoiName) { this.aoiName = aoiName; }

    public String getAoiName() { return aoiName; }
}
