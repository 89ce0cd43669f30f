// Stand-in for the maker's push library com.core.android (PushCenter): starts JPush, registers one
// receiver for the JPush broadcasts and hands each, as a PushMsgModel, to the added callbacks.
package com.core.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushCenter {
    public static final PushCenter INSTANCE = new PushCenter();

    static final String REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    static final String NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    static final String MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    static final String NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private final List<OnPushActionCallback> callbacks = new ArrayList<OnPushActionCallback>();
    private final Set<String> tags = new LinkedHashSet<String>();
    private Context app;
    private BroadcastReceiver receiver;
    private int sequence;

    private PushCenter() {
    }

    public void initJPush(Application application) {
        if (app != null && app != application) {
            // 另一个 Application（新进程，测试里每个用例一个）：之前的登记都属于旧的那个
            callbacks.clear();
            receiver = null;
        }
        app = application;
        JPushInterface.init(application);
    }

    public void addCallback(Context context, OnPushActionCallback callback) {
        if (app == null) app = context.getApplicationContext();
        if (!callbacks.contains(callback)) callbacks.add(callback);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    dispatch(c, intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(REGISTRATION);
            filter.addAction(MESSAGE_RECEIVED);
            filter.addAction(NOTIFICATION_RECEIVED);
            filter.addAction(NOTIFICATION_OPENED);
            filter.addAction("cn.jpush.android.intent.CONNECTION");
            filter.addCategory(app.getPackageName());
            if (Build.VERSION.SDK_INT >= 33) {
                app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(receiver, filter);
            }
        }
    }

    public void addTag(String tag) {
        if (tag == null || tag.length() == 0) return;
        tags.add(tag);
        if (app != null) JPushInterface.addTags(app, ++sequence, Collections.singleton(tag));
        Set<String> now = new LinkedHashSet<String>(tags);
        for (OnPushActionCallback cb : new ArrayList<OnPushActionCallback>(callbacks)) cb.onTagAction(now);
    }

    void dispatch(Context context, Intent intent) {
        PushMsgModel m = new PushMsgModel();
        m.rawAction = intent.getAction();
        if (REGISTRATION.equals(m.rawAction)) m.action = 1;
        else if (NOTIFICATION_RECEIVED.equals(m.rawAction)) m.action = 2;
        else if (MESSAGE_RECEIVED.equals(m.rawAction)) m.action = 3;
        else if (NOTIFICATION_OPENED.equals(m.rawAction)) m.action = 4;
        Bundle b = intent.getExtras();
        if (b != null) {
            for (String key : b.keySet()) {
                Object v = b.get(key);
                String s = v == null ? null : String.valueOf(v);
                if (key.equals("cn.jpush.android.TITLE") || key.equals("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")) m.title = s;
                else if (key.equals("cn.jpush.android.MESSAGE") || key.equals("cn.jpush.android.ALERT")) m.message = s;
                else if (key.equals("cn.jpush.android.CONTENT_TYPE")) m.contenType = s;
                else if (key.equals("cn.jpush.android.MSG_ID")) m.msgId = s;
                else if (key.equals("cn.jpush.android.REGISTRATION_ID")) m.regId = s;
                else if (key.equals("cn.jpush.android.EXTRA")) m.extra = (s == null || s.length() == 0 || s.equals("{}")) ? null : s;
                else if (key.equals("cn.jpush.android.ALERT_TYPE")) m.alertType = toInt(s);
                else if (key.equals("cn.jpush.android.NOTIFICATION_ID")) m.notificationId = toInt(s);
                else if (v instanceof java.io.Serializable) m.remainField.put(key, v);
            }
        }
        if (m.regId == null) m.regId = JPushInterface.getRegistrationID(context);
        for (OnPushActionCallback cb : new ArrayList<OnPushActionCallback>(callbacks)) cb.onPushAction(m);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
