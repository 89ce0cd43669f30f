// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNavi). The engine starts, but route
// planning is AMap's online service: it fails with error 2 (network), as the SDK does offline, and
// navigation without a route does not start.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private boolean hasRoute;

    public void addAMapNaviListener(final AMapNaviListener l) {
        if (listeners.contains(l)) return;
        listeners.add(l);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(l)) l.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener l) { listeners.remove(l); }

    /** Strategy bits: congestion 1, no highway 2, avoid cost 4, highway first 8, multiple routes 16. */
    public int strategyConvert(boolean congestion, boolean avoidHighway, boolean avoidCost, boolean highwayFirst, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (highwayFirst ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        hasRoute = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) l.onCalculateRouteFailure(2);
            }
        });
        return true;
    }

    public boolean startNavi(int naviType) { return hasRoute; }

    public void stopNavi() { }

    public void destroy() {
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }
}
