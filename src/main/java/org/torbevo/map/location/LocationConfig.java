/*
 * Mutable public fields, read when the location client is started.
 */
package org.torbevo.map.location;

/**
 * 定位参数：连续定位的间隔（毫秒）和是否要地址。
 */
public class LocationConfig {
    public long interval = 2000;
    public boolean needAddress = true;

    public LocationConfig() {
    }
}
