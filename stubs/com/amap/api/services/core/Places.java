// Stand-in for the place data behind AMap's online search (not an AMap class): the places that the
// search stand-ins (PoiSearch, GeocodeSearch) work on. They come from the setting assets/amap-places.txt, one place a line:
// name,address,lat,lng,adcode.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.poisearch.PoiItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Places {

    /** The places of the setting, or null if it can't be read (the search then fails as offline). */
    public static List<PoiItem> load(Context context) {
        List<PoiItem> places = new ArrayList<PoiItem>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("amap-places.txt"), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.trim().split("\\s*,\\s*");
                if (line.trim().startsWith("#") || f.length < 5) continue;
                PoiItem item = new PoiItem("" + places.size(), new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])), f[0], f[1]);
                item.setAdCode(f[4]);
                places.add(item);
            }
            return places;
        } catch (Exception e) {
            return null;
        }
    }

    /** Metres between two points. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        float[] d = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), d);
        return d[0];
    }

    /** The places within radius metres of center, nearest first. */
    public static List<PoiItem> near(List<PoiItem> places, final LatLonPoint center, double radius) {
        List<PoiItem> out = new ArrayList<PoiItem>();
        for (PoiItem p : places) if (distance(center, p.getLatLonPoint()) <= radius) out.add(p);
        out.sort(new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Float.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
            }
        });
        return out;
    }
}
