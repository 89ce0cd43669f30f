/*
 * Creates the PendingIntent that notification controls fire, and handles that broadcast when it
 * arrives. A "rob_close" payload tells RobNotificationManager its close control was pressed; any
 * other payload is shown as a long toast.
 */
package com.ixrador.app.notity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrador.app.util.RobNotificationManager;

import org.torbevo.prompt.Toaster;

public class MyNotificationReceiver extends BroadcastReceiver {
    public static PendingIntent getIntent(Context context, String clickMessage) {
        // 显式广播：API 26 起清单里的接收器收不到隐式广播
        Intent intent = new Intent("notification_action").setClass(context, MyNotificationReceiver.class);
        // The click payload travels in the "action" extra, separate from the intent action string
        // that onReceive checks.
        intent.putExtra("action", clickMessage);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Broadcasts with any other action string are ignored.
        if ("notification_action".equals(action)) {

            String clickMsg = intent.getStringExtra("action");
            if ("rob_close".equals(clickMsg)) {
                RobNotificationManager.getDefault().onCloseClicked();
            } else {
                Toaster.toastLong(clickMsg);
            }
        }
    }
}
