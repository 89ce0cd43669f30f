/*
 * Static logging front end over the Logger library. init adds a logcat adapter and a disk adapter
 * once, behind a synchronized flag, and the two helpers tag messages as common or http.
 * String.valueOf turns a null message into the text null.
 */
package com.lorvatix.app;

import com.lorvatix.app.log.MyDiskLogAdapter;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * 日志：init 后同时输出到 logcat 和本地 csv 文件（log/MyDiskLogAdapter）。init 之前的日志被丢弃。
 */
public class Logs {

    private static boolean inited = false;

    public static synchronized void init() {
        // Repeat calls return early, so the adapters are never added twice, which would duplicate
        // every line.
        if (inited) return;
        inited = true;
        Logger.addLogAdapter(new AndroidLogAdapter());
        Logger.addLogAdapter(new MyDiskLogAdapter());
    }

    public static void logCommon(String msg) {
        Logger.t("common").i(String.valueOf(msg));
    }

    public static void logHttp(String msg) {
        Logger.t("http").i(String.valueOf(msg));
    }
}
