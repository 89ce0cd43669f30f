// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk.WbSdk), a sign-in service: keeps the app's AuthInfo
// and tells whether the Weibo app is installed.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** Whether the Weibo app is on the phone. */
    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
