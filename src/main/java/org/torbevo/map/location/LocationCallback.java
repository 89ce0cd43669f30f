/*
 * On failure, errorCode and errorReason come straight from the AMap result.
 */
package org.torbevo.map.location;

/**
 * 每次定位结果都会回调一次；成功时 LocCenter.getLatestLocation() 已是新位置。
 */
public interface LocationCallback {
    void onLocationTick(boolean success, int errorCode, String errorReason);
}
