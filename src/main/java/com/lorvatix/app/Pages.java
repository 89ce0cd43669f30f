/*
 * Static registry of live activities in creation order; activities must call onActivityCreate and
 * onActivityDestroy themselves. getAll returns the backing set itself, so changes made through it
 * affect the registry.
 */
package com.lorvatix.app;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public class Pages {

    private static Set<Activity> pages = new LinkedHashSet<>();

    public static void onActivityCreate(Activity activity) {
        pages.add(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        pages.remove(activity);
    }

    public static Set<Activity> getAll(){
        return pages;
    }
}
