/*
 * A foreground service that keeps the order-grab notification posted while it runs. From Android
 * 8.0 on, start uses startForegroundService, which requires startForeground to be called soon
 * after. onStartCommand does that: it resets RobNotificationManager with this service, then posts
 * its notification under the manager's id. onDestroy drops the foreground state and cancels the
 * manager's notification.
 */
package com.ixrador.app.notity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lorvatix.app.Logs;
import com.ixrador.app.util.RobNotificationManager;

/**
 * 前台服务
 */
public class MyNotificationService extends Service {

    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, MyNotificationService.class));
        } else {
            context.startService(new Intent(context, MyNotificationService.class));
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MyNotificationService.class));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers use only start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        Logs.logCommon("aaaaaaaaaa-onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logs.logCommon("aaaaaaaaaa-onStartCommand");

        // reset runs first; the id and the notification are then both read from the same
        // RobNotificationManager singleton.
        RobNotificationManager.getDefault().reset(this, 1);

        int notifyId = RobNotificationManager.getDefault().getNotifyId();

        startForeground(notifyId, RobNotificationManager.getDefault().getNotification(RobNotificationManager.getDefault().getNotificationManager(), "1", "抢单通知"));

        //写这个 START_NOT_STICKY 标志，kill后，不会被重启
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Logs.logCommon("aaaaaaaaaa-onDestroy");
        // Passing true also removes the notification tied to the foreground state, before the
        // manager cancels its own.
        stopForeground(true);
        RobNotificationManager.getDefault().cancel();
        super.onDestroy();
    }
}
