/*
 * A starter task that gives LocCenter's default instance a default-constructed LocationConfig and
 * then reports success. MainStarter.init does the same step.
 */
package com.ixrador.starter;

import android.app.Application;

import org.torbevo.core.AssocArray;
import org.torbevo.core.starter.StarterCallback;
import org.torbevo.core.starter.StarterTask;
import org.torbevo.map.location.LocCenter;
import org.torbevo.map.location.LocationConfig;

public class LocationStarterTask extends StarterTask {

    public static final LocationStarterTask INSTANCE = new LocationStarterTask(null);

    public LocationStarterTask(AssocArray params) {
        super(params);
    }

    @Override
    protected void doTask(Application app, StarterCallback starterCallback) {
        LocationConfig locationConfig = new LocationConfig();
        LocCenter.getDefault().setConfig(locationConfig);
        // Success is reported synchronously, right after the config is set.
        starterCallback.onFinish("", true, null, null);
    }
}
