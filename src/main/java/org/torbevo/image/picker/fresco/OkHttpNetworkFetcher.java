package org.torbevo.image.picker.fresco;

import okhttp3.OkHttpClient;

/**
 * fresco 用 OkHttp 取网络图片，工作由 fresco 的 imagepipeline-okhttp3 完成
 */
public class OkHttpNetworkFetcher extends com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher {

    public OkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
