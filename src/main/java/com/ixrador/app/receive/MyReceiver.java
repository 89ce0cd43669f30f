/*
 * Receives JPush broadcasts and turns each one into a PushMsgModel. It parses the intent extras
 * with parseToModel, then stamps the current registration id and the raw action onto the model,
 * and maps the action string to a numeric code. Only the notification-opened action goes beyond
 * logging: openLaunchAndMainPage either starts LauncherUI in a new task with the model attached,
 * or passes the model to tryToOpenNotify when HomeUI.isOpen is already true. printBundle,
 * getHomes, getTopApp and isHome inspect extras, launchers and the foreground app, and onReceive
 * does not call them.
 */
package com.ixrador.app.receive;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorvatix.app.Logs;
import com.core.android.PushMsgModel;
import com.ixrador.App;
import com.ixrador.app.HomeUI;
import com.ixrador.app.LauncherUI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.torbevo.core.json.JsonUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        PushMsgModel model = parseToModel(bundle);
        {
            // Runs after parseToModel, so it replaces any regId taken from the REGISTRATION_ID
            // extra with the id JPush currently reports for this device.
            model.regId = JPushInterface.getRegistrationID(context);
            model.rawAction = intent.getAction();
            // The codes do not follow branch order: registration is 1, notification received is 2,
            // custom message is 3, and notification opened is 4. Actions that match no branch
            // leave model.action at whatever PushMsgModel starts with.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                model.action = 1;
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//收到自定义消息
                model.action = 3;
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//通知
                model.action = 2;
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//通知被打开
                model.action = 4;
                Logs.logCommon("推送-open-1-" + model);
                // This is the one branch that leads to UI; every other action only fills the model
                // before the log line below.
                openLaunchAndMainPage(context, model);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // rich push callbacks are not handled
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            }
        }
        // Logged for every broadcast, including actions that matched no branch.
        Logs.logCommon("receive  jpush---" + JsonUtils.toJson(model));
    }

    /**
     * Reached from openLaunchAndMainPage when HomeUI is already open; its whole effect is one log
     * line with the model as JSON.
     */
    public static void tryToOpenNotify(Context context, PushMsgModel model) {
        Logs.logCommon("推送-open-4-try open -- "+ JsonUtils.toJson(model));
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra, reading each known JPush key with its
        // typed getter.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA string is logged and skipped with continue, so it adds
                // no line at all.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logs.logCommon("jpush---This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes its own line under the EXTRA key. For
                    // example, {"a":"1","b":2} yields "[a - 1]" and "[b - 2]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged, and nothing is appended for the EXTRA key; the
                    // loop carries on with the next key.
                    Logs.logCommon("jpush---Get message extra JSON error!");
                }

            } else {
                // Other keys go through bundle.get, so a null value prints as "null" through
                // string concatenation.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    //提取推送信息进行解析成为model
    public static PushMsgModel parseToModel(Bundle bundle) {
        // Every key is logged, then copied into the matching field; the value is turned into a
        // String by concatenation, so a null value becomes the text "null".
        PushMsgModel model = new PushMsgModel();
        for (String key : bundle.keySet()) {
            Log.i("推送", "收到：" + key + " ==> " + bundle.get(key));
            if (key.equals("cn.jpush.android.TITLE")) {
                // TITLE and NOTIFICATION_CONTENT_TITLE both write title, and MESSAGE and ALERT
                // both write message. When a bundle carries both keys of a pair, the one keySet
                // yields last wins.
                model.title = bundle.get(key) + "";
            } else if (key.equals("cn.jpush.android.MESSAGE")) {
                model.message = bundle.get(key) + "";
            } else if (key.equals("cn.jpush.android.CONTENT_TYPE")) {
                model.contenType = bundle.get(key) + "";
            } else if (key.equals("cn.jpush.android.NOTIFICATION_CONTENT_TITLE")) {
                model.title = bundle.get(key) + "";
            } else if (key.equals("cn.jpush.android.ALERT")) {
                model.message = bundle.get(key) + "";
            } else if (key.equals("cn.jpush.android.ALERT_TYPE")) {
                // Parsed from the value's string form; a non-numeric value, including a null that
                // became "null", throws NumberFormatException out of onReceive.
                model.alertType = Integer.parseInt(bundle.get(key) + "");
            } else if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                model.notificationId = Long.parseLong(bundle.get(key) + "");
            } else if (key.equals("cn.jpush.android.MSG_ID")) {
                model.msgId = bundle.get(key) + "";
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                String ext = bundle.get(key) + "";
                // ext comes from concatenation and so cannot be null here. A missing value arrives
                // as "null", and it is mapped to a null extra along with "" and "{}".
                if (ext == null || ext.equals("null") || ext.equals("") || ext.equals("{}")) {
                    model.extra = null;
                } else {
                    model.extra = ext;
                }
            } else if (key.equals("cn.jpush.android.REGISTRATION_ID")) {
                model.regId = bundle.get(key) + "";
            } else {
                // Keys not listed above are kept in remainField with their original, unconverted
                // values.
                model.remainField.put(key, bundle.get(key));
            }
        }
        return model;
    }

    //打开或者到主界面
    public void openLaunchAndMainPage(Context context, PushMsgModel model) {
        if (!HomeUI.isOpen) {
            Logs.logCommon("推送-open-2-非isOpen-- to PreActivity");
            // 打开自定义的Activity
            Intent i = new Intent(context, LauncherUI.class);
            // NEW_TASK is needed because the receiver's context is not an Activity, and starting
            // an activity from such a context requires a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The model is attached under "redirect_msg", the key the launched screen has to read
            // it back from.
            i.putExtra("redirect_msg", model);
            context.startActivity(i);
        } else {
            Logs.logCommon("推送-open-3-已open");
            tryToOpenNotify(context, model);
        }
    }

    private boolean isHome() {
        // True when the package reported by getTopApp equals this app's own package name.
        return getTopApp(App.getApplication()).equals(App.getApplication().getPackageName());
    }

    /**
     * 获取手机中所有的桌面应用
     *
     * @return 获取手机中所有桌面应用的包名集合
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        // Lists package names of activities that resolve ACTION_MAIN with CATEGORY_HOME, limited
        // to those matching the default category.
        PackageManager packageManager = App.getApplication().getPackageManager();
        // 属性
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            // One entry per resolved activity, so a package with several home activities appears
            // several times.
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    /**
     * 获取栈顶的应用
     *
     * @return 获取栈顶应用的包名
     */
    private String getTopApp(Context context) {
        String topApp = "";
        // On API 21 and above the top app is inferred from usage statistics; older versions ask
        // ActivityManager for the top running task instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context
                    .getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                long endTime = System.currentTimeMillis();
                // 10000 * 360 = 3,600,000 ms, so the query covers the last hour.
                long beginTime = endTime - 10000 * 360;
                List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
                // An empty list, which queryUsageStats returns when usage access has not been
                // granted, leaves the result as "".
                if (usageStatsList != null && !usageStatsList.isEmpty()) {
                    int i = 0;
                    UsageStats recentStats = usageStatsList.get(0);
                    for (; i < usageStatsList.size(); i++) {
                        // Strict greater-than keeps the earliest entry on ties; the package with
                        // the latest getLastTimeUsed is taken as the top app.
                        if (usageStatsList.get(i).getLastTimeUsed() > recentStats.getLastTimeUsed()) {
                            recentStats = usageStatsList.get(i);
                        }
                    }
                    topApp = recentStats.getPackageName();
                }
            } else {
                // A missing UsageStatsManager returns null rather than "".
                return null;
            }
        } else {
            ActivityManager activityManager = (ActivityManager) App.getApplication()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) asks for only the single top task, and its top activity's package
            // is the answer.
            topApp = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        return topApp;
    }

    private void processCustomMessage(Context context, Bundle bundle) {}
}
