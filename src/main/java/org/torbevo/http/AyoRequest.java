/*
 * A mutable request holder whose setters return this, so a request can be built in one chain. All
 * fields are public and are read directly by the sender. The three maps keep insertion order, and
 * putting the same key again replaces the earlier value.
 */
package org.torbevo.http;

import java.util.LinkedHashMap;
import java.util.Map;

import org.torbevo.http.callback.BaseHttpCallback;

/**
 * 一个 HTTP 请求的描述，链式构建，由 HttpEmitter 发出。
 * queryString 拼到 URL；param 是表单字段（GET 时也拼到 URL）；stringEntity 是 JSON 请求体，优先于表单。
 */
public class AyoRequest {

    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * The method stays GET until actionPost is called.
     */
    public String method = GET;
    public String url;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> queryStrings = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public String stringEntity;
    public BaseHttpCallback<String> callback;

    /**
     * HttpEmitter.cancelAll(tag) 按它取消
     */
    public String tag;

    public static AyoRequest request() {
        return new AyoRequest();
    }

    public AyoRequest actionGet() {
        method = GET;
        return this;
    }

    public AyoRequest actionPost() {
        method = POST;
        return this;
    }

    public AyoRequest url(String url) {
        this.url = url;
        return this;
    }

    public AyoRequest header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public AyoRequest queryString(String key, String value) {
        queryStrings.put(key, value);
        return this;
    }

    public AyoRequest param(String key, String value) {
        params.put(key, value);
        return this;
    }

    public AyoRequest stringEntity(String json) {
        this.stringEntity = json;
        return this;
    }

    /**
     * 结果在主线程回调，data 为响应原文
     */
    public AyoRequest callback(BaseHttpCallback<String> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public String toString() {
        // Headers, parameters and body are left out, so this prints only the method and URL, such
        // as "GET null" before a url is set.
        return method + " " + url;
    }
}
