/*
 * Turns AyoRequest objects into OkHttp requests and runs them asynchronously, synchronously or as
 * file downloads. Clients from newClient derive from one base client and share its dispatcher, so
 * cancelAll can find calls sent through any emitter. Each request carries its AyoRequest as a
 * typed tag, which cancelAll reads back to match the tag string. Asynchronous outcomes, including
 * build errors, go through deliver, which posts to the main thread and drops results of cancelled
 * calls.
 */
package org.torbevo.http.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.http.callback.ProgressResponseListener;

/**
 * 用 OkHttp 执行 AyoRequest。所有客户端共用一个连接池和调度器，并带上 HostMap 的地址改写。
 * 异步结果在主线程回调。
 */
public class OkHttp3Worker {

    private static final String TAG = "OkHttp3Worker";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Volatile so the double-checked locking in getDefault publishes a fully built worker.
     */
    private static volatile OkHttp3Worker instance;

    private final OkHttpClient baseClient;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttp3Worker() {
        baseClient = new OkHttpClient.Builder()
                .addInterceptor(HostMap.get())
                .build();
    }

    public static OkHttp3Worker getDefault() {
        if (instance == null) {
            synchronized (OkHttp3Worker.class) {
                if (instance == null) {
                    instance = new OkHttp3Worker();
                }
            }
        }
        return instance;
    }

    /**
     * 超时单位毫秒
     */
    public OkHttpClient newClient(int connectMs, int writeMs, int readMs) {
        // newBuilder keeps the base client's interceptor, pool and dispatcher and only overrides
        // the three timeouts.
        return baseClient.newBuilder()
                .connectTimeout(connectMs, TimeUnit.MILLISECONDS)
                .writeTimeout(writeMs, TimeUnit.MILLISECONDS)
                .readTimeout(readMs, TimeUnit.MILLISECONDS)
                .build();
    }

    public void enqueue(OkHttpClient client, final AyoRequest req) {
        final Request request;
        // A bad URL or other build error is reported through the callback with code -1 and no
        // call, so it cannot be suppressed as cancelled.
        try {
            request = buildRequest(req);
        } catch (RuntimeException e) {
            Log.e(TAG, "请求无效：" + req, e);
            deliver(null, req, false, new FailInfo(-1, "请求无效：" + e.getMessage()), null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "请求失败：" + req + "，" + e);
                deliver(call, req, false, new FailInfo(-1, networkReason(e)), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // readBody closes the response, so afterwards only its status line is
                    // consulted.
                    body = readBody(response);
                } catch (IOException e) {
                    Log.w(TAG, "读取响应失败：" + req + "，" + e);
                    deliver(call, req, false, new FailInfo(-1, networkReason(e)), null);
                    return;
                }
                if (response.isSuccessful()) {
                    deliver(call, req, true, null, body);
                } else {
                    // Non-2xx responses still pass the body text to the callback alongside the
                    // failure code, for example a 500 with an error page.
                    deliver(call, req, false, new FailInfo(response.code(), httpReason(response)), body);
                }
            }
        });
    }

    public AyoResponse execute(OkHttpClient client, AyoRequest req) {
        try {
            Response response = client.newCall(buildRequest(req)).execute();
            // Any status is returned as is, with its body; only exceptions turn into code -1 with
            // null data.
            return new AyoResponse(response.code(), readBody(response));
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "请求失败：" + req + "，" + e);
            return new AyoResponse(-1, null);
        }
    }

    /**
     * GET url 写入 out；成功时 data 为文件路径，失败时为 null
     */
    public AyoResponse download(OkHttpClient client, String url, File out, ProgressResponseListener listener) {
        Response response = null;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return new AyoResponse(response.code(), null);
            }
            ResponseBody body = response.body();
            // -1 when the server sends no length, and passed as is to the listener.
            long total = body.contentLength();
            File dir = out.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            InputStream in = body.byteStream();
            OutputStream os = new FileOutputStream(out);
            long read = 0;
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                    read += n;
                    if (listener != null) {
                        listener.onResponseProgress(read, total, false);
                    }
                }
                os.flush();
            } finally {
                os.close();
            }
            // The done report comes only after the file is fully written and closed; a failure
            // mid-stream skips it.
            if (listener != null) {
                listener.onResponseProgress(read, total, true);
            }
            return new AyoResponse(response.code(), out.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "下载失败：" + url + "，" + e);
            // Gives the received status when the failure came after the response, or -1 when the
            // call itself failed.
            return new AyoResponse(response == null ? -1 : response.code(), null);
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 取消 AyoRequest.tag 与 tag 相同的排队中和执行中的请求
     */
    public void cancelAll(OkHttpClient client, String tag) {
        if (tag == null) {
            return;
        }
        // Copies the queued list and appends the running one, taking a snapshot before any call is
        // cancelled.
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            AyoRequest req = call.request().tag(AyoRequest.class);
            // Calls lacking an AyoRequest tag, such as downloads, are never matched.
            if (req != null && tag.equals(req.tag)) {
                call.cancel();
            }
        }
    }

    private Request buildRequest(AyoRequest req) {
        HttpUrl parsed = req.url == null ? null : HttpUrl.parse(req.url);
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + req.url);
        }
        boolean post = AyoRequest.POST.equals(req.method);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        addQuery(urlBuilder, req.queryStrings);
        // Any method value other than POST leaves the builder at its default GET.
        if (!post) {
            addQuery(urlBuilder, req.params);
        }
        Request.Builder builder = new Request.Builder()
                .url(urlBuilder.build())
                .tag(AyoRequest.class, req);
        for (Map.Entry<String, String> e : req.headers.entrySet()) {
            if (e.getValue() != null) {
                // header() replaces earlier values for the same name, so each key yields one
                // header.
                builder.header(e.getKey(), e.getValue());
            }
        }
        if (post) {
            RequestBody body;
            // A string entity takes precedence and is sent as UTF-8 JSON; params are then in
            // neither the body nor the URL.
            if (req.stringEntity != null) {
                body = RequestBody.create(JSON, req.stringEntity);
            } else if (!req.params.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : req.params.entrySet()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), e.getValue());
                    }
                }
                body = form.build();
            } else {
                // An empty body is used because OkHttp requires a body for POST.
                body = RequestBody.create(null, new byte[0]);
            }
            builder.post(body);
        }
        return builder.build();
    }

    private static void addQuery(HttpUrl.Builder builder, Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() != null) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
    }

    private static String readBody(Response response) throws IOException {
        try {
            ResponseBody body = response.body();
            // string() reads the whole body into memory; the finally closes the response even when
            // reading fails.
            return body == null ? null : body.string();
        } finally {
            response.close();
        }
    }

    private static String networkReason(IOException e) {
        return "网络错误：" + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
    }

    private static String httpReason(Response response) {
        // Appends the reason phrase only when present, giving for example 404 Not Found, or just
        // 404 when the phrase is empty.
        return "服务器错误：" + response.code() + (response.message().isEmpty() ? "" : " " + response.message());
    }

    /**
     * 切到主线程回调；请求已取消或没有 callback 时不回调
     */
    private void deliver(final Call call, final AyoRequest req, final boolean success,
                         final FailInfo failInfo, final String data) {
        final BaseHttpCallback<String> callback = req.callback;
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at run time, so a cancel that lands after the
                // response but before this runs still suppresses the callback.
                if (call != null && call.isCanceled()) {
                    return;
                }
                callback.onFinish(req, success, failInfo, data);
            }
        });
    }
}
