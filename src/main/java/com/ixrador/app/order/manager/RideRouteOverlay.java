/*
 * Draws a cycling route on an AMap. The constructor converts the start and end points. addToMap
 * places two markers and one polyline that runs through every step's points, and removeFromMap
 * takes off everything it added. zoomToSpan fits the camera to the same points that the line uses.
 */
package com.ixrador.app.order.manager;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 骑行路线覆盖物：起终点两个标记加一条沿各路段的折线
 */
public class RideRouteOverlay {
    private final Context context;
    private final AMap aMap;
    private final RidePath ridePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * These lists track what addToMap put on the map, so removeFromMap can remove exactly those
     * objects.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public RideRouteOverlay(Context context, AMap aMap, RidePath ridePath, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        this.ridePath = ridePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /**
     * 起点、各路段的点、终点连成一条线
     */
    private List<LatLng> routePoints() {
        // The list is rebuilt from ridePath on every call, so the drawn line and the camera bounds
        // always use the same points.
        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        for (RideStep step : ridePath.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                points.add(toLatLng(p));
            }
        }
        points.add(endPoint);
        return points;
    }

    public void addToMap() {
        markers.add(aMap.addMarker(new MarkerOptions().position(startPoint)));
        markers.add(aMap.addMarker(new MarkerOptions().position(endPoint)));
        // Each addToMap call adds another pair of markers and another line, and all of them are
        // tracked for removal.
        polylines.add(aMap.addPolyline(new PolylineOptions()
                .addAll(routePoints())
                .color(Color.parseColor("#3385FF"))
                .width(18)));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        // Clearing the lists makes a second removeFromMap call do nothing.
        markers.clear();
        polylines.clear();
    }

    /**
     * 镜头缩放到整条路线都能看见，四周留 50dp
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : routePoints()) {
            builder.include(p);
        }
        // 50 dp is converted to pixels: at a density of 3 this gives 150 px.
        int padding = (int) (50 * context.getResources().getDisplayMetrics().density);
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }
}
