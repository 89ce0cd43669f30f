// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient). Positioning is a
// device and an online service: this client reports the fix it is given, by a test through
// setMockLocation or by the setting assets/amap-location.properties (lat, lng, address, aoi,
// adcode). Without location permission it answers error 12, without a given fix error 13, as AMap does.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.Properties;

/**
 * startLocation posts tick on the main looper. Each tick gets a fix from locate and passes it to
 * the listener. Unless the option asks for a single fix, it then reposts itself after the option's
 * interval, never under 1000 ms. stopLocation and onDestroy cancel the pending tick.
 */
public class AMapLocationClient {
    private static AMapLocation mockLocation;

    /** Sets the fix every client reports from now on (null: none). */
    public static void setMockLocation(AMapLocation location) {
        mockLocation = location;
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }


    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation loc = locate();
            if (option.onceLocation) started = false;
            if (listener != null) listener.onLocationChanged(loc);
            if (started) handler.postDelayed(this, Math.max(1000, option.interval));
        }
    };

    private AMapLocation locate() {
        AMapLocation loc = new AMapLocation("lbs");
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            loc.setErrorCode(12);
            loc.setErrorInfo("缺少定位权限");
            return loc;
        }
        // A test's fix wins over the assets setting; a missing or unparsable setting yields null
        // and so error 13.
        AMapLocation given = mockLocation != null ? mockLocation : fromSetting();
        if (given == null) {
            loc.setErrorCode(13);
            loc.setErrorInfo("定位失败，没有可用的定位信息");
            return loc;
        }
        loc.set(given);
        loc.setErrorCode(0);
        loc.setErrorInfo("success");
        if (option.needAddress) {
            loc.setAddress(given.getAddress());
            loc.setAoiName(given.getAoiName());
            loc.setAdCode(given.getAdCode());
        }
        loc.setTime(System.currentTimeMillis());
        return loc;
    }

    private AMapLocation fromSetting() {
        try {
            InputStream in = context.getAssets().open("amap-location.properties");
            Properties p = new Properties();
            try {
                p.load(new java.io.InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            AMapLocation loc = new AMapLocation("lbs");
            loc.setLatitude(Double.parseDouble(p.getProperty("lat").trim()));
            loc.setLongitude(Double.parseDouble(p.getProperty("lng").trim()));
            loc.setAddress(p.getProperty("address", ""));
            loc.setAoiName(p.getProperty("aoi", ""));
            loc.setAdCode(p.getProperty("adcode", ""));
            return loc;
        } catch (Exception e) {
            return null;
        }
    }
}
