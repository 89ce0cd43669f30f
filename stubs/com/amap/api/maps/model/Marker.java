// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker): a marker on the stand-in map.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> owner;
    private LatLng position;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
        this.position = options.getPosition();
    }

    public LatLng getPosition() { return position; }

    public void remove() { owner.remove(this); }
}
