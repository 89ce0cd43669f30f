/*
 * Gives empty implementations of every IOssCallback method. A subclass overrides only the events
 * it cares about, and this type is what OssCallbacks stores.
 */
package com.lorvatix.app.oss;

import java.io.InputStream;

public class BaseOssCallback implements IOssCallback {
    @Override
    public void displayInfo(String msg) {

    }

    @Override
    public void updateProgress(String file, int progress) {

    }

    @Override
    public void uploadFail(String file, String msg) {

    }

    @Override
    public void uploadComplete(String file) {

    }

    @Override
    public void downloadComplete(InputStream stream) {

    }

    @Override
    public void downloadFail(String stream) {

    }
}
