/*
 * Singleton that routes login and share requests by platform number to WeChat, QQ or Weibo
 * handling, and reports each outcome through a ShareCallback. The configuration fields must be set
 * through the setters before login or share. WeChat login runs in two steps: loginWx stores the
 * callback, then onWxResp, reached through WXEntryActivity, takes it back and exchanges the code
 * for an openid on a background thread, posting the result to the main thread. Weibo login keeps
 * its SsoHandler so that tryToGetQQCallback can pass the activity result to it.
 */
package org.torbevo.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.net.URLEncoder;

import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.ShareArticle;
import org.torbevo.social.model.SocialAccountInfo;

/**
 * 三方登录入口。平台编号：1 微博，2 QQ，3 QQ空间，4 微信，5 微信朋友圈。
 * 登录的结果（成功、取消、失败）都交给 ShareCallback。
 */
public class SocialCenter {

    /**
     * Created eagerly when the class loads, so every caller shares one configuration and one
     * pending WeChat login callback.
     */
    private static final SocialCenter instance = new SocialCenter();

    public static SocialCenter getDefault() {
        return instance;
    }

    private SocialCenter() {
    }

    public String appIdWx;
    public String wxSecret;
    /**
     * Scope sent in the WeChat auth request unless setPlatformInfoWx replaces it. Passing a null
     * scope there replaces this default with null.
     */
    public String wxScope = "snsapi_userinfo";
    public String appIdQQ;
    public String appIdWb;
    public String wbRedirectUrl;
    public String wbScope;

    /** 正在等微信授权结果的回调 */
    private ShareCallback wxLoginCallback;
    /**
     * Kept from loginWb until tryToGetQQCallback forwards the activity result. Each Weibo login
     * replaces it.
     */
    private SsoHandler wbSsoHandler;
    /**
     * Posts background results back to the main looper, so callbacks may touch views.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public void setAppIdWx(String appId) {
        this.appIdWx = appId;
    }

    /**
     * The argument order is secret, appId, scope. The secret is needed later, when onWxResp
     * exchanges the auth code for a token.
     */
    public void setPlatformInfoWx(String secret, String appId, String scope) {
        this.wxSecret = secret;
        this.appIdWx = appId;
        this.wxScope = scope;
    }

    public void setAppIdQQ(String appId) {
        this.appIdQQ = appId;
    }

    public void setAppIdWb(String appId) {
        this.appIdWb = appId;
    }

    public void setPlatformInfoWb(String redirectUrl, String scope) {
        this.wbRedirectUrl = redirectUrl;
        this.wbScope = scope;
    }

    public void login(int platform, Activity activity, ShareCallback callback) {
        // Platforms 4 and 5 share the WeChat login, and 2 and 3 share the QQ path. Any other
        // number, for example 0, fails at once with an IllegalArgumentException.
        if (platform == 4 || platform == 5) {
            loginWx(activity, callback);
        } else if (platform == 2 || platform == 3) {
            loginQQ(activity, callback);
        } else if (platform == 1) {
            loginWb(activity, callback);
        } else {
            callback.onFail(new IllegalArgumentException("platform " + platform), "不支持的登录方式");
        }
    }

    /**
     * 分享面板（ShareDialog 等）选中的平台：微信会话/朋友圈发网页消息，QQ 没有 SDK，微博交给 PlatformWB。
     */
    public void share(int platform, Activity activity, ShareArticle article, ShareCallback callback) {
        if (platform == 4 || platform == 5) {
            // Creates and registers a fresh API object on every call using appIdWx, so that id
            // must be set first.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appIdWx, true);
            api.registerApp(appIdWx);
            if (!api.isWXAppInstalled()) {
                callback.onFail(new Exception("WeChat not installed"), "未安装微信");
                return;
            }
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = article.redirectUrl;
            WXMediaMessage msg = new WXMediaMessage(page);
            msg.title = article.title;
            msg.description = article.desc;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string tags the request with the current time in milliseconds.
            req.transaction = "share_" + System.currentTimeMillis();
            req.message = msg;
            // Platform 5 posts to the WeChat timeline; platform 4 sends to a chat session.
            req.scene = platform == 5 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            // sendReq returns whether the request was handed to WeChat. onSuccess therefore
            // follows that return value, before any WeChat response arrives.
            if (api.sendReq(req)) {
                callback.onSuccess();
            } else {
                callback.onFail(new Exception("sendReq failed"), "微信分享失败");
            }
        } else if (platform == 2 || platform == 3) {
            // Both QQ outcomes are failures; the message only says whether QQ is installed.
            boolean qq = isInstalled(activity, "com.tencent.mobileqq");
            callback.onFail(new Exception(qq ? "QQ SDK" : "QQ not installed"), qq ? "暂不支持QQ分享" : "未安装QQ");
        } else if (platform == 1) {
            // Weibo sharing is handed on together with the same callback, which then receives the
            // result.
            PlatformWB.getDefault().shareArticle(activity, article, callback);
        } else {
            callback.onFail(new IllegalArgumentException("platform " + platform), "不支持的分享方式");
        }
    }

    private void loginWx(Activity activity, ShareCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appIdWx, true);
        api.registerApp(appIdWx);
        if (!api.isWXAppInstalled()) {
            callback.onFail(new Exception("WeChat not installed"), "未安装微信");
            return;
        }
        // The state value is built from the current time in milliseconds.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = wxScope;
        req.state = "login_" + System.currentTimeMillis();
        // The callback is stored before sendReq so the response handler can find it. A later login
        // overwrites any earlier pending callback.
        wxLoginCallback = callback;
        if (!api.sendReq(req)) {
            // Cleared after a failed send, so a response that arrives later cannot reach this
            // callback.
            wxLoginCallback = null;
            callback.onFail(new Exception("sendReq failed"), "微信授权失败");
        }
    }

    /**
     * 微信授权返回（WXEntryActivity 转来）：用 code 换 openid。
     */
    void onWxResp(BaseResp resp) {
        // Read and cleared first, so each login callback gets at most one result. A response with
        // no pending login, or of any type other than an auth response (such as a share response),
        // is dropped.
        final ShareCallback callback = wxLoginCallback;
        wxLoginCallback = null;
        if (callback == null || !(resp instanceof SendAuth.Resp)) return;
        // A user cancel maps to onCancel. Any other code that is not ERR_OK becomes a failure that
        // carries the code.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            callback.onFail(new Exception("errCode " + resp.errCode), "微信授权失败");
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        // The token exchange is a blocking GET through the host's HttpInterface, so it runs on a
        // new thread instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String openid = null;
                Exception error = null;
                try {
                    // URLEncoder.encode throws on a null argument, so a missing appIdWx, wxSecret
                    // or code ends in the catch and then in a failure callback. The same happens
                    // if init never set the HttpInterface.
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + URLEncoder.encode(appIdWx, "UTF-8")
                            + "&secret=" + URLEncoder.encode(wxSecret, "UTF-8")
                            + "&code=" + URLEncoder.encode(code, "UTF-8")
                            + "&grant_type=authorization_code";
                    String body = LibSocialUtils.http.requestGet(url);
                    // optString with a null fallback leaves openid null when the reply has no
                    // openid field, for example an error object. A body that is not JSON throws
                    // and is caught.
                    openid = new JSONObject(body).optString("openid", null);
                } catch (Exception e) {
                    error = e;
                }
                final String finalOpenid = openid;
                final Exception finalError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null openid fails with the caught exception if there was
                        // one, and otherwise with a generic no-openid exception.
                        if (LibSocialUtils.isEmpty(finalOpenid)) {
                            callback.onFail(finalError != null ? finalError : new Exception("no openid"), "微信登录失败");
                        } else {
                            SocialAccountInfo info = new SocialAccountInfo();
                            info.openid = finalOpenid;
                            callback.onLoginSuccess(info);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 这个构建里没有 QQ 的 SDK：没装 QQ 时和装了 QQ 时都以失败结束。
     */
    private void loginQQ(Activity activity, ShareCallback callback) {
        // The installed check decides only which failure message is shown.
        if (!isInstalled(activity, "com.tencent.mobileqq")) {
            callback.onFail(new Exception("QQ not installed"), "未安装QQ");
        } else {
            callback.onFail(new UnsupportedOperationException("QQ SDK"), "暂不支持QQ登录");
        }
    }

    private void loginWb(Activity activity, final ShareCallback callback) {
        // Installs the SDK with the current app key, redirect URL and scope on each login, so
        // setAppIdWb and setPlatformInfoWb must run first.
        WbSdk.install(activity, new AuthInfo(activity, appIdWb, wbRedirectUrl, wbScope));
        wbSsoHandler = new SsoHandler(activity);
        // Client SSO hands control to the Weibo app. Its result only arrives when the hosting
        // Activity forwards onActivityResult to tryToGetQQCallback.
        wbSsoHandler.authorizeClientSso(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // A token that is not session-valid counts as a failure. A valid token's uid
                // becomes the account's openid.
                if (token.isSessionValid()) {
                    SocialAccountInfo info = new SocialAccountInfo();
                    info.openid = token.getUid();
                    callback.onLoginSuccess(info);
                } else {
                    callback.onFail(new Exception("invalid token"), "微博授权失败");
                }
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(WbConnectErrorMessage msg) {
                // The SDK's error message serves as both the exception text and the message shown
                // to the user.
                callback.onFail(new Exception(msg.getErrorMessage()), msg.getErrorMessage());
            }
        });
    }

    /**
     * Activity.onActivityResult 里调用：把授权页的结果交给等待中的授权（这个构建里没有 QQ SDK，只有微博 SSO 会等结果）。
     */
    public void tryToGetQQCallback(int requestCode, int resultCode, Intent data) {
        // Does nothing if no Weibo login has started. The handler is kept after use, so a later
        // call forwards again to the same handler.
        if (wbSsoHandler != null) {
            wbSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Looks the package up by name; NameNotFoundException is taken to mean the package is not
     * installed.
     */
    private static boolean isInstalled(Activity activity, String pkg) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
