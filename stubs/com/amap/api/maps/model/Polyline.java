// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline): a line on the stand-in map.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() { return options.getPoints(); }

    public void remove() { owner.remove(this); }
}
