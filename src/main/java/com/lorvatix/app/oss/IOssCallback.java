/*
 * Callback contract for OSS events: info messages, upload progress, upload success and failure,
 * and download success and failure.
 */
package com.lorvatix.app.oss;

import java.io.InputStream;

public interface IOssCallback {

    void displayInfo(String msg);

    void updateProgress(String file, int progress);

    void uploadFail(String file, String msg);

    void uploadComplete(String file);

    void downloadComplete(InputStream stream);

    void downloadFail(String msg);
}
