// Stand-in for the AMap search SDK (com.amap.api.services.route.DriveRouteResult); never produced offline.
package com.amap.api.services.route;

public class DriveRouteResult {
}
