/*
 * Uploads a local file and reports progress and outcome to a FileUploadCallback.
 */
package com.lorvatix.app.uploader;

import java.io.File;

public interface FileUploader {

    void	upload(String localFilePath, File localFile, FileUploadCallback callback);
}
