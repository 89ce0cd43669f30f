/*
 * Wraps the AMap SDK. start builds a continuous high-accuracy location client from a
 * LocationConfig and reports to the listener until stop destroys it. toLocModel copies one fix
 * into a LocModel. searchPoi runs an asynchronous keyword search around a point and converts the
 * hits into LocModels. start and stop are package-private and are driven by LocCenter.
 */
package org.torbevo.map.location;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.map.LocModel;

/**
 * 高德定位和周边 POI 搜索。
 */
public class LocationProviderByAMap {

    /**
     * Non-null only between start and stop.
     */
    private AMapLocationClient client;

    public LocationProviderByAMap() {
    }

    void start(Context context, LocationConfig config, AMapLocationListener listener) {
        client = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(config.needAddress);
        option.setInterval(config.interval);
        // With false the client keeps locating every config.interval milliseconds instead of
        // returning a single fix.
        option.setOnceLocation(false);
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
    }

    void stop() {
        if (client != null) {
            client.stopLocation();
            // After onDestroy the client is nulled, so a second stop does nothing.
            client.onDestroy();
            client = null;
        }
    }

    static LocModel toLocModel(AMapLocation location) {
        LocModel m = new LocModel(location.getLatitude(), location.getLongitude());
        // The title comes from the AOI name, not from the street address.
        m.setTitle(location.getAoiName());
        m.setAddress(location.getAddress());
        m.setAreaCode(location.getAdCode());
        return m;
    }

    /**
     * 以 (lat, lnt) 为中心 1000 米内按关键字搜 POI，page 从 1 开始。
     */
    public static void searchPoi(Activity activity, final int page, int pageSize, String keyword, double lat, double lnt, final OnPoiSearchCallback callback) {
        // Searches by keyword only, with category and city left empty, so the circular bound set
        // below limits the area.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(pageSize);
        query.setPageNum(page);
        PoiSearch search = new PoiSearch(activity, query);
        // The radius is 1000 metres around the given point.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lnt), 1000));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // The last argument to onFinish is rCode on failure and the PoiResult on success.
                // On failure the list is null.
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
                    callback.onFinish(false, page, null, rCode);
                    return;
                }
                List<LocModel> list = new ArrayList<LocModel>();
                for (PoiItem item : result.getPois()) {
                    LocModel m = new LocModel(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                    m.setTitle(item.getTitle());
                    // The POI snippet is stored as the address.
                    m.setAddress(item.getSnippet());
                    m.setAreaCode(item.getAdCode());
                    list.add(m);
                }
                // page is passed back so the caller can tell which request has finished.
                callback.onFinish(true, page, list, result);
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int rCode) {
            }
        });
        // Returns at once; the listener runs when the search completes.
        search.searchPOIAsyn();
    }
}
