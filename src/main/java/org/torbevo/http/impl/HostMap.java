/*
 * Redirects outgoing requests whose host, or host and port, appears in a properties file to a
 * configured scheme, host and port. Each key is a host or host:port, and each value is a full URL
 * of which only the scheme, host and port are used. The file is parsed once into a map cached in a
 * volatile field and shared by every client through the single instance.
 */
package org.torbevo.http.impl;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.torbevo.core.AppCore;

/**
 * OkHttp 拦截器：按 assets/hosts.properties 把写死的后端主机改写到配置的地址（scheme/host/port），
 * 路径、参数和请求头不变。配置在第一次请求时读取：先读 App 的 assets，没有 App 时（如单元测试）读类路径。
 */
public class HostMap implements Interceptor {

    private static final String TAG = "HostMap";
    private static final String FILE = "hosts.properties";
    private static final HostMap INSTANCE = new HostMap();

    /**
     * Null until the file is found and parsed; when no file is found or reading fails nothing is
     * cached, so each request tries again.
     */
    private volatile Map<String, HttpUrl> map;

    public static Interceptor get() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Map<String, HttpUrl> m = map();
        HttpUrl target = m.get(url.host() + ":" + url.port());
        if (target == null) {
            target = m.get(url.host());
        }
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl newUrl = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(newUrl).build());
    }

    private Map<String, HttpUrl> map() {
        Map<String, HttpUrl> m = map;
        if (m != null) {
            return m;
        }
        Properties p = load();
        if (p == null) {
            Log.w(TAG, "没有找到 " + FILE + "，请求不改写");
            return new HashMap<>();
        }
        m = new HashMap<>();
        for (String key : p.stringPropertyNames()) {
            // Values need a scheme: a bare host:port does not parse and is logged and skipped.
            HttpUrl target = HttpUrl.parse(p.getProperty(key).trim());
            if (target == null) {
                Log.w(TAG, "地址无效：" + key + "=" + p.getProperty(key));
                continue;
            }
            m.put(key.trim(), target);
        }
        map = m;
        return m;
    }

    /**
     * Tries the app's assets, then the classpath root, then an assets/ folder on the classpath,
     * and returns null when none has the file or reading fails.
     */
    private static Properties load() {
        InputStream in = null;
        try {
            Application app = AppCore.app();
            if (app != null) {
                try {
                    in = app.getAssets().open(FILE);
                } catch (IOException ignored) {
                }
            }
            if (in == null) {
                ClassLoader cl = HostMap.class.getClassLoader();
                in = cl.getResourceAsStream(FILE);
                if (in == null) {
                    in = cl.getResourceAsStream("assets/" + FILE);
                }
            }
            if (in == null) {
                return null;
            }
            Properties p = new Properties();
            p.load(in);
            return p;
        } catch (IOException e) {
            Log.w(TAG, "读取 " + FILE + " 失败", e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
