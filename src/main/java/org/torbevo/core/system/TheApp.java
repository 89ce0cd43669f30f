/*
 * Reads this app's own versionCode from PackageManager, using the Application stored in AppCore.
 * The app's own package should always be found, so the checked exception is rethrown as an
 * unchecked one instead of being declared.
 */
package org.torbevo.core.system;

import android.app.Application;
import android.content.pm.PackageManager;

import org.torbevo.core.AppCore;

/**
 * 当前 App 的信息
 */
public class TheApp {

    /**
     * manifest 里的 versionCode
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        Application app = AppCore.app();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
