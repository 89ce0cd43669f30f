/*
 * Static shortcuts to the current user held by UserCenter's default instance: login state, the
 * AuthTokenModel, its uid and its token. refreshUser copies the token, the uid and, when user info
 * is present, the phone and nickname into SharedPreferenceUtil. It then passes the user to
 * notifyLoginOk if nobody is logged in yet, or to refreshUserInfo otherwise.
 */
package com.lorvatix.app.account;

import com.ixrador.app.util.SharedPreferenceUtil;
import com.lorvatix.model.AuthTokenModel;
import com.lorvatix.model.UserInfoModel;

import org.torbevo.core.AppCore;
import org.torbevo.core.Lang;

public class MyUser {

    public static boolean isLogin() {
        return UserCenter.getDefault().isLogin();
    }

    public static AuthTokenModel user(){
        return UserCenter.getDefault().getCurrentUser(AuthTokenModel.class);
    }

    public static void setUserInfo(UserInfoModel userInfo){
        // Call this only while a user exists, because the result of user() is used without a null
        // check.
        AuthTokenModel user = user();
        user.setUserInfo(userInfo);
        refreshUser(user);
    }

    public static String getUid() {
        AuthTokenModel user = user();
        return user != null ? user.getUid() : null;
    }

    public static String getToken() {
        AuthTokenModel user = user();
        // Unlike getUid, this gives an empty string rather than null when no user exists.
        return user != null ? user.getToken() : "";
    }

    public static boolean isMe(String mUid) {
        // With no current user, getUid() returns null, and String.equals(null) is false.
        return Lang.snull(mUid).equals(getUid());
    }

    public static void refreshUser(AuthTokenModel user) {
        // Httper 和 MyOkHttpUtil 从 SharedPreferenceUtil 读 token、userId、手机号和昵称
        SharedPreferenceUtil.saveUserToken(AppCore.app(), user.getToken());
        SharedPreferenceUtil.saveUserId(AppCore.app(), user.getUid());
        if (user.getUserInfo() != null) {
            SharedPreferenceUtil.saveUserPhone(AppCore.app(), user.getUserInfo().getMobile());
            SharedPreferenceUtil.saveUserNickName(AppCore.app(), user.getUserInfo().getNickname());
        }

        // The login check runs after the preferences are written, so both branches see the same
        // stored values.
        if(!isLogin()){
            UserCenter.getDefault().notifyLoginOk(user);
        }else {
            UserCenter.getDefault().refreshUserInfo(user);
        }
    }
}
