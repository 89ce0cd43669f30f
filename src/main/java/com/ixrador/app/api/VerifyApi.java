/*
 * Wraps the identity and qualification requests for individuals, masters and companies as static
 * builders that submit through Httper and answer through the given BaseHttpCallback. userVerify
 * fetches a VerifyModel, and userVerifySuccess is a separate GET that sends nothing. Uploads and
 * applications send named parameters with param, and the queries are GETs without arguments.
 */
package com.ixrador.app.api;

import com.lorvatix.app.http.HttpSupport;
import com.lorvatix.app.http.MyHttpCallback;
import com.lorvatix.model.VerifyCompanyModel;
import com.lorvatix.model.VerifyModel;
import com.ixrador.app.http.Httper;

import org.torbevo.http.callback.BaseHttpCallback;

public class VerifyApi {

    /**
     * 个人实名认证
     */
    public static void userVerify(BaseHttpCallback<VerifyModel> callback) {
        // No arguments; the reply is parsed into a VerifyModel for the caller.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/apply/get_ali_token")
                .callback(new MyHttpCallback<>(callback, VerifyModel.class, "实名认证-个人实名认证")));
    }

    /**
     * 个人实名认证-成功回调
     */
    public static void userVerifySuccess(BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/apply/report_ali_finish")
                .callback(new MyHttpCallback<>(callback, String.class, "实名认证-个人实名认证成功回调")));
    }

    /**
     * 师傅-资质上传
     */
    public static void masterVerifyCert(String cert1, String cert2, String cert3, String cert4, BaseHttpCallback<String> callback) {
        // The four cert values are added in order, cert1 to cert4, each under its own parameter
        // name.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/apply/master/cert/upload")
                .param("cert1", cert1)
                .param("cert2", cert2)
                .param("cert3", cert3)
                .param("cert4", cert4)
                .callback(new MyHttpCallback<>(callback, String.class, "实名认证-师傅资质上传")));
    }

    /**
     * 师傅-资质审核信息获取
     */
    public static void getMasterVerifyCert(BaseHttpCallback<String> callback) {
        // Although this is a query, the result stays a raw String, so any parsing falls to the
        // callback.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/apply/master/cert/get")
                .callback(new MyHttpCallback<>(callback, String.class, "实名认证-师傅资质审核信息获取")));
    }

    /**
     * 厂商-资质申请
     */
    public static void compVerifyCert(String isBoss, String companyPhoto, String companyPhoto2, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionPost()
                .url("https://203.0.113.1:9001/xp/apply/company/apply")
                .param("isBoss", isBoss)
                .param("companyPhoto", companyPhoto)
                .callback(new MyHttpCallback<>(callback, String.class, "实名认证-厂商资质申请")));
    }

    /**
     * 厂商-资质审核查询
     */
    public static void getCompVerifyCert(BaseHttpCallback<VerifyCompanyModel> callback) {
        // The review state comes back as a VerifyCompanyModel; nothing is sent with the GET.
        Httper.submitAnyRequestAsync(HttpSupport.getRequest().actionGet()
                .url("https://203.0.113.1:9001/xp/apply/company/detail")
                .callback(new MyHttpCallback<>(callback, VerifyCompanyModel.class, "实名认证-厂商资质审核查询")));
    }

}
