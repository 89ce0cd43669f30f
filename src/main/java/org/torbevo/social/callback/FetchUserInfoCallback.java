package org.torbevo.social.callback;

/**
 * 取三方用户信息的回调（SocialPlatform.getUserInfo 的参数）。
 */
public interface FetchUserInfoCallback {
}
