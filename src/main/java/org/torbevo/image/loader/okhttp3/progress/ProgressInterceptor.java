/*
 * Wraps image response bodies so the bytes read are turned into percentages for a listener
 * registered under the exact request URL string. The lookup happens once the response headers
 * arrive, so a listener must be added before then, and it stays until removeListener. Responses
 * without a listener pass through untouched.
 */
package org.torbevo.image.loader.okhttp3.progress;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 挂在 Glide 的 OkHttpClient 上，按请求 url 把下载进度交给 addListener 注册的监听。
 * 要排在改写 host 的拦截器之前，这样看到的是调用方给的原始 url。
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * Concurrent map since registration and lookup may happen on different threads.
     */
    private static final Map<String, GlideProgressListener> LISTENER_MAP = new ConcurrentHashMap<>();

    public static void addListener(String url, GlideProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        GlideProgressListener listener = LISTENER_MAP.get(url);
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    /**
     * 读 body 时统计已读字节，百分比变化时回调
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final GlideProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, GlideProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // Created once, so repeated source() calls share one counting stream and bytes are
                // not counted twice.
                source = Okio.buffer(new ProgressSource(body.source()));
            }
            return source;
        }

        private class ProgressSource extends ForwardingSource {
            long totalRead = 0;
            int currentProgress = -1;

            ProgressSource(Source delegate) {
                super(delegate);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Progress is reported on whichever thread reads the body.
                long read = super.read(sink, byteCount);
                long total = contentLength();
                if (read == -1) {
                    // At end of stream a known length forces the count to the total, giving 100.
                    totalRead = total > 0 ? total : totalRead;
                } else {
                    totalRead += read;
                }
                // 长度未知时只在读完报 100
                int progress = total > 0 ? (int) (100 * totalRead / total) : (read == -1 ? 100 : currentProgress);
                // With a 200-byte body, reads of 50 and 50 report 25 then 50; a read that leaves
                // the percent unchanged reports nothing. An unknown length keeps the initial -1,
                // which the non-negative check suppresses, until the end yields 100.
                if (progress != currentProgress && progress >= 0) {
                    currentProgress = progress;
                    listener.onProgress(progress);
                }
                return read;
            }
        }
    }
}
