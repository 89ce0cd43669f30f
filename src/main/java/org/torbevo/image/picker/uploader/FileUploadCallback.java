/*
 * Contract through which an upload reports success, failure and progress for a file path.
 */
package org.torbevo.image.picker.uploader;

public interface FileUploadCallback {
    void onUploadOk(final String filePath, final String filetype);
    void onUploadFail(String path, int code, String err);
    void updateProgress(String path, double progress);
}
