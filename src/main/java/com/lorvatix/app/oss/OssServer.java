/*
 * Uploads run asynchronously. uploadFile checks its inputs, builds a streaming request body that
 * reports progress while OkHttp writes it, and enqueues the PUT; the response or the network error
 * then becomes either uploadComplete or uploadFail. Every callback method is posted to
 * mainHandler, so callbacks run on the main thread even when OkHttp worker threads trigger them.
 */
package com.lorvatix.app.oss;

import android.os.Handler;
import android.os.Looper;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Logs;

import org.torbevo.core.Lang;
import org.torbevo.http.impl.HostMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 文件上传：把本地文件以 HTTP PUT 传到 https://media.example/&lt;dir&gt;/&lt;key&gt;（媒体服务器），
 * 进度、完成、失败都在主线程回调。须先 initOSS（媒体服务器不校验密钥，endpoint 只记日志）。
 */
public class OssServer {

    private static final String MEDIA_BASE = "https://media.example/";

    private static OkHttpClient client;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each call builds a fresh client that replaces the previous one; every upload request passes
     * through the HostMap interceptor.
     */
    public static void initOSS(String accessKeyId, String accessKeySecret, String endpoint) {
        client = new OkHttpClient.Builder()
                .addInterceptor(HostMap.get())
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Logs.logCommon("oss--init--" + endpoint);
    }

    /**
     * @param dir       目录（桶）
     * @param key       对象 key，为 null 时按文件扩展名生成
     * @param localPath 本地文件
     */
    public static void uploadFile(String dir, String key, final String localPath, final IOssCallback callback) {
        // The key is fixed before any check so that failure callbacks can name it; with a null key
        // it is generated from the path by AppUtils.createFileKey.
        final String objectKey = key != null ? key : AppUtils.createFileKey(localPath, "xp/other/");
        if (client == null) {
            postFail(callback, objectKey, "OSS 未初始化");
            return;
        }
        final File file = new File(localPath);
        if (!file.isFile()) {
            postFail(callback, objectKey, "文件不存在：" + localPath);
            return;
        }
        // The content type is guessed from the file name; when no type is found it falls back to
        // application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        final MediaType mediaType = MediaType.parse(Lang.snull(type, "application/octet-stream"));
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // Returning the real length lets OkHttp send a fixed Content-Length instead of
                // using chunked encoding.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = file.length();
                long done = 0;
                int lastPercent = -1;
                byte[] buf = new byte[8192];
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        sink.write(buf, 0, n);
                        done += n;
                        // Example: a 20000-byte file reports 40 after the first 8192 bytes, 81
                        // after 16384, and 100 at the end; the zero check avoids a division by
                        // zero.
                        final int percent = total == 0 ? 100 : (int) (done * 100 / total);
                        // Posting only when the value changes keeps large files from flooding the
                        // main thread with identical percentages.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.updateProgress(objectKey, percent);
                                }
                            });
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
        Request request = new Request.Builder()
                .url(MEDIA_BASE + dir + "/" + objectKey)
                .put(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logs.logCommon("oss--上传失败--" + objectKey + "--" + e);
                postFail(callback, objectKey, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read before the response is closed; closing releases the
                // connection, because the body is never read.
                final int code = response.code();
                response.close();
                if (code >= 200 && code < 300) {
                    Logs.logCommon("oss--上传成功--" + objectKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.uploadComplete(objectKey);
                        }
                    });
                } else {
                    postFail(callback, objectKey, "上传失败：HTTP " + code);
                }
            }
        });
    }

    private static void postFail(final IOssCallback callback, final String key, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.uploadFail(key, msg);
            }
        });
    }
}
