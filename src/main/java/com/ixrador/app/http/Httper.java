/*
 * Keeps one lazily built HttpEmitter that every static helper here shares, set up with 30 * 1000
 * for the connection, write and read timeouts and the default OkHttp3 worker. getRequest makes
 * requests that carry the stored user token in a "token" header. The sync path logs the URL before
 * firing and the response as pretty JSON after it. The async path fires with no logging.
 */
package com.ixrador.app.http;

import com.lorvatix.app.Logs;
import com.ixrador.App;
import com.ixrador.app.util.SharedPreferenceUtil;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.HttpEmitter;
import org.torbevo.http.impl.OkHttp3Worker;

public class Httper {

    private static HttpEmitter emitter;

    public static HttpEmitter getEmitter() {
        // Built on first use. cancel reads the field directly, so cancelling never builds an
        // emitter.
        if (emitter == null) {
            emitter = HttpEmitter
                    .newEmitter()
                    .connectionTimeout(30 * 1000)
                    .writeTimeout(30 * 1000)
                    .readTimeout(30 * 1000)
                    .worker(OkHttp3Worker.getDefault());
        }
        return emitter;
    }

    public static AyoResponse submitAnyRequestSync(AyoRequest req) {
        Logs.logHttp(req.url + "--请求开始");
        Logs.logHttp(req.url + "--请求参数：不好打印，不太一定");
        AyoResponse response = getEmitter().fireSync(req);
        submitHttpLog(AssocArray.array().add("request", req), req.url, response);
        return response;
    }

    public static void submitAnyRequestAsync(AyoRequest req) {
        getEmitter().fire(req);
    }

    public static void cancel(Object objWhoCallThisMethod) {
        if (emitter != null) {
            // The cancel key is the decimal string of the caller's hashCode: an object hashing to
            // 255 uses "255".
            emitter.cancelAll("" + objWhoCallThisMethod.hashCode());
        }
    }

    public static AyoRequest getRequest() {
        AyoRequest req = AyoRequest.request();
        req.header("token", SharedPreferenceUtil.getUserToken(App.getApplication()));
        return req;
    }

    /***
     * 打印响应日志
     *
     * @param param
     */
    public static void submitHttpLog(final AssocArray param, String url, final AyoResponse response) {
        // Writes the response as indented JSON to the common log.
        Logs.logCommon(JsonUtils.toJsonPretty(response));
    }
}
