// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap): draws nothing, keeps its markers,
// lines, camera, listeners and my-location settings.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }

    final View view;
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private OnMapClickListener onMapClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    AMap(View view) { this.view = view; }

    public UiSettings getUiSettings() { return uiSettings; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, polylines);
        polylines.add(p);
        return p;
    }

    /**
     * Returns every added marker, whatever the camera shows; AMap returns only the markers on
     * screen.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<Marker>(markers); }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) { camera = update.apply(camera, view); }

    public void setMyLocationStyle(MyLocationStyle style) { this.myLocationStyle = style; }
    /**
     * Only stored: this stub never calls the location source's activate or the my-location
     * listener, which AMap drives once my-location is enabled.
     */
    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }
    public void setLocationSource(LocationSource source) { this.locationSource = source; }

    public void setOnMapClickListener(OnMapClickListener l) { this.onMapClickListener = l; }
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) { this.onMyLocationChangeListener = l; }
}
