/*
 * Pairs a route path with the Activity class registered for it.
 */
package com.lorvatix.app.router;

import android.app.Activity;

public class RouterItem {
    public String path;
    public Class<? extends Activity> clazz;
}
