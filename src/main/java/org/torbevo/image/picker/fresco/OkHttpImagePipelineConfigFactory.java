/*
 * Builds a Fresco image pipeline config builder whose network fetcher is an OkHttpNetworkFetcher
 * wrapping the given, already configured OkHttpClient, so callers can keep customizing the
 * returned builder.
 */
package org.torbevo.image.picker.fresco;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

/**
 * 使用OkHttp作为fresco的网络请求
 */
public class OkHttpImagePipelineConfigFactory {

    /**
     *  配置好OkHttpClient之后调用该方法即可
     */
    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.newBuilder(context).setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
    }
}
