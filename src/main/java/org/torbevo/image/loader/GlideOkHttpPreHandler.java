/*
 * Hooks that let the app adjust each Glide request and the OkHttp client builder.
 */
package org.torbevo.image.loader;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public interface GlideOkHttpPreHandler {
    void handleRequest(Request.Builder builder);
    void handleOkHttpClient(OkHttpClient.Builder builder);
}
