/*
 * Requests fine and coarse location for an Activity and reports the outcome to one of two optional
 * listeners. requestPermission finds which permissions are still missing. If none are missing it
 * calls the granted listener at once; otherwise it asks the system for just those. The system's
 * answer must be passed into onRequestPermissionsResult, which builds the denied map and picks one
 * listener to call.
 */
package org.torbevo.map;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请定位权限。Activity 要把 onRequestPermissionsResult 转给 onRequestPermissionsResult。
 * 拒绝时回调 (权限 -> "denied"/"never_ask", 是否有永久拒绝)。
 */
public class LocationPermissionHelper {

    public interface OnPermissionGranted {
        void onPermissionGranted();
    }

    public interface OnPermissionDenied {
        void onPermissionDenied(Map<String, String> deniedPermissions, boolean neverAskAgain);
    }

    private final Activity activity;
    private final String[] permissions;
    /**
     * Either listener may be null, and the matching outcome is then dropped silently.
     */
    private OnPermissionGranted onPermissionGranted;
    private OnPermissionDenied onPermissionDenied;

    private LocationPermissionHelper(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static LocationPermissionHelper createForLocation(Activity activity) {
        return new LocationPermissionHelper(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public void setOnPermissionGranted(OnPermissionGranted l) {
        this.onPermissionGranted = l;
    }

    public void setOnPermissionDenied(OnPermissionDenied l) {
        this.onPermissionDenied = l;
    }

    public void requestPermission(int requestCode) {
        List<String> need = new ArrayList<String>();
        for (String p : permissions) {
            // Only permissions not yet granted are requested, so ones already granted do not come
            // back in the results.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                need.add(p);
            }
        }
        if (need.isEmpty()) {
            if (onPermissionGranted != null) onPermissionGranted.onPermissionGranted();
            return;
        }
        // The answer comes later through the Activity, and requestCode lets the Activity route it
        // back here.
        ActivityCompat.requestPermissions(activity, need.toArray(new String[0]), requestCode);
    }

    /**
     * The request code is not checked, so the Activity must forward only the results of this
     * helper's request.
     */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        Map<String, String> denied = new LinkedHashMap<String, String>();
        boolean neverAsk = false;
        // The loop is bounded by both arrays in case their lengths differ.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // After a denial, false here means the system will no longer ask. Example: fine
                // denied with rationale and coarse denied without gives {fine: denied, coarse:
                // never_ask} with neverAsk true.
                boolean again = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                denied.put(permissions[i], again ? "denied" : "never_ask");
                neverAsk |= !again;
            }
        }
        // 请求被打断时 grantResults 为空，按拒绝处理
        if (grantResults.length == 0) {
            // The helper's own permission list is used because the result arrays may be empty too;
            // neverAsk stays false in that case.
            for (String p : this.permissions) denied.put(p, "denied");
        }
        // An empty map means every returned permission was granted.
        if (denied.isEmpty()) {
            if (onPermissionGranted != null) onPermissionGranted.onPermissionGranted();
        } else if (onPermissionDenied != null) {
            onPermissionDenied.onPermissionDenied(denied, neverAsk);
        }
    }
}
