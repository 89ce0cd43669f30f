package org.torbevo.http.callback;

import org.torbevo.http.AyoRequest;

/**
 * 请求结果回调，在主线程调用。
 * 交给 AyoRequest.callback 的是 BaseHttpCallback&lt;String&gt;：data 为响应原文，由子类（如 MyHttpCallback）再解析。
 */
public abstract class BaseHttpCallback<T> {

    /**
     * @param request 发出的请求，不经请求直接回调时可为 null
     * @param success 是否成功
     * @param failInfo 失败信息，成功时为 null
     * @param data 成功时的数据
     */
    public abstract void onFinish(AyoRequest request, boolean success, FailInfo failInfo, T data);
}
