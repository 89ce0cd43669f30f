/*
 * Provides Weibo login and web-page sharing as a singleton SocialPlatform. Login keeps the calling
 * activity and starts client SSO, and the listener saves a valid token on the UI thread and
 * reports outcomes with toasts. Sharing registers the SDK with credentials from SocialCenter and
 * reports failure through the callback when the client is absent. Otherwise it builds a web-page
 * message and, from the main thread, downloads the cover image, attaches a scaled JPEG thumbnail
 * when a local path comes back, and hands the message to the share handler. init, getUserInfo and
 * shareImage have empty bodies.
 */
package org.torbevo.social;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import org.torbevo.social.callback.FetchUserInfoCallback;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.ShareArticle;
import org.torbevo.social.utils.SocialUtils;

public class PlatformWB extends SocialPlatform {
    private PlatformWB() {
    }


    /**
     * Returns the one instance, created when InstanceHolder is first loaded by this call; the
     * JVM's class initialization makes that creation happen once.
     */
    public static PlatformWB getDefault() {
        return InstanceHolder.instance;
    }

    /**
     * Set by login and read by the auth listener for toasts and token storage, so the listener
     * depends on login having run first.
     */
    private Activity activity;

    @Override
    public void init(Context context) {

    }

    @Override
    public void login(Activity activity) {
        this.activity = activity;
        // A new SsoHandler is created for every login and kept in mSsoHandler.
        mSsoHandler = new SsoHandler(activity);
        mSsoHandler.authorizeClientSso(new SelfWbAuthListener());
    }


    private SsoHandler mSsoHandler;
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token is assigned, persisted and announced on the UI thread; a token whose
            // session is invalid is still assigned but neither written nor toasted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                        Toast.makeText(activity,
                                "登录成功", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Unlike onSuccess, cancel and failure show their toasts directly without posting to
            // the UI thread.
            Toast.makeText(activity, "取消登录", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(activity, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 当前应用的 access token
     */
    private Oauth2AccessToken mAccessToken;

    @Override
    public void getUserInfo(FetchUserInfoCallback callback) {

    }




    @Override
    public void shareArticle(final Activity context, final ShareArticle article, ShareCallback callback) {
        AuthInfo authInfo = new AuthInfo(context,
                SocialCenter.getDefault().appIdWb,
                SocialCenter.getDefault().wbRedirectUrl,
                SocialCenter.getDefault().wbScope);
        // Registration runs on every share with the current SocialCenter values, ahead of the
        // install check and the share handler that rely on it.
        WbSdk.install(context, authInfo);
        if (!WbSdk.isWbInstall(context)) {
            callback.onFail(new Exception("Weibo not installed"), "未安装微博客户端");
            return;
        }

        final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        WebpageObject mediaObject = new WebpageObject();
        // A random UUID gives each shared page its own identifier.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = article.title;
        mediaObject.description = article.desc;

        mediaObject.actionUrl = article.redirectUrl;
        mediaObject.defaultText = "分享网页";



        weiboMessage.mediaObject = mediaObject;
        final WebpageObject finalMediaObject = mediaObject;
        // Posting to the main looper starts the download from the main thread whichever thread
        // called shareArticle.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SocialUtils.getImageFromUrl(context, article.imageUrl, new SocialUtils.OnDownloadCallback() {
                    @Override
                    public void onFinish(String imagePathLocal) {
                        // With an empty path no thumbnail is set, but the message is still shared.
                        if(!LibSocialUtils.isEmpty(imagePathLocal)){
                            int width=75;
                            Bitmap bitmap1= SocialUtils.getBitmapFromPath(imagePathLocal);
                            // Height keeps the aspect ratio with integer division: a 600x400 image
                            // gives 75*400/600 = 50.
                            int height=width*bitmap1.getHeight()/bitmap1.getWidth();
                            Bitmap thumb = Bitmap.createScaledBitmap(bitmap1, width, height, true);
                            //  压缩
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 100 JPEG bytes of the 75-pixel-wide thumbnail become the
                            // message's thumbData.
                            thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] data = baos.toByteArray();
                            finalMediaObject.thumbData = data;
                            SocialLogger.e("share", "封面图大小："+SocialUtils.getBitmapSize(bitmap1));
                            SocialLogger.e("share", "封面图压缩后大小："+SocialUtils.getBitmapSize(thumb));
                            // The full-size bitmap is recycled only after both sizes are logged,
                            // since the first log reads it.
                            bitmap1.recycle();
                        }
                        WbShareHandler shareHandler = new WbShareHandler(context);
                        // The handler is registered before shareMessage sends the message built
                        // above.
                        shareHandler.registerApp();
                        shareHandler.shareMessage(weiboMessage, false);
                    }
                });
            }
        });




    }

    @Override
    public void shareImage(Activity activity, String imagePath) {

    }

    private static final class InstanceHolder {
        private static final PlatformWB instance = new PlatformWB();
    }
}
