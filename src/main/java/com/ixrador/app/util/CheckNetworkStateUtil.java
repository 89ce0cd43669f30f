/*
 * Returns 1 when the connectivity service reports an active network and 0 when it reports none or
 * the lookup throws.
 */
package com.ixrador.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测本地的网络状态
 */
public class CheckNetworkStateUtil {
    public static int checkNetworkState(Context context){
        int state = 0;
        try {

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the presence of an active network is checked, not whether it is connected.
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();

            if (activeNetInfo == null) {//没网
                state = 0;
            } else {
                state = 1;
            }

        } catch (Exception e) {
        }
        return state;
    }

}
