package org.torbevo.core.system;

import com.lorvatix.app.AppUtils;

/**
 * 设备信息。设备 id 的取法（存储的 id、IMEI、序列号、ANDROID_ID、随机 UUID）在 AppUtils.getDeviceId。
 */
public class PhoneProvider {

    public static String getDeviceId() {
        return AppUtils.getDeviceId();
    }
}
