/*
 * Maps route paths to Activity classes and opens them from URI strings. Paths are registered on
 * one shared instance without a leading slash. openPage and getIntent split a URI into its path
 * and its query values. The private overloads then trim slashes, look the path up with findByPath
 * and build an explicit Intent carrying the query values as extras. UrlBuilder is a separate
 * helper that assembles such URI strings step by step.
 */
package com.lorvatix.app.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.torbevo.core.Lang;
import org.torbevo.prompt.Toaster;

public class XRouter {
    /**
     * Eager singleton returned by getDefault, so every caller shares the route table below.
     */
    private static final XRouter I = new XRouter();

    /**
     * Keys are paths without a leading slash, e.g. "user/detail". register strips only a leading
     * slash, while lookups also strip a trailing one, so keys should be registered without a
     * trailing slash.
     */
    private Map<String, Class<? extends Activity>> routerMap = new HashMap<>();

    private XRouter() {

    }

    public static XRouter getDefault(){
        return I;
    }


    /**
     * 注册路径，如果该路径已注册为其他页面，那么将异常
     * @param uri 这里不要跟scheme和host
     */
    public void register(String uri, Class<? extends Activity> clazz) {
        if(uri.startsWith("/")){
            uri = uri.substring(1);
        }
        RouterItem item = findByPath(uri);
        // Registering the same class again for a path just rewrites the entry; a different class
        // for an already registered path throws.
        if (item != null && item.clazz != clazz) {
            throw new RuntimeException("repeat uri: " + uri + " == " + item.path + " for " + item.clazz.getName());
        }
        routerMap.put(uri, clazz);
    }

    /**
     * Scans the keys for an exact string match and wraps the hit in a new RouterItem, returning
     * null when the path is unregistered.
     */
    private RouterItem findByPath(String uri) {
        Set<String> keys = routerMap.keySet();
        for (String key : keys) {
            if (key.equals(uri)) {
                RouterItem item = new RouterItem();
                item.path = key;
                item.clazz = routerMap.get(key);
                return item;
            }
        }
        return null;
    }


    /**
     * 使用全地址，start页面
     */
    public boolean openPage(Context context, String uri) {
        // Query values are collected while the full string is intact; getQueryParameter yields the
        // decoded first value, so a repeated key keeps only its first occurrence.
        Uri u = Uri.parse(uri);
        Set<String> names = u.getQueryParameterNames();
        Map<String, String> map = new HashMap<>();
        for (String key : names) {
            String value = u.getQueryParameter(key);
            map.put(key, value);
        }

        if (uri.contains("://")) {
            String path = u.getEncodedPath();
            uri = path == null ? "" : path;
        }
        if (uri.contains("?")) {
            uri = uri.substring(0, uri.indexOf("?"));
        }
        return openPage(context, uri, map);
    }

    /**
     * Same parsing as openPage, but returns the built Intent without starting it, or null for an
     * unknown path.
     */
    public Intent getIntent(Context context, String uri) {
        Uri u = Uri.parse(uri);
        Set<String> names = u.getQueryParameterNames();
        Map<String, String> map = new HashMap<>();
        for (String key : names) {
            String value = u.getQueryParameter(key);
            map.put(key, value);
        }

        if (uri.contains("://")) {
            String path = u.getEncodedPath();
            uri = path == null ? "" : path;
        }
        if (uri.contains("?")) {
            uri = uri.substring(0, uri.indexOf("?"));
        }
        return getIntent(context, uri, map);
    }

    /**
     * 使用/xxx/yy开头
     */
    private boolean openPage(Context context, String uri, Map<String, String> args) {
        // Trims one leading and one trailing slash, so "/user/detail/" matches the key
        // "user/detail".
        if(uri.startsWith("/")){
            uri = uri.substring(1);
        }
        if(uri.endsWith("/")){
            uri = uri.substring(0, uri.length()-1);
        }
        RouterItem e = findByPath(uri);
        if (e == null) {
            return false;
        } else {
            Intent i = new Intent(context, e.clazz);
            moveArgs(args, i);
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as an Application.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(i);
            } catch (Exception ex) {
                // A target the system cannot resolve shows a toast and yields false; any other
                // failure propagates to the caller.
                if (ex instanceof ActivityNotFoundException) {
                    Toaster.toastLong("未声明的页面");
                    return false;
                }
                throw ex;
            }
            return true;
        }
    }

    private Intent getIntent(Context context, String uri, Map<String, String> args) {
        if(uri.startsWith("/")) {
            uri = uri.substring(1);
        }
        if(uri.endsWith("/")) {
            uri = uri.substring(0, uri.length()-1);
        }
        RouterItem e = findByPath(uri);
        if (e == null) {
            return null;
        } else {
            Intent i = new Intent(context, e.clazz);
            moveArgs(args, i);

            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return i;
        }
    }

    /**
     * Copies each entry with the typed putExtra matching its runtime class, skips null values and
     * throws on any other type. Values parsed from a URI are Strings, so they arrive as String
     * extras.
     */
    private static void moveArgs(Map<String, String> args, Intent i) {
        Set<String> keys = args.keySet();
        for (String key : keys) {
            Object value = args.get(key);
            if (value == null) {
                continue;
            } else if (value instanceof Integer) {
                i.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                i.putExtra(key, (Long) value);
            } else if (value instanceof String) {
                i.putExtra(key, (String) value);
            } else if (value instanceof Boolean) {
                i.putExtra(key, (Boolean) value);
            } else if (value instanceof Byte) {
                i.putExtra(key, (Byte) value);
            } else if (value instanceof Short) {
                i.putExtra(key, (Short) value);
            } else if (value instanceof Character) {
                i.putExtra(key, (Character) value);
            } else if (value instanceof Float) {
                i.putExtra(key, (Float) value);
            } else if (value instanceof Double) {
                i.putExtra(key, (Double) value);
            } else {
                throw new RuntimeException("不支持的value类型；" + value.getClass().getSimpleName());
            }
        }
    }


    /**
     * Builds a URL by appending: create sets the base, path adds segments, pathParam fills
     * placeholders and queryParam adds encoded parameters. Because path appends at the end of the
     * string, call it before any queryParam.
     */
    public static final class UrlBuilder {
        String url = "";

        /**
         * @param scheme 协议，不带://，比如https
         * @param host   主机地址，比如www.host.example
         * @return builder
         */
        public static UrlBuilder create(String scheme, String host) {
            UrlBuilder urlBuilder = new UrlBuilder();
            if (scheme != null && !scheme.isEmpty()) {
                urlBuilder.url = scheme + "://" + host;
            } else {
                urlBuilder.url = host;
            }
            if (!urlBuilder.url.endsWith("/")) {
                urlBuilder.url += "/";
            }
            return urlBuilder;
        }

        /**
         * 设置地址段
         *
         * @param singlePath，可以不带/，eg. cuisine/{cuisineId}/topic
         * @return builder
         */
        public UrlBuilder path(String singlePath) {
            if (singlePath.startsWith("/")) {
                singlePath = singlePath.substring(1);
            }
            url += singlePath;
            if (!url.endsWith("/")) {
                url += "/";
            }
            return this;
        }

        /**
         * 给变量赋值
         *
         * @param key   变量名
         * @param value 值
         * @return builder，返回给原来的对象，便于链式调用
         */
        public UrlBuilder pathParam(String key, String value) {
            // Replaces every "{key}" already in the url, so it works only after path has added the
            // placeholder: "cuisine/{cuisineId}/topic/" with ("cuisineId", "7") becomes
            // "cuisine/7/topic/".
            url = url.replace("{" + key + "}", value);
            return this;
        }

        /**
         * 给参数赋值
         *
         * @param key   变量名
         * @param value 值
         * @return builder，返回给原来的对象，便于链式调用
         */
        public UrlBuilder queryParam(String key, String value) {
            value = Lang.snull(value, "");
            // The first parameter opens the query with '?' and later ones join with '&'. Only the
            // value is URL-encoded, so ("q", "a b") appends "?q=a+b"; the key goes in as given.
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            try {
                value = URLEncoder.encode(value, "utf-8");
                url += key + "=" + value;
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is reported unsupported, the raw value is appended instead.
                url += key + "=" + value;
            }
            return this;
        }

        public String getUrl() {
            return url;
        }
    }
}
