// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch). POI search is AMap's
// online service: this one searches the places of the setting assets/amap-places.txt (Places). A keyword
// search answers the places whose name or address holds the keyword; with a bound, only those within its
// radius, nearest first; a page at a time. Without the setting it answers with no result and the network
// error code 1804, as the SDK does offline.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }

    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                List<PoiItem> places = Places.load(context);
                if (places == null) {
                    l.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
                    return;
                }
                if (bound != null) places = Places.near(places, bound.center, bound.radius);
                PoiResult result = new PoiResult();
                String kw = query.keyword == null ? "" : query.keyword;
                for (PoiItem p : places)
                    if (p.getTitle().contains(kw) || p.getSnippet().contains(kw)) result.getPois().add(p);
                int from = Math.min(result.getPois().size(), Math.max(0, query.pageNum - 1) * query.pageSize);
                int to = Math.min(result.getPois().size(), from + query.pageSize);
                result.getPois().subList(to, result.getPois().size()).clear();
                result.getPois().subList(0, from).clear();
                l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
