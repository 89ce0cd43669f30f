/*
 * Uploads a file and reports the outcome through the given callback.
 */
package org.torbevo.image.picker.uploader;

import java.io.File;

public interface FileUploader{
    String upload(File f, FileUploadCallback callback);
}
