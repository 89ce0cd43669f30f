// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch). Reverse geocoding
// is AMap's online service: this one answers with the nearest place of the setting
// assets/amap-places.txt (Places): its address, and as areas (AOIs) the places within the query's
// radius, nearest first. Without the setting it answers with no result and the network error code
// 1804, as the SDK does offline.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;
import com.amap.api.services.poisearch.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) { this.context = context; }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                List<PoiItem> places = Places.load(context);
                if (places == null || places.isEmpty()) {
                    l.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
                    return;
                }
                List<AoiItem> aois = new ArrayList<AoiItem>();
                for (PoiItem p : Places.near(places, query.getPoint(), query.getRadius())) aois.add(new AoiItem(p.getTitle()));
                PoiItem nearest = Places.near(places, query.getPoint(), Double.MAX_VALUE).get(0);
                l.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(nearest.getSnippet(), aois)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
