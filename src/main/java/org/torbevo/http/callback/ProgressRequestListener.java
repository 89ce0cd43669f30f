/*
 * Receives upload byte counts, with done marking the final report.
 */
package org.torbevo.http.callback;

/**
 * 上传进度
 */
public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
