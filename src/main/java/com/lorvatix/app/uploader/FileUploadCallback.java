/*
 * Reports upload progress, success with the server URL, or failure with code and message, keyed by
 * path.
 */
package com.lorvatix.app.uploader;

public interface FileUploadCallback {

    void	onUploadFail(String localFilePath, int errorCode, String errorMsg);

    void	onUploadOk(String localFilePath, String serverUrl);

    void	updateProgress(String localFilePath, double percent);
}
