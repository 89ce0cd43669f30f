/*
 * Owns the single ongoing notification that shows a timestamped order count. reset must run first,
 * since it supplies the context, notification manager and main-looper handler the other methods
 * use. getNotification builds and caches the notification once. updateNotification then rewrites
 * the cached remote views and posts the notification again under the same id. The close and cancel
 * paths remove the notification and stop order polling in OrderRobCenter.
 */
package com.ixrador.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorvatix.app.Logs;
import com.ixrador.app.notity.MyNotificationReceiver;
import com.ixrador.app.notity.MyNotificationService;
import com.ixrador.app.order.RobOrderUI;

import java.text.SimpleDateFormat;
import java.util.Date;

import qdhd.miyunkeji.xiupai.R;

public class RobNotificationManager {

    private static final RobNotificationManager INSTANCE = new RobNotificationManager();

    public static RobNotificationManager getDefault(){
        return INSTANCE;
    }

    Notification notification;
    RemoteViews normalView = null, bigView = null;
    NotificationManager manager = null;

    private Context context;
    private Handler handler;
    private int notifyId = -1;

    public NotificationManager getNotificationManager(){
        return manager;
    }

    public int getNotifyId(){
        return notifyId;
    }

    /**
     * Drops the cached notification so the next getNotification rebuilds it, and replaces the
     * handler after clearing its queue. A previous positive id that differs from the new one is
     * cancelled, so the old notification does not linger.
     */
    public void reset(Context ctx, int id){
        this.context = ctx;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = null;
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());

        if(this.notifyId > 0 && this.notifyId != id){
            manager.cancel(this.notifyId);
        }
        this.notifyId = id;
    }

    /**
     * Ignores its argument and returns the cached normal and big views, both null until
     * getNotification has built them.
     */
    public RemoteViews[] getRemoteViews(Context context){
        return new RemoteViews[]{normalView, bigView};
    }

    public Notification getNotification(NotificationManager notificationManager, String channelID, String content){
        // Returns the cached instance when present, so channelID and content matter only on the
        // first call after reset.
        if(notification != null) return notification;

        normalView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_normal2);
        bigView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_normal2);

        PendingIntent closePI = MyNotificationReceiver.getIntent(context, "rob_close");
        normalView.setOnClickPendingIntent(R.id.btn_close, closePI);
        bigView.setOnClickPendingIntent(R.id.btn_close, closePI);

        String timeStr = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
        // 服务启动前已经取到的数量直接显示
        String numStr = lastNum < 0 ? "获取中..." : "" + lastNum;
        normalView.setTextViewText(com.lorvatix.res.R.id.tv_info, timeStr+" 订单数量："+numStr);
        bigView.setTextViewText(com.lorvatix.res.R.id.tv_info, timeStr+" 订单数量："+numStr);

        // Channels exist only from API 26; this one is silent, badge-free and hidden on the lock
        // screen.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelID, channelID + "_name", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, RobOrderUI.class);
        // One PendingIntent serves as both the tap action and the full-screen intent, and both
        // open the order screen.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelID)
                .setContentIntent(fullScreenPendingIntent)   //用于通知被单击（点击）后的动作
                .setSmallIcon(com.lorvatix.app.R.mipmap.app_icon)
                .setTicker(content)
                .setOngoing(true)
                .setContent(normalView)
                .setCustomBigContentView(bigView)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setFullScreenIntent(fullScreenPendingIntent, true);

        notification = builder.build();
        return notification;
    }

    /**
     * Posts to the main looper, rewrites the cached views and re-notifies the same id so the shown
     * notification is replaced. Before getNotification has run, only the count is kept.
     */
    private int lastNum = -1;

    public void updateNotification(final int num){
        lastNum = num;
        // 通知还没建好（服务尚未启动）：数量留给 getNotification
        if(notification == null) return;
        // The captured num, not lastNum, is written, so each post shows the value it was queued
        // with.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logs.logCommon("aaaaaaaaaa-refresh");
                String timeStr = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis()));
                normalView.setTextViewText(com.lorvatix.res.R.id.tv_info, timeStr+" 订单数量："+num);
                bigView.setTextViewText(com.lorvatix.res.R.id.tv_info, timeStr+" 订单数量："+num);
                manager.notify(notifyId, notification);
            }
        });
    }

    /**
     * Also stops the notification service. If reset has never run, context, manager or handler is
     * null, and the resulting exception is caught and printed.
     */
    public void onCloseClicked(){
        try{
            final Context ctx = context;
            MyNotificationService.stop(ctx);
            manager.cancel(notifyId);

            handler.removeCallbacksAndMessages(null);
            OrderRobCenter.getDefault().stopLoadOrder();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does the same as onCloseClicked except stopping the service.
     */
    public void cancel(){
        try{
            manager.cancel(notifyId);

            handler.removeCallbacksAndMessages(null);
            OrderRobCenter.getDefault().stopLoadOrder();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
