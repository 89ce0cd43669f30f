// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.cloud.CloudRealIdentityTrigger),
// an identity service that needs the camera and Alibaba's servers. It answers as without a device:
// the verification is never passed (AUDIT_FAIL, code "-1").
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

public class CloudRealIdentityTrigger {
    private static ALBiometricsConfig config;

    public static void initialize(Context context, ALBiometricsConfig biometricsConfig) {
        config = biometricsConfig;
    }

    public static void start(Context context, String verifyToken, final ALRealIdentityCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_FAIL, "-1");
            }
        });
    }
}
