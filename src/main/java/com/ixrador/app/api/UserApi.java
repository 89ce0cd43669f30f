/*
 * Groups the user profile, account and push calls as static methods that each send one request and
 * report back only through the given BaseHttpCallback. Reads use GET, some changes send a JSON
 * body from an AssocArray and others send named parameters through param. The three profile edits
 * share one update endpoint, differ only in which fields they put in the body, and submit through
 * HttpSupport.submitAnyRequestAsync, while the other methods submit through Httper. No state is
 * kept between calls.
 */
package com.ixrador.app.api;

import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.CompanyDetailModel;
import com.lorvatix.model.UserInfo2Model;
import com.lorvatix.model.UserInfo3Model;
import com.ixrador.app.http.Httper;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class UserApi {

    /**
     * 获取个人资料
     */
    public static void getUserInfo(BaseHttpCallback<UserInfo2Model> callback) {
        // No arguments are sent; the URL marks the profile as the caller's own ("mine"), and it
        // comes back as a UserInfo2Model.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/user/profile/mine")
                .callback(new MyHttpCallback<>(callback, UserInfo2Model.class, "个人资料-获取个人资料")));
    }

    /**
     * 绑定三方账号
     */
    public static void bindAuth(String platform, String openId, BaseHttpCallback<String> callback) {
        // platform and openId go through param rather than a JSON body, so they travel as two
        // separate named parameters instead of one serialized object.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/user/bind/oauth")
                .param("platform", platform)
                .param("openId", openId)
                .callback(new MyHttpCallback<>(callback, String.class, "绑定三方账号")));
    }

    /**
     * 个人资料(中心)
     */
    public static void getUserInfoCenter(String master, BaseHttpCallback<UserInfo3Model> callback) {
        // master is forwarded unchanged as a query parameter; the reply is read as a
        // UserInfo3Model.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/user/center")
                .queryString("master", master)
                .callback(new MyHttpCallback<>(callback, UserInfo3Model.class, "个人资料-个人资料(中心)")));
    }

    /**
     * 修改昵称
     */
    public static void editNickName(String nickname, BaseHttpCallback<String> callback) {
        // Only nickname goes into the body, so this call to the shared update endpoint carries a
        // single field, e.g. {"nickname":"abc"}.
        AssocArray params = AssocArray.array()
                .add("nickname", nickname);
        // Submitted through HttpSupport.submitAnyRequestAsync rather than Httper, the same as the
        // other two profile edits below.
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/user/profile/update")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, String.class, "个人资料-修改昵称")));
    }

    /**
     * 修改头像
     */
    public static void editHeadIcon(String headIcon, BaseHttpCallback<String> callback) {
        // Shares the update URL with editNickName; here the body holds just headIcon.
        AssocArray params = AssocArray.array()
                .add("headIcon", headIcon);
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/user/profile/update")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, String.class, "个人资料-修改头像")));
    }

    /**
     * 修改地址
     */
    public static void editAddress(String address, String addressDetail, String lon, String lat, BaseHttpCallback<String> callback) {
        // lon and lat are strings, so any formatting of the coordinates is up to the caller; all
        // four fields go in one body.
        AssocArray params = AssocArray.array()
                .add("address", address)
                .add("addressDetail", addressDetail)
                .add("lon", lon)
                .add("lat", lat);
        HttpSupport.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/user/profile/update")
                .stringEntity(JsonUtils.toJson(params))
                .callback(new MyHttpCallback<>(callback, String.class, "个人资料-修改地址")));
    }

    /**
     * 厂商详情
     */
    public static void getCompanyDetail(BaseHttpCallback<CompanyDetailModel> callback) {
        // No id is sent, and the firm details come back as a CompanyDetailModel.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/user/firm/detail")
                .callback(new MyHttpCallback<>(callback, CompanyDetailModel.class, "厂商-厂商详情")));
    }

    /**
     * 退出登录
     */
    public static void logout(BaseHttpCallback<String> callback) {
        // Logout is a plain GET with no parameters, and the reply is read as a String.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/user/logout")
                .callback(new MyHttpCallback<>(callback, String.class, "退出登录")));
    }

    /**
     * 上报jpush id
     */
    public static void reportJPushId(String registrationId, BaseHttpCallback<String> callback) {
        // The push registration id is sent unchanged as a named parameter.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/user/update/push")
                .param("registrationId", registrationId)
                .callback(new MyHttpCallback<>(callback, String.class, "上报极光")));
    }
}
