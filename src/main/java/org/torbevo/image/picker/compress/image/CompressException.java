/*
 * Checked exception for a failed compression. It carries the source image's path in the public
 * originalPath field and can also carry a cause.
 */
package org.torbevo.image.picker.compress.image;

public class CompressException extends Exception {
    public CompressException(String desc, String path) {
        super(desc);
        originalPath = path;
    }

    public CompressException(String desc, String path, Throwable throwable) {
        super(desc, throwable);
        originalPath = path;
    }

    public String originalPath = null;
}
