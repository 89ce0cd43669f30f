/*
 * Configures timeouts and sends requests through a worker, defaulting to the shared OkHttp3Worker.
 * Each emitter builds one OkHttpClient lazily on first use and reuses it. Every setter drops that
 * client, so the next call rebuilds it with the current settings. All send methods first call
 * client(), which also fills in the worker, then hand the client and request to that worker.
 */
package org.torbevo.http;

import java.io.File;

import okhttp3.OkHttpClient;

import org.torbevo.http.callback.ProgressResponseListener;
import org.torbevo.http.impl.OkHttp3Worker;

/**
 * 发请求的入口：带超时设置，把请求交给 worker 执行。
 */
public class HttpEmitter {

    /**
     * Defaults are 10 seconds each, in milliseconds.
     */
    private int connectionTimeout = 10 * 1000;
    private int writeTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;
    private OkHttp3Worker worker;
    private OkHttpClient client;

    public static HttpEmitter newEmitter() {
        return new HttpEmitter();
    }

    /** 毫秒 */
    public HttpEmitter connectionTimeout(int ms) {
        connectionTimeout = ms;
        client = null;
        return this;
    }

    /** 毫秒 */
    public HttpEmitter writeTimeout(int ms) {
        writeTimeout = ms;
        client = null;
        return this;
    }

    /** 毫秒 */
    public HttpEmitter readTimeout(int ms) {
        readTimeout = ms;
        client = null;
        return this;
    }

    public HttpEmitter worker(OkHttp3Worker worker) {
        this.worker = worker;
        client = null;
        return this;
    }

    /**
     * Synchronized so concurrent first calls share a single client rather than each building one.
     */
    private synchronized OkHttpClient client() {
        if (worker == null) {
            worker = OkHttp3Worker.getDefault();
        }
        if (client == null) {
            client = worker.newClient(connectionTimeout, writeTimeout, readTimeout);
        }
        return client;
    }

    /**
     * 异步发出，结果在主线程交给 request 的 callback
     */
    public void fire(AyoRequest request) {
        // client() must run before worker is read, because it assigns the default worker when none
        // was set.
        OkHttpClient c = client();
        worker.enqueue(c, request);
    }

    /**
     * 在当前线程发出并等待结果，不调 callback
     */
    public AyoResponse fireSync(AyoRequest request) {
        OkHttpClient c = client();
        return worker.execute(c, request);
    }

    /**
     * 在当前线程下载到 out，进度交给 listener（在当前线程）
     */
    public AyoResponse download(String url, File out, ProgressResponseListener listener) {
        OkHttpClient c = client();
        return worker.download(c, url, out, listener);
    }

    /**
     * 取消 tag 相同的未完成请求，被取消的请求不再回调
     */
    public void cancelAll(String tag) {
        OkHttpClient c = client();
        worker.cancelAll(c, tag);
    }
}
