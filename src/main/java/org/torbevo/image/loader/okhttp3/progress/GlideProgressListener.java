/*
 * Callback for image download percentages reported by ProgressInterceptor.
 */
package org.torbevo.image.loader.okhttp3.progress;

/**
 * Glide 下载进度回调，percent 为 0~100
 */
public interface GlideProgressListener {
    void onProgress(int percent);
}
