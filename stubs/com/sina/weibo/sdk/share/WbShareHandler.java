// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk.share.WbShareHandler), a sign-in/share service.
// Sharing goes through the Weibo app; the stand-in answers as a phone without it and tells the user so.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** True once WbSdk.install has given the app key. */
    public boolean registerApp() {
        return WbSdk.getAuthInfo() != null;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Toast.makeText(activity, WbSdk.isWbInstall(activity) ? "微博客户端分享不可用" : "未安装微博客户端", Toast.LENGTH_LONG).show();
    }
}
