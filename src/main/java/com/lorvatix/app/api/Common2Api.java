/*
 * Static helpers that send the app's account, report and service requests without blocking the
 * caller. Each method builds a request with HttpSupport, sends it with submitAnyRequestAsync, and
 * wraps the caller's callback in a MyHttpCallback that carries the class the response should be
 * parsed into. GET calls pass their arguments as query-string parameters. POST calls serialize an
 * AssocArray, or a list, to JSON and send it as the request body. No state is kept between calls,
 * and the result reaches the caller only through the callback.
 */
package com.lorvatix.app.api;

import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.AuthTokenModel;
import com.lorvatix.model.MasterGoodServiceModel;
import com.lorvatix.model.ServiceWrapper;

import java.util.List;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class Common2Api {

    /**
     * Sends a GET with account and from as query parameters and parses the reply as a plain
     * String.
     */
    public static void sendCode(String from, String account, BaseHttpCallback<String> callback) {
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest()
                                 .actionGet()
                                 .url("https://203.0.113.10:9001/xp/code/send")
                                 .queryString("account", account)
                                 .queryString("from", from)
                                 .callback(new MyHttpCallback<>(callback, String.class)));
    }

    /**
     * Posts a JSON object with the fields account and code, and parses the reply into an
     * AuthTokenModel.
     */
    public static void loginByCode(String account, String code, BaseHttpCallback<AuthTokenModel> callback) {
        AssocArray data = AssocArray.array()
                                    .add("account", account)
                                    .add("code", code);
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest()
                                 .actionPost()
                                 .url("https://203.0.113.10:9001/xp/user/login_code")
                                 .stringEntity(JsonUtils.toJson(data))
                                 .callback(new MyHttpCallback<>(callback, AuthTokenModel.class)));
    }

    /**
     * Same flow as loginByCode, except the JSON body carries password instead of code. It has its
     * own endpoint and gives an AuthTokenModel on success.
     */
    public static void loginByForm(String account, String password, BaseHttpCallback<AuthTokenModel> callback) {
        AssocArray data = AssocArray.array()
                                    .add("account", account)
                                    .add("password", password);
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest()
                                 .actionPost()
                                 .url("https://203.0.113.10:9001/xp/user/login_pwd")
                                 .stringEntity(JsonUtils.toJson(data))
                                 .callback(new MyHttpCallback<>(callback, AuthTokenModel.class)));
    }

    /** 忘记密码：验证码（from = reset_password）校验通过后设置新登录密码 */
    public static void resetPassword(String account, String code, String password, BaseHttpCallback<String> callback) {
        // The code sent here should come from a sendCode call. All three fields go into a single
        // JSON object.
        AssocArray data = AssocArray.array()
                                    .add("account", account)
                                    .add("code", code)
                                    .add("password", password);
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest()
                                 .actionPost()
                                 .url("https://203.0.113.10:9001/xp/user/reset_pwd")
                                 .stringEntity(JsonUtils.toJson(data))
                                 .callback(new MyHttpCallback<>(callback, String.class)));
    }

    /** 举报：被举报的内容（what 种类、which 编号，userId 其发布者），举报类别 type、说明、图片视频 */
    public static void report(String what, String which, String userId, String type, String content, String medias,
                              BaseHttpCallback<String> callback) {
        // Every argument becomes a same-named JSON field. medias is sent as one string, not as a
        // list.
        AssocArray data = AssocArray.array()
                                    .add("what", what)
                                    .add("which", which)
                                    .add("userId", userId)
                                    .add("type", type)
                                    .add("content", content)
                                    .add("medias", medias);
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest()
                                 .actionPost()
                                 .url("https://203.0.113.10:9001/xp/report/add")
                                 .stringEntity(JsonUtils.toJson(data))
                                 .callback(new MyHttpCallback<>(callback, String.class)));
    }

    /**
     * A GET with no parameters, parsed into a ServiceWrapper. The third MyHttpCallback argument is
     * a label string passed along with the type.
     */
    public static void getCategoryList(BaseHttpCallback<ServiceWrapper> callback) {
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest()
                                 .actionGet()
                                 .url("https://203.0.113.10:9001/xp/service/list")
                                 .callback(new MyHttpCallback<>(callback, ServiceWrapper.class, "擅长服务-需求类目")));
    }

    /**
     * The whole list is serialized as the JSON body. The reply is parsed as a String and carries
     * its own label, like getCategoryList.
     */
    public static void setMasterGoodService(List<MasterGoodServiceModel> data, BaseHttpCallback<String> callback) {
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest()
                                 .actionPost()
                                 .url("https://203.0.113.10:9001/xp/service/setup")
                                 .stringEntity(JsonUtils.toJson(data))
                                 .callback(new MyHttpCallback<>(callback, String.class, "擅长服务-提交")));
    }
}
