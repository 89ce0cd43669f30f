// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeAddress).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private String formatAddress = "";
    private List<AoiItem> aois = new ArrayList<AoiItem>();

    public RegeocodeAddress(String formatAddress, List<AoiItem> aois) {
        this.formatAddress = formatAddress;
        this.aois = aois;
    }

    public String getFormatAddress() { return formatAddress; }
    public List<AoiItem> getAois() { return aois; }
}
