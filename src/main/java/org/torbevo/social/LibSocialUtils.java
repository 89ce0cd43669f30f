/*
 * Static holder that init fills with the Application and the host's network implementation. Other
 * social classes read these package-private fields, which stay null until init runs.
 */
package org.torbevo.social;

import android.app.Application;

/**
 * 社交库的初始化入口：保存 Application 和网络实现。
 */
public class LibSocialUtils {

    static Application app;
    static HttpInterface http;

    public static void init(Application application, HttpInterface httpInterface) {
        app = application;
        http = httpInterface;
    }

    public static HttpInterface getHttp() {
        return http;
    }

    public static boolean isEmpty(String s) {
        return org.torbevo.core.Lang.isEmpty(s);
    }
}
