// Stand-in for the maker's support library com.github.xoid.support (AppSupport): holds the Application and
// the supports the app sets; until set, log and toast fall back to android.util.Log and Toast.
package com.github.xoid.support;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

public class AppSupport {
    public static Application app;
    public static String appName;
    public static boolean debug;
    public static String fileProviderAuthority;

    public static JsonSupport jsonSupport;
    public static EventBusSupport eventBusSupport;
    public static ImageLoaderSupport imageLoaderSupport;
    public static StatusBaSupport statusBaSupport;
    public static LogSupport logSupport = new LogSupport() {
        @Override
        public void log(String msg) {
            Log.i(appName == null ? "AppSupport" : appName, msg);
        }
    };
    public static ToastSupport toastSupport = new ToastSupport() {
        @Override
        public void toastLong(String msg) {
            Toast.makeText(app, msg, Toast.LENGTH_LONG).show();
        }
    };

    public static void init(Application application, String name, boolean isDebug, String authority) {
        app = application;
        appName = name;
        debug = isDebug;
        fileProviderAuthority = authority;
    }

    public static void setJsonSupport(JsonSupport s) { jsonSupport = s; }
    public static void setEventBusSupport(EventBusSupport s) { eventBusSupport = s; }
    public static void setImageLoaderSupport(ImageLoaderSupport s) { imageLoaderSupport = s; }
    public static void setLogSupport(LogSupport s) { logSupport = s; }
    public static void setStatusBaSupport(StatusBaSupport s) { statusBaSupport = s; }
    public static void setToastSupport(ToastSupport s) { toastSupport = s; }
}
