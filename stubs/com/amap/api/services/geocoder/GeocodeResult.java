// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeResult); never produced offline.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
