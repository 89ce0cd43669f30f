// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.cloud.CloudRealIdentityTrigger),
// an identity service that needs the camera and Alibaba's servers. It answers as the service does for a
// person who passes (AUDIT_PASS), unless the setting assets/real-identity.properties (result=) or a test
// through setMockResult says AUDIT_FAIL (code "-1") or AUDIT_NOT (cancelled).
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

import java.io.InputStreamReader;
import java.util.Properties;

public class CloudRealIdentityTrigger {
    private static ALBiometricsConfig config;
    private static ALRealIdentityResult mockResult;

    /** Sets the answer of every check from now on (null: the setting's). */
    public static void setMockResult(ALRealIdentityResult result) {
        mockResult = result;
    }

    public static void initialize(Context context, ALBiometricsConfig biometricsConfig) {
        config = biometricsConfig;
    }

    public static void start(Context context, String verifyToken, final ALRealIdentityCallback callback) {
        final ALRealIdentityResult result = mockResult != null ? mockResult : fromSetting(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuditResult(result, result == ALRealIdentityResult.AUDIT_PASS ? "1" : "-1");
            }
        });
    }

    private static ALRealIdentityResult fromSetting(Context context) {
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(context.getAssets().open("real-identity.properties"), "UTF-8")) {
            p.load(in);
        } catch (Exception e) {
            // no setting: the person passes
        }
        return ALRealIdentityResult.valueOf(p.getProperty("result", "AUDIT_PASS").trim());
    }
}
