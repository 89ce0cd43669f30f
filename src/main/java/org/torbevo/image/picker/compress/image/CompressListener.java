package org.torbevo.image.picker.compress.image;

/**
 * Receives one compression outcome: either the output path or the failure.
 */
public interface CompressListener {
    /**
     * Fired when the compression succeeds, override to handle in your own code
     */
    void onSuccess(String outPath);

    /**
     * Fired when the compression fails, override to handle in your own code
     */

    void onError(CompressException exception);
}
