/*
 * Shares finish with onSuccess and logins with onLoginSuccess. onFail adds a message meant for the
 * user.
 */
package org.torbevo.social.callback;

import org.torbevo.social.model.SocialAccountInfo;

/**
 * 分享和三方登录共用的回调。
 */
public interface ShareCallback {
    void onSuccess();

    void onCancel();

    void onFail(Exception e, String errMsg);

    void onLoginSuccess(SocialAccountInfo info);
}
