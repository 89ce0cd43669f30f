// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdate): a camera move.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    CameraPosition apply(CameraPosition old, View view) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : old.target, zoom >= 0 ? zoom : old.zoom);
        }
        // Web-Mercator zoom that fits the span into the view (256 px tiles at zoom 0).
        double w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude);
        double latSpan = Math.max(1e-9, mercY(bounds.northeast.latitude) - mercY(bounds.southwest.latitude));
        double zx = Math.log(w * 360 / (256 * lngSpan)) / Math.log(2);
        double zy = Math.log(h * 2 * Math.PI / (256 * latSpan)) / Math.log(2);
        float z = (float) Math.max(3, Math.min(20, Math.min(zx, zy)));
        return new CameraPosition(bounds.getCenter(), z);
    }

    private static double mercY(double lat) {
        double r = Math.toRadians(lat);
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }
}
