// Stand-in for the AMap search SDK (com.amap.api.services.core.AMapException): its result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** Network connection failure: every search of the stand-in ends with it, as offline. */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;

    public AMapException(String message) { super(message); }
}
