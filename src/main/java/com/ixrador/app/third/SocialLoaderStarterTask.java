/*
 * Runs as a startup task that configures the social and payment libraries and then reports
 * completion. It registers WeChat, QQ and Weibo app identifiers and platform details with the
 * shared SocialCenter, and sets the WeChat pay identifier on PayCenter. It gives LibSocialUtils an
 * HttpInterface whose downloads and GET requests go through the app's Httper emitter. Every step
 * runs synchronously inside doTask, so the callback fires only after all of them.
 */
package com.ixrador.app.third;

import android.app.Application;

import com.ixrador.app.http.Httper;

import java.io.File;

import org.torbevo.core.AssocArray;
import org.torbevo.core.starter.StarterCallback;
import org.torbevo.core.starter.StarterTask;
import org.torbevo.http.callback.ProgressResponseListener;
import org.torbevo.pay.PayCenter;
import org.torbevo.social.HttpInterface;
import org.torbevo.social.LibSocialUtils;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.SocialLogger;

public class SocialLoaderStarterTask extends StarterTask {

    /**
     * Shared instance, built with no init parameters.
     */
    public static final SocialLoaderStarterTask INSTANCE = new SocialLoaderStarterTask(null);

    public SocialLoaderStarterTask(AssocArray initParams) {
        super(initParams);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        SocialCenter.getDefault().setAppIdWx("YOUR_WX_APP_ID");
        SocialCenter.getDefault().setPlatformInfoWx("YOUR_WX_APP_SECRET", "YOUR_WX_APP_ID", "snsapi_userinfo");
        SocialCenter.getDefault().setAppIdQQ("YOUR_QQ_APP_ID");
        SocialCenter.getDefault().setAppIdWb("YOUR_WEIBO_APP_KEY");
        SocialCenter.getDefault().setPlatformInfoWb("https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        LibSocialUtils.init(app, new HttpInterface() {
            @Override
            public File download(String url, String path) {
                // The download result is only logged; the returned File is built from the
                // requested path whether or not the download produced data there.
                SocialLogger.e("share", "下载完成：" + Httper.getEmitter().download(url, new File(path), new ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                        SocialLogger.i("share", "图片下载：" + bytesRead + "/" + contentLength);
                    }
                }).data);
                return new File(path);
            }

            @Override
            public String requestGet(String url) {
                // Blocks until the GET completes, since fireSync is synchronous, and returns the
                // response body data.
                return Httper.getEmitter().fireSync(Httper.getRequest().actionGet().url(url)).data;
            }
        });

        PayCenter.getDefault().setWXInfo("YOUR_WX_PAY_APP_ID");

        // Reports success with an empty message and no failure or result object, which lets the
        // starter move on.
        callback.onFinish("", true, null, null);
    }
}
