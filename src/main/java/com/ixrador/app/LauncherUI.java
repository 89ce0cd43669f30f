/*
 * Launch screen that gates entry to the app. On first run it shows a non-dismissable privacy
 * notice with tappable policy and agreement links; declining finishes the screen, and agreeing
 * stores a flag and continues. Storage, camera, audio and phone permissions are then requested,
 * and grant or denial both lead on to a location-permission request. That request's result is
 * routed back through onRequestPermissionsResult. Either outcome schedules navigation after 100
 * ms, to HomeUI if logged in or to LoginUI otherwise, unless the screen has been destroyed.
 */
package com.ixrador.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.account.MyUser;
import com.ixrador.app.about.PersonalPaperUI;
import com.ixrador.app.about.ServicePaperUI;
import com.ixrador.app.login.LoginUI;
import com.ixrador.app.util.WBClickableSpan;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.torbevo.core.json.JsonUtils;
import org.torbevo.core.system.PhoneProvider;
import org.torbevo.core.thread.Threads;
import org.torbevo.map.LocationPermissionHelper;

import qdhd.miyunkeji.xiupai.R;

public class LauncherUI extends MyBaseActivity {
    /**
     * The same code is used to start the location request and to pick its result out in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_SETTINGS = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pre;
    }

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        AppUI.handleStatusBarFullScreen(this);

        isCancel = false;

        tryToShowProtocol();
    }

    private void tryToShowProtocol(){
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // The default is true, so a missing key counts as the first launch.
        boolean firstOpenApp = sp.getBoolean("first-open-app", true);

        if(firstOpenApp){
            // The patterns match the bracketed titles literally, and the content string contains
            // both, so each gets a link.
            Pattern p1 = Pattern.compile("《隐私政策》");
            Pattern p2 = Pattern.compile("《用户协议》");

            String content = "1、我们尊重并保护您的个人信息，并在隐私政策对有关事项进行了详细说明。\n2、在您使用修派APP的过程中,我们会遵循隐私政策收集、使用信息,并且不会采用强制捆绑的方式收集信息;\n3、如您仅浏览修派,为保证服务所必需,我们会收集设备信息与日志信息用于资讯推送;\n4、GPS,摄像头、麦克风、相册权限只有经过明示授权才会在为实现功能或服务时使用,不会在功能或服务不需要时通过您授权的权限收集信息。\n" +
                    "如您同意以上协议内容,请点击“我知道了\",开始使用我们的产品和服务。您点击“我知道了”的行为即代表您已阅读完毕并同意以上协议的全部内容。您可以查看完整版本《隐私政策》和《用户协议》。";

            MyAlertDialog dialog = MyAlertDialog.newDialog(this)
                    .title("个人信息保护指引")
                    .message(content, 14, Gravity.LEFT)
                    .buttonLeft("不同意")
                    .buttonRight("我知道了")
                    .callback(new MyAlertDialog.Callback() {
                        @Override
                        public boolean onLeft() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean onRight() {
                            // commit writes the flag synchronously, before permissions are
                            // requested, so the notice is not shown again on the next launch.
                            sp.edit().putBoolean("first-open-app", false).commit();
                            tryToRequestPermission();
                            return true;
                        }
                    });

            // With outside touch, cancel and key handling disabled, the user can leave the dialog
            // only through one of its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(null);

            dialog.show();

            // The link spans are built from the message text view's text after the dialog has been
            // shown.
            SpannableString spannableString = new SpannableString(dialog.getMsgTextView().getText());
            WBClickableSpan.setClickableSubstring(dialog.getMsgTextView(), spannableString, p1, new WBClickableSpan(new WBClickableSpan.OnClick() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(LauncherUI.this, PersonalPaperUI.class);
                    startActivity(intent);
                }

                @Override
                public void setStyle(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            }));
            // The second link is built from the text view's text as it stands after the first
            // call.
            WBClickableSpan.setClickableSubstring(dialog.getMsgTextView(), new SpannableString(dialog.getMsgTextView().getText()), p2, new WBClickableSpan(new WBClickableSpan.OnClick() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(LauncherUI.this, ServicePaperUI.class);
                    startActivity(intent);
                }

                @Override
                public void setStyle(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            }));
        }else{
            tryToRequestPermission();
        }
    }

    private void tryToRequestPermission() {
        // Location is not in this list; LocationPermissionHelper requests it separately
        // afterwards.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
        };
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> rationalePermissions, final RequestExecutor executor) {
                        //用户之前拒绝过，直接再次请求授权
                        Logs.logCommon("权限：showRationale -- " + JsonUtils.toJson(permissions));
                        // When a permission was refused before, the request is repeated at once,
                        // with no explanation shown.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        Logs.logCommon("权限：onGranted -- " + JsonUtils.toJson(permissions));
                        tryToInitSth();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logs.logCommon("权限：onDenied -- " + JsonUtils.toJson(permissions));
                        // Denial also continues, so the app starts without the refused
                        // permissions.
                        tryToInitSth();
                    }
                }).start();
    }

    private void tryToInitSth() {
        PhoneProvider.getDeviceId();

        // The helper's grant and deny handlers both end in afterPermission, so navigation happens
        // whatever the user chooses.
        locationPermissionHelper = LocationPermissionHelper.createForLocation(this);
        locationPermissionHelper.setOnPermissionGranted(new LocationPermissionHelper.OnPermissionGranted() {
            @Override
            public void onPermissionGranted() {
                LauncherUI.this.afterPermission();
            }
        });
        locationPermissionHelper.setOnPermissionDenied(new LocationPermissionHelper.OnPermissionDenied() {
            @Override
            public void onPermissionDenied(Map<String, String> map, boolean b) {
                afterPermission();
            }
        });
        locationPermissionHelper.requestPermission(REQUEST_CODE_SETTINGS);

    }

    private void afterPermission() {
        // Navigation runs 100 ms later on the main-thread handler, not from inside the permission
        // callback.
        Threads.handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tryToGoOut();
            }
        }, 100);
    }

    private void tryToGoOut() {
        // A logged-in user's stored data is refreshed before home is opened.
        if (MyUser.isLogin()) {
            MyUser.refreshUser(MyUser.user());
            new GoOut().toHome(LauncherUI.this.getActivity());
        }else {
            new GoOut().toLogin(LauncherUI.this.getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for the location request go to the helper; other request codes get just the
        // default handling.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            locationPermissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    private final class GoOut {
        private void toHome(Activity activity) {
            // Skips navigation when the launcher was destroyed while the delayed call was pending.
            if (isCancel) {
                return;
            }
            // 推送打开时带来的 redirect_msg 交给首页
            activity.startActivity(new Intent(activity, HomeUI.class).putExtra("redirect_msg", getIntent().getSerializableExtra("redirect_msg")));
            afterGoHome();
            // Closing the launcher after starting the next screen means back from there does not
            // return here.
            activity.onBackPressed();
        }

        private void toLogin(Activity activity) {
            if (isCancel) {
                return;
            }
            activity.startActivity(LoginUI.getStartIntent(activity, "normal"));
            activity.onBackPressed();
        }
    }

    private void afterGoHome() {

    }


    /**
     * Set on destroy, so GoOut's methods do nothing once this screen is gone.
     */
    private boolean isCancel = false;
    private LocationPermissionHelper locationPermissionHelper;

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so a pending delayed navigation sees it and
        // returns.
        isCancel = true;
        super.onDestroy();
    }


}
