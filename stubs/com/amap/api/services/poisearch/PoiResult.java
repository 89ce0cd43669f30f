// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiResult).
package com.amap.api.services.poisearch;

import java.util.ArrayList;

public class PoiResult {
    private final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();

    public ArrayList<PoiItem> getPois() { return pois; }
}
