// Stand-in for the AMap navigation SDK (com.amap.api.navi.AMapNavi). Route planning is AMap's online
// service: this one plans the straight line from the start to the end, its length from the
// coordinates, and reports success; with no start or end, or one off the globe or at 0,0 (no fix),
// it fails with error 3 (start) or 6 (end), as the SDK does for an invalid point. Navigation starts
// only on a planned route and shows on the AMapNaviView (the guidance is a native renderer).
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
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
    private float routeLength;
    AMapNaviView view;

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
        final int error = !valid(from) ? 3 : !valid(to) ? 6 : 0;
        hasRoute = error == 0;
        if (hasRoute) {
            float[] d = new float[1];
            Location.distanceBetween(from.get(0).getLatitude(), from.get(0).getLongitude(), to.get(0).getLatitude(), to.get(0).getLongitude(), d);
            routeLength = d[0];
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
                    if (error == 0) l.onCalculateRouteSuccess(new int[]{12});
                    else l.onCalculateRouteFailure(error);
                }
            }
        });
        return true;
    }

    private static boolean valid(List<NaviLatLng> points) {
        if (points == null || points.isEmpty() || points.get(0) == null) return false;
        NaviLatLng p = points.get(0);
        return Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180 && (p.getLatitude() != 0 || p.getLongitude() != 0);
    }

    public boolean startNavi(int naviType) {
        if (hasRoute && view != null) view.showGuidance(routeLength);
        return hasRoute;
    }

    public void stopNavi() { }

    public void destroy() {
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }
}
