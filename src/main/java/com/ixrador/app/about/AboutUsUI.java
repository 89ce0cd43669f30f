/*
 * Shows the about screen, with a back row and four rows: three open static pages and one checks
 * the server for a newer release. onCreate2 applies the status-bar styling, then binds every row
 * to this activity's single onClick, which switches on the view id. The update check shows a
 * progress dialog and asks AccountApi for the latest version. The callback dismisses the dialog
 * and compares the server's version code with the installed one. It then either offers an upgrade
 * dialog or toasts that the app is current.
 */
package com.ixrador.app.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.prompt.KitAlertDialog;
import com.ixrador.app.api.AccountApi;
import com.ixrador.app.model.common.VersionModel;
import com.ixrador.app.update.UpdateCenter;

import org.torbevo.core.system.TheApp;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class AboutUsUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "AboutUsActivity";
    LinearLayout btn_back;
    LinearLayout ll_about_jieshao;
    LinearLayout ll_about_fuwu;
    LinearLayout ll_about_yinsi;
    LinearLayout ll_about_xinbanben;

    /**
     * Builds an explicit intent for callers that want to open this screen; it carries no extras,
     * so the screen needs no input to start.
     */
    public static Intent getStartIntent(Context activity) {
        Intent intent = new Intent(activity, AboutUsUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View parent, Bundle savedInstanceState) {
        super.onCreate2(parent, savedInstanceState);
        AppUI.handleStatusBar(this);
        // setview looks up the rows and gives each one this activity as its click listener; a row
        // id missing from the layout would make its setOnClickListener call throw.
        setview();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        ll_about_jieshao = (LinearLayout) findViewById(R.id.ll_about_jieshao);
        ll_about_fuwu = (LinearLayout) findViewById(R.id.ll_about_fuwu);
        ll_about_yinsi = (LinearLayout) findViewById(R.id.ll_about_yinsi);
        ll_about_xinbanben = (LinearLayout) findViewById(R.id.ll_about_xinbanben);
        ll_about_jieshao.setOnClickListener(this);
        ll_about_fuwu.setOnClickListener(this);
        ll_about_yinsi.setOnClickListener(this);
        ll_about_xinbanben.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_about_jieshao:
                startActivity(new Intent(this, AboutXiuPaiUI.class));
                break;
            case R.id.ll_about_fuwu:
                startActivity(new Intent(this, ServicePaperUI.class));
                break;
            case R.id.ll_about_yinsi:
                startActivity(new Intent(this, PersonalPaperUI.class));
                break;
            case R.id.ll_about_xinbanben:
                Prompt.showProgressDialog(this);
                // Inside the anonymous callbacks `this` is the callback object, so the activity is
                // captured here for building the dialog and starting the download.
                final Activity activity = this;
                AccountApi.getVersionInfo(new BaseHttpCallback<VersionModel>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, final VersionModel data) {
                        // The progress dialog is dismissed before the result is checked, so it
                        // closes on every outcome, including a failed request or a null body.
                        Prompt.dismissAllDialog(getActivity2());
                        // On a failed request or an empty body nothing further is shown; the user
                        // only sees the progress dialog disappear.
                        if (success && data!=null) {
                            // Only a strictly higher server code counts as new: with the installed
                            // code at 11, a server code of 12 opens the dialog, while 11 or 10
                            // falls through to the toast.
                            if (data.getVersionCode() > TheApp.getAppVersionCode()) {
                                KitAlertDialog dialog = KitAlertDialog
                                        .newDialog(activity)
                                        .title("有新版本 " + data.getVersionName())
                                        .message(data.getChangeLog())
                                        .buttonLeft("取消")
                                        .buttonRight("升级")
                                        .callback(new KitAlertDialog.Callback() {
                                            @Override
                                            public boolean onRight() {
                                                // Starts the download and install from the URL the
                                                // server returned with this version.
                                                UpdateCenter.downlaodAndInstall(activity, data.getUrl());
                                                return true;
                                            }

                                            @Override
                                            public boolean onLeft() {
                                                return true;
                                            }
                                        });
                                // Touching outside does not close the dialog, so the user has to
                                // choose one of the two buttons.
                                dialog.setCanceledOnTouchOutside(false);

                                dialog.show();
                            } else {
                                Toaster.toastLong("已经是最新版本！");
                            }
                        }
                    }
                });
                break;
        }
    }
}
