/*
 * Adapts a raw-string HTTP callback to a typed one: onFinish logs the exchange, tries to read the
 * body as a CommonResponse envelope, and hands a single result to the wrapped callback. The checks
 * run in a fixed order: transport failure, then an unparsable envelope, then an envelope that is
 * not ok, then data that fails to convert. Only when all of them pass does the wrapped callback
 * get success with the parsed data. A Class or a TypeReference chooses the target type, and the
 * TypeReference wins when it is set.
 */
package com.lorvatix.app.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lorvatix.app.Logs;
import com.lorvatix.model.CommonResponse;

import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * 把响应原文按 CommonResponse 拆开：成功时把 data 解析成 T（T 为 String 时给 data 原文），
 * 否则以 FailInfo(code, 错误信息) 回调失败。
 */
public class MyHttpCallback<T> extends BaseHttpCallback<String> {

    private final BaseHttpCallback<T> callback;
    private final Class<T> clazz;
    private final TypeReference<T> typeReference;
    private final String logTag;

    public MyHttpCallback(BaseHttpCallback<T> callback, Class<T> clazz) {
        this(callback, clazz, null, "");
    }

    public MyHttpCallback(BaseHttpCallback<T> callback, Class<T> clazz, String logTag) {
        this(callback, clazz, null, logTag);
    }

    public MyHttpCallback(BaseHttpCallback<T> callback, TypeReference<T> typeReference) {
        this(callback, null, typeReference, "");
    }

    public MyHttpCallback(BaseHttpCallback<T> callback, TypeReference<T> typeReference, String logTag) {
        this(callback, null, typeReference, logTag);
    }

    private MyHttpCallback(BaseHttpCallback<T> callback, Class<T> clazz, TypeReference<T> typeReference, String logTag) {
        this.callback = callback;
        this.clazz = clazz;
        this.typeReference = typeReference;
        this.logTag = Lang.snull(logTag, "");
    }

    @Override
    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String body) {
        Logs.logHttp(logTag + "--" + request + "--" + (success ? "" : failInfo + "--") + body);

        // Stays null for an empty body or for a body that is not a valid envelope; the parse
        // exception is swallowed so that the checks below decide the outcome.
        CommonResponse resp = null;
        try {
            if (Lang.isNotEmpty(body)) {
                resp = JsonUtils.parse(body, CommonResponse.class);
            }
        } catch (RuntimeException ignore) {
        }

        if (!success) {
            // HTTP 错误：响应里带了信封就用信封里的信息
            if (resp != null && Lang.isNotEmpty(resp.getErrorMsg())) {
                failInfo = new FailInfo(resp.getCode(), resp.getErrorMsg());
            }
            callback.onFinish(request, false, failInfo, null);
            return;
        }
        if (resp == null) {
            callback.onFinish(request, false, new FailInfo(-1, "数据解析失败"), null);
            return;
        }
        if (!resp.isOk()) {
            callback.onFinish(request, false, new FailInfo(resp.getCode(), Lang.snull(resp.getErrorMsg(), resp.getError())), null);
            return;
        }
        T data;
        try {
            // A conversion error is reported as a failure with code -1 instead of escaping from
            // onFinish.
            data = parseData(resp.getData());
        } catch (RuntimeException e) {
            callback.onFinish(request, false, new FailInfo(-1, "数据解析失败"), null);
            return;
        }
        callback.onFinish(request, true, null, data);
    }

    @SuppressWarnings("unchecked")
    private T parseData(String text) {
        // A String target gets the data text unchanged, even when it is empty or null, because
        // this check comes before the emptiness check below.
        if (clazz == String.class) {
            return (T) text;
        }
        // Empty data on an ok response therefore gives success with null data.
        if (Lang.isEmpty(text)) {
            return null;
        }
        if (typeReference != null) {
            return JSON.parseObject(text, typeReference);
        }
        return JSON.parseObject(text, clazz);
    }
}
