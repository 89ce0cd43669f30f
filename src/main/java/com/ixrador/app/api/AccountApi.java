/*
 * Wraps the account endpoints of the backend as static asynchronous calls. Each method gets a
 * fresh request from HttpSupport.getRequest(), sets the HTTP verb and a fixed endpoint on the same
 * host, and attaches its arguments either as a JSON body built from an AssocArray or as a query
 * string. It then hands the request to Httper.submitAnyRequestAsync. Results reach the caller only
 * through the supplied BaseHttpCallback, which is wrapped in a MyHttpCallback together with the
 * expected result type and a short label. No state is kept between calls, so the methods can be
 * called in any order.
 */
package com.ixrador.app.api;

import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.AuthTokenModel;
import com.lorvatix.model.LoginThirdModel;
import com.ixrador.app.http.Httper;
import com.ixrador.app.model.common.VersionModel;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class AccountApi {


    /**
     * Posts the one-time code login as a JSON body, with the response parsed into AuthTokenModel.
     * The third key is "oauth2_id" in snake case, unlike the camel-case keys used elsewhere, so
     * the server field name must stay exactly as written.
     */
    public static void loginByCode(String account, String code, String oauth2Id, BaseHttpCallback<AuthTokenModel> callback) {
        AssocArray param = AssocArray.array()
                .add("account", account)
                .add("code", code)
                .add("oauth2_id", oauth2Id);
        // The AssocArray is serialized once into a string and sent as the raw request entity, so
        // the key names above are the wire format.
        String json = JsonUtils.toJson(param);

        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/user/login_code")
                .stringEntity(json)
                .callback(new MyHttpCallback<AuthTokenModel>(callback, AuthTokenModel.class, "登录")));
    }

    /**
     * Same JSON-body pattern as loginByCode, with the platform, openId and token keys, and the
     * result parsed as LoginThirdModel.
     */
    public static void loginByThirdParty(String platform, String openId, String token, BaseHttpCallback<LoginThirdModel> callback){
        AssocArray param = AssocArray.array()
                .add("platform", platform)
                .add("openId", openId)
                .add("token", token);
        String json = JsonUtils.toJson(param);

        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/user/login_3rd")
                .stringEntity(json)
                .callback(new MyHttpCallback<>(callback, LoginThirdModel.class, "第三方登录")));
    }

    /**
     * A parameterless GET; any server reply body is handed back as a plain String.
     */
    public static void loginOut(BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/user/logout")
                .callback(new MyHttpCallback<>(callback, String.class, "登出")));

    }
    //1.发送验证码
    public static void getCode(String phoneNumber, BaseHttpCallback<String> callback) {
        // The phone number goes out as the query parameter "account", not "phoneNumber", and the
        // request is a GET with no body.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet().url("https://203.0.113.10:9001/xp/code/send").queryString("account", phoneNumber)
                .callback(new MyHttpCallback<String>(callback, String.class, "发验证码")));

    }


    /**
     * {
     *   "lat": "string", // 纬度
     *   "lon": "string" // 经度
     *    "areaCode":"string" //地区编码
     * }
     */
    public static void setLocation(String lat, String lon, String areaCode, BaseHttpCallback<String> callback){
        // Coordinates travel as strings, matching the JSON shape in the comment above; they are
        // not parsed or range-checked here.
        AssocArray param = AssocArray.array()
                .add("lat", lat)
                .add("lon", lon)
                .add("areaCode", areaCode);
        String json = JsonUtils.toJson(param);
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.10:9001/xp/user/update/location")
                .stringEntity(json)
                .callback(new MyHttpCallback<>(callback, String.class, "更新设备实时位置")));
    }

    //检查新版本
    public static void getVersionInfo(BaseHttpCallback<VersionModel> callback){
        // Parameterless GET whose response is mapped onto VersionModel.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.10:9001/xp/common/version")
                .callback(new MyHttpCallback<>(callback, VersionModel.class, "检查新版本")));
    }
}
