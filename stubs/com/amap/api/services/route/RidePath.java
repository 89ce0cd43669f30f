// Stand-in for the AMap search SDK (com.amap.api.services.route.RidePath).
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RidePath {
    private final List<RideStep> steps = new ArrayList<RideStep>();

    public List<RideStep> getSteps() { return steps; }
}
