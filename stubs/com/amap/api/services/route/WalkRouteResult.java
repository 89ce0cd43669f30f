// Stand-in for the AMap search SDK (com.amap.api.services.route.WalkRouteResult); never produced offline.
package com.amap.api.services.route;

public class WalkRouteResult {
}
