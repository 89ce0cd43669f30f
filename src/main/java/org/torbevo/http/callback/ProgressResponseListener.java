/*
 * Receives downloaded byte counts as a download proceeds; done marks completion.
 */
package org.torbevo.http.callback;

/**
 * 下载进度；contentLength 未知时为 -1
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
