/*
 * Singleton that stores the signed-in user as JSON under one UserDefault key and caches the parsed
 * object. Being logged in means the stored JSON is non-empty, so the state survives restarts.
 * Login and profile updates save, then notify. Logout clears the cache, stores an empty string and
 * then passes the old object to listeners. Listeners are kept in insertion order by key, so
 * registering the same key again replaces the earlier listener.
 */
package com.lorvatix.app.account;

import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.core.kv.sp.UserDefault;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前登录用户：以 JSON 存在 UserDefault 里，重启后仍在；登录、登出、资料变化时通知按 key 注册的监听。
 */
public class UserCenter {

    private static final String KEY_USER = "user_center_current_user";

    private static final UserCenter instance = new UserCenter();

    public static UserCenter getDefault() {
        return instance;
    }

    /**
     * Keyed so a page can register with itself as the key and later unregister without holding the
     * listener. Every access synchronizes on the map.
     */
    private final Map<Object, OnLoginStatusChangeListener> listeners = new LinkedHashMap<>();

    /** 内存里的当前用户，首次读取时从存储里解析 */
    private Object currentUser;

    public boolean isLogin() {
        return Lang.isNotEmpty(getUserJson());
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentUser(Class<T> clazz) {
        // The cache is used only when it holds an instance of the requested class. Otherwise the
        // JSON is parsed into clazz and replaces the cache, so alternating between classes parses
        // again each time.
        if (clazz.isInstance(currentUser)) {
            return (T) currentUser;
        }
        String json = getUserJson();
        // Empty stored JSON means logged out, and null is returned.
        if (Lang.isEmpty(json)) {
            return null;
        }
        T user = JsonUtils.parse(json, clazz);
        currentUser = user;
        return user;
    }

    public void notifyLoginOk(Object user) {
        // Saving comes before notifying, so listeners that call getCurrentUser see the new user.
        saveUser(user);
        for (OnLoginStatusChangeListener l : copyListeners()) {
            l.onLogin(user);
        }
    }

    public void refreshUserInfo(Object user) {
        saveUser(user);
        for (OnLoginStatusChangeListener l : copyListeners()) {
            l.onUserInfoChanged(user);
        }
    }

    public void notifyLogout() {
        // The object passed to onLogout is the in-memory cache, which is null if nothing was read
        // or saved since the process started.
        Object old = currentUser;
        currentUser = null;
        // An empty string matches the default in getUserJson, so isLogin turns false.
        UserDefault.getInstance().put(KEY_USER, "");
        for (OnLoginStatusChangeListener l : copyListeners()) {
            l.onLogout(old);
        }
    }

    public void register(Object key, OnLoginStatusChangeListener listener) {
        synchronized (listeners) {
            listeners.put(key, listener);
        }
    }

    public void unregister(Object key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    private void saveUser(Object user) {
        currentUser = user;
        // The cache holds the very object passed in, so getCurrentUser with its class returns it
        // without parsing.
        UserDefault.getInstance().put(KEY_USER, JsonUtils.toJson(user));
    }

    private String getUserJson() {
        return UserDefault.getInstance().get(KEY_USER, "");
    }

    /** 回调里可能注销监听（如页面 finish），所以遍历副本 */
    private List<OnLoginStatusChangeListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners.values());
        }
    }

    public interface OnLoginStatusChangeListener {
        void onLogin(Object data);

        void onLogout(Object data);

        void onUserInfoChanged(Object data);
    }
}
