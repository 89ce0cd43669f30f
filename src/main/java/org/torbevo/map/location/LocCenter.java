/*
 * A process-wide singleton that runs at most one AMap location client and passes every location
 * result to the registered callbacks. start creates the provider only when none exists, and stop
 * tears it down, so repeated start calls are ignored until stop. A successful result replaces
 * latest before any callback runs, while a failure leaves latest unchanged. Callbacks are keyed by
 * owner, so registering the same owner again replaces its callback but keeps its original place in
 * the call order.
 */
package org.torbevo.map.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.torbevo.map.LocModel;

/**
 * 定位中心：持有最新位置，按 owner（通常是 Activity）登记回调，start 后连续定位直到 stop。
 */
public class LocCenter {

    private static final LocCenter instance = new LocCenter();

    public static LocCenter getDefault() {
        return instance;
    }

    /**
     * The config is read only inside start, so a change takes effect at the next start after a
     * stop.
     */
    private LocationConfig config = new LocationConfig();
    private final Map<Object, LocationCallback> callbacks = new LinkedHashMap<Object, LocationCallback>();
    private LocationProviderByAMap provider;
    private LocModel latest;

    private LocCenter() {
    }

    public void setConfig(LocationConfig config) {
        this.config = config;
    }

    public LocModel getLatestLocation() {
        return latest;
    }

    /**
     * Lets callers set the location themselves; the next successful fix overwrites it.
     */
    public void refreshLatestLocation(LocModel loc) {
        this.latest = loc;
    }

    public void register(Object owner, LocationCallback callback) {
        callbacks.put(owner, callback);
    }

    public void unregister(Object owner) {
        callbacks.remove(owner);
    }

    public void start(Context context) {
        if (provider != null) return;
        provider = new LocationProviderByAMap();
        provider.start(context, config, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // An error code of 0 means success; the callbacks get the raw code either way.
                boolean ok = location.getErrorCode() == 0;
                if (ok) {
                    latest = LocationProviderByAMap.toLocModel(location);
                }
                // 回调里可能 unregister/stop，所以遍历副本
                List<LocationCallback> list = new ArrayList<LocationCallback>(callbacks.values());
                for (LocationCallback cb : list) {
                    cb.onLocationTick(ok, location.getErrorCode(), location.getErrorInfo());
                }
            }
        });
    }

    public void stop() {
        if (provider != null) {
            provider.stop();
            provider = null;
        }
    }
}
