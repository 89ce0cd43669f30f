package com.ixrador.app.union;

import android.app.Activity;
import android.content.Intent;

import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.Prompt;
import com.ixrador.app.api.UnionApi;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

public class QrcodeHelper {
    public static void startCamera(Activity activity) {
        Intent localIntent = new Intent(activity, CaptureActivity.class);
        localIntent.addCategory("android.intent.category.DEFAULT");
        activity.startActivityForResult(localIntent, 1001);
    }

    /**
     * Returns null unless this is request 1001 with RESULT_OK and a "codedContent" extra, returns
     * "" when that extra is empty, and otherwise returns the scanned text.
     */
    public static String parseIntent(Activity activity, int requestCode,int resultCode, Intent intent) {
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
            if(intent != null && intent.hasExtra("codedContent")){
                String codeId = intent.getStringExtra("codedContent");
                if(Lang.isNotEmpty(codeId)){
                    return codeId;
                }
                return "";
            }
        }
        return null;
    }


    public static void process(Activity activity, String content) {
        // A null result is ignored, while "" reaches the final branch and shows a dialog with an
        // empty message.
        if(content == null) return;

        if(content.startsWith("http://union/")){
            applyToUnion(activity, content.replace("http://union/", ""));
        }
        else if(content.startsWith("http://login/")){

            alertToLoginPC(activity, content.replace("http://login/", ""));

        }
        else{
            // Both buttons only return true; neither acts on the scanned content.
            MyAlertDialog.newDialog(activity).title("扫码结果").message(content).buttonLeft("确定").buttonRight("取消").callback(new MyAlertDialog.Callback() {
                @Override
                public boolean onLeft() {
                    return true;
                }

                @Override
                public boolean onRight() {
                    return true;
                }
            }).show();
        }
    }

    public static void alertToLoginPC(final Activity activity, final String content) {
        MyAlertDialog.newDialog(activity).title("提示").message("确认登录PC端吗？").buttonLeft("取消").buttonRight("确定").callback(new MyAlertDialog.Callback() {
            @Override
            public boolean onLeft() {
                return true;
            }

            @Override
            public boolean onRight() {
                Prompt.showProgressDialog(activity);

                return true;
            }
        }).show();
    }

    public static void applyToUnion(final Activity activity, final String id) {
        MyAlertDialog.newDialog(activity).title("提示").message("确定要加入工会吗？").buttonLeft("取消").buttonRight("确定").callback(new MyAlertDialog.Callback() {
            @Override
            public boolean onLeft() {
                return true;
            }

            @Override
            public boolean onRight() {
                Prompt.showProgressDialog(activity);
                // The progress dialog shown above is dismissed in onFinish on both success and
                // failure, before the toast.
                UnionApi.unionJoin(id, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String result) {
                        Prompt.dismissAllDialog(activity);
                        if (isSuccess) {
                            Toaster.toastLong("加入公会成功！");
                        }else {
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
                return true;
            }
        }).show();
    }
}
