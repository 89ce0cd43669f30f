/*
 * Abstract base for one third-party platform. Subclasses implement init, login, fetching user
 * info, and sharing articles or images. Only shareArticle reports its result through a
 * ShareCallback; the other methods return nothing through this type.
 */
package org.torbevo.social;

import android.app.Activity;
import android.content.Context;

import org.torbevo.social.callback.FetchUserInfoCallback;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.ShareArticle;

/**
 * 一个三方平台（微博等）的登录和分享。
 */
public abstract class SocialPlatform {

    public abstract void init(Context context);

    public abstract void login(Activity activity);

    public abstract void getUserInfo(FetchUserInfoCallback callback);

    public abstract void shareArticle(Activity activity, ShareArticle article, ShareCallback callback);

    public abstract void shareImage(Activity activity, String imagePath);
}
