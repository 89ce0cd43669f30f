/*
 * Starts push messaging as a starter task. JPush is initialised, one callback is registered for
 * push, tag and alias events, and the uid is added as a tag when a user is already logged in.
 * Success is then reported. Received and opened notifications are stored through saveMsg. An
 * opened notification also launches LauncherUI in a new task, with the message as the
 * "redirect_msg" extra.
 */
package com.ixrador.starter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lorvatix.app.Logs;
import com.lorvatix.app.account.MyUser;
import com.lorvatix.app.account.UserCenter;
import com.core.android.OnPushActionCallback;
import com.core.android.PushCenter;
import com.core.android.PushMsgModel;
import com.ixrador.app.LauncherUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.torbevo.core.AssocArray;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.core.kv.sp.UserDefault;
import org.torbevo.core.starter.StarterCallback;
import org.torbevo.core.starter.StarterTask;

public class PushStarterTask extends StarterTask {

    public static final PushStarterTask INSTANCE = new PushStarterTask(null);

    public PushStarterTask(AssocArray params) {
        super(params);
    }

    @Override
    protected void doTask(Application app, StarterCallback starterCallback) {
        Logs.logCommon("推送jpush：初始化");
        PushCenter.INSTANCE.initJPush(app);

        // The callback is registered with the Application, so it is handed that same Application
        // as the Context for launching LauncherUI.
        PushCenter.INSTANCE.addCallback(app, new OnPushActionCallback() {
            @Override
            public void onPushAction(PushMsgModel pushMsgModel) {
                Logs.logCommon("收到推送jpush：" + JsonUtils.toJson(pushMsgModel));
                // Only received and opened notifications are acted on, and every other action is
                // only logged. rawAction must be non-null here. An opened notification is also
                // saved before the app is launched, unless it was saved when it was received.
                if (pushMsgModel.rawAction.equals("cn.jpush.android.intent.NOTIFICATION_RECEIVED")) {
                    saveMsg(pushMsgModel);
                } else if (pushMsgModel.rawAction.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
                    saveMsg(pushMsgModel);
                    openLaunchAndMainPage(app, pushMsgModel);
                }
            }

            @Override
            public void onTagAction(Set<String> tags) {
                Logs.logCommon("推送-jpushjpush-tag变化：" + JsonUtils.toJson(tags));
            }

            @Override
            public void onAliasAction(String alias) {
                Logs.logCommon("推送--alias变化：" + alias);
            }
        });

        // The tag is added only if a user is logged in when this task runs.
        if(MyUser.isLogin())
            PushCenter.INSTANCE.addTag(MyUser.getUid());

        // The listener is registered with this task as its owner.
        UserCenter.getDefault().register(this, new UserCenter.OnLoginStatusChangeListener() {
            @Override
            public void onLogin(Object data) {

            }

            @Override
            public void onLogout(Object data) {

            }

            @Override
            public void onUserInfoChanged(Object data) {

            }
        });

        starterCallback.onFinish("", true, null, null);
    }


    /**
     * A message with a null msgId never matches an entry, so it is always stored. For example,
     * with [B(id2), A(id1)], receiving C(id3) gives [C, B, A], and opening C afterwards finds id3
     * and leaves the list unchanged.
     */
    public static void saveMsg(PushMsgModel msg){
        // 收到的推送存在 UserDefault 的 "push_msg" 列表里，新的在前
        List<PushMsgModel> list = UserDefault.getList("push_msg", PushMsgModel.class);
        if (list == null) list = new ArrayList<>();
        // 同一条推送（msgId 相同）收到时已经存过，点开时不再存一次
        for (PushMsgModel saved : list) {
            if (msg.msgId != null && msg.msgId.equals(saved.msgId)) return;
        }
        list.add(0, msg);
        UserDefault.putObject("push_msg", list);
    }


    public void openLaunchAndMainPage(Context context, PushMsgModel data) {
        Logs.logCommon("\n推送-open-2-非isOpen-- to PreActivity --" + data.extra);
        Intent intent = new Intent(context, LauncherUI.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in is not an Activity, and
        // Android refuses startActivity from a non-Activity context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redirect_msg", data);
        context.startActivity(intent);
    }



}
