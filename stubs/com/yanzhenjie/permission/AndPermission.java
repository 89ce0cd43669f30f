// Stand-in for AndPermission (com.yanzhenjie.permission), not served: asks Android for runtime
// permissions through a headless fragment and reports granted or denied ones.
package com.yanzhenjie.permission;

import android.app.Activity;

public class AndPermission {
    public static Options with(Activity activity) {
        return new Options(activity);
    }

    public static class Options {
        private final Activity activity;

        Options(Activity activity) { this.activity = activity; }

        public RuntimeOption runtime() { return new RuntimeOption(activity); }
    }

    public static class RuntimeOption {
        private final Activity activity;

        RuntimeOption(Activity activity) { this.activity = activity; }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(activity, permissions);
        }
    }
}
