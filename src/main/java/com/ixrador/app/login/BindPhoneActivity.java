/*
 * The screen has two flows. The code button checks the number, starts a countdown on itself and
 * asks the server for an SMS code. The finish button checks the number and the code, then either
 * logs in with the OAuth2 id or, when that id is empty, changes the current user's phone through a
 * blocking call on a worker thread. Both buttons reuse the network state read once in onCreate2.
 * Both success paths store the user with the entered number.
 */
package com.ixrador.app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.account.MyUser;
import com.lorvatix.model.AuthTokenModel;
import com.google.gson.Gson;
import com.ixrador.app.HomeUI;
import com.ixrador.app.about.ChangePhoneUI;
import com.ixrador.app.http.MyOkHttpUtil;
import com.ixrador.app.model.BindNewPhoneBean;
import com.ixrador.app.login.NoCodeUI;
import com.ixrador.app.api.AccountApi;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.CountDownButtonHelper;
import com.ixrador.app.util.Tools;

import org.torbevo.core.Lang;
import org.torbevo.core.Strings;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * Binds a phone number to an OAuth2 account, identified by the "oauth2_id" extra, by SMS code
 * login. Opened without that extra (by ChangePhoneUI), it changes the logged-in user's phone.
 */
public class BindPhoneActivity extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "BindPhoneActivity";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    private String yzm;
    /**
     * Read once in onCreate2. Only the value 1 lets either button send a request, and it is not
     * re-read while the screen stays open.
     */
    int netState = 0;
    LinearLayout btn_back;
    EditText et_bind_phone,et_bind_code;
    TextView tv_bind_code,tv_bind_lossy,tv_bind_wc;
    /**
     * Re-read from the input on each button press, so getCode, loginByCode and updatePhone all use
     * the number as it was at that press.
     */
    String loginPhone = "";
    String from = "";
    /**
     * Becomes null when the extra is absent. loginByCode takes the updatePhone branch whenever
     * Lang.isEmpty reports it empty.
     */
    String oauth2_id="";

    /**
     * Stores the id under the same "oauth2_id" key that onCreate2 reads back.
     */
    public static Intent getStartIntent(Context act, String oauth2Id){
        Intent i=new Intent(act, BindPhoneActivity.class);
        i.putExtra("oauth2_id", oauth2Id);
        return i;
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);
        netState = CheckNetworkStateUtil.checkNetworkState(this);
        setview();

        // Clicks are handled only after onCreate2 returns, so oauth2_id is already set when any
        // listener runs.
        oauth2_id = getIntent().getStringExtra("oauth2_id");
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        et_bind_phone = (EditText) findViewById(R.id.et_bind_phone);
        et_bind_code = (EditText) findViewById(R.id.et_bind_code);
        tv_bind_code = (TextView) findViewById(R.id.tv_bind_code);
        tv_bind_lossy = (TextView) findViewById(R.id.tv_bind_lossy);
        tv_bind_wc = (TextView) findViewById(R.id.tv_bind_wc);
        tv_bind_code.setOnClickListener(this);
        tv_bind_lossy.setOnClickListener(this);
        tv_bind_wc.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_bind_code://获取验证码

                loginPhone = et_bind_phone.getText().toString().trim();
                if (Tools.isNull(loginPhone)) {
                    Tools.showInfo(BindPhoneActivity.this, "请输入手机号码");
                } else {
                    // matches needs the whole input to fit: an optional + with digits, then 1, a
                    // digit from 2 to 9 and nine more digits. "13912345678" and "+8613912345678"
                    // pass. "10012345678" fails on its second digit.
                    if (loginPhone.matches("(\\+\\d+)?1[23456789]\\d{9}$")) {
                        if (netState == 1) {
                            // The countdown starts before the request is sent and before getCode
                            // runs its own checks.
                            countTime();
                            getCode();
                        } else {
                            Tools.showInfo(BindPhoneActivity.this, "请检查网络连接");
                        }
                    } else {
                        Tools.showInfo(BindPhoneActivity.this, "请输入正确的手机号码");
                    }
                }
                break;
            case R.id.tv_bind_lossy://收不到验证码
                startActivity(new Intent(BindPhoneActivity.this, NoCodeUI.class));
                break;
            case R.id.tv_bind_wc://完成
                // Both fields are re-read here, so a number edited after the code was requested is
                // the one sent.
                loginPhone = et_bind_phone.getText().toString().trim();
                yzm = et_bind_code.getText().toString().trim();
                if (Tools.isNull(loginPhone)||Tools.isNull(yzm)) {
                    Tools.showInfo(BindPhoneActivity.this, "请输入手机号码和验证码");
                } else {
                    if (loginPhone.matches("(\\+\\d+)?1[23456789]\\d{9}$")) {
                        if (netState == 1) {
                            loginByCode();
                        } else {
                            Tools.showInfo(BindPhoneActivity.this, "请检查网络连接");
                        }
                    } else {
                        Tools.showInfo(BindPhoneActivity.this, "请输入正确的手机号码");
                    }
                }
                break;
        }
    }
    /**
     * 获取验证码倒计时
     */
    private void countTime() {
        // The helper takes over the code button's text and restores "获取验证码" through its own logic.
        // The empty finish listener adds nothing to that.
        CountDownButtonHelper helper = new CountDownButtonHelper(tv_bind_code, "获取验证码", 30, 1);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
            }
        });
        helper.start();
    }

    private void getCode() {
        if (Lang.isEmpty(loginPhone)) {
            Toaster.toastLong("请输入手机号");
            return;
        }
        // The library's mobile check runs on top of the regex in onClick, so a number must pass
        // both before the request is sent.
        if (!Strings.isMobile(loginPhone)) {
            Toaster.toastLong("请输入正确的手机号");
            return;
        }

        Prompt.showProgressDialog(this);
        AccountApi.getCode(loginPhone, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String result) {
                // The dialog is dismissed on both outcomes before the toast is shown.
                Prompt.dismissAllDialog(BindPhoneActivity.this.getActivity2());
                if (success) {
                    Toaster.toastLong("验证码已发送，请查收");
                } else {
                    Toaster.toastLong("验证码请求失败：" + failInfo.reason);
                }
            }
        });

    }
    private void loginByCode() {
        if (Lang.isEmpty(loginPhone)) {
            Toaster.toastLong("请输入手机号");
            return;
        }
        if (!Strings.isMobile(loginPhone)) {
            Toaster.toastLong("请输入正确的手机号");
            return;
        }
        if (Lang.isEmpty(yzm)) {
            Toaster.toastLong("请输入验证码");
            return;
        }
        // The dialog is shown before the branch. That way the runnable in updatePhone, as well as
        // the login callback, dismisses it.
        Prompt.showProgressDialog(this);
        // An empty id means the screen was opened to change a phone, not to bind an OAuth2
        // account.
        if (Lang.isEmpty(oauth2_id)) {
            updatePhone();
            return;
        }
        AccountApi.loginByCode(loginPhone, yzm,oauth2_id, new BaseHttpCallback<AuthTokenModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, AuthTokenModel result) {
                Prompt.dismissAllDialog(BindPhoneActivity.this.getActivity2());
                if (success) {
                    onLoginOk(loginPhone, result);
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }
    /**
     * The blocking call runs off the main thread. On success the stored user carries the new
     * number, and this screen and ChangePhoneUI close.
     */
    private void updatePhone() {
        new Thread() {
            @Override
            public void run() {
                // The network call blocks, so it runs here off the main thread. Gson parses the
                // returned text into a BindNewPhoneBean.
                final BindNewPhoneBean bean = new Gson().fromJson(
                        MyOkHttpUtil.bindNewPhoneLogin(loginPhone, yzm, BindPhoneActivity.this), BindNewPhoneBean.class);
                // Dialogs, toasts and finish must run on the main thread, so the rest is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Prompt.dismissAllDialog(getActivity2());
                        // Only code 200 counts as success. Any other code shows the server message
                        // and leaves the screen open for another try.
                        if (bean.getCode() != 200) {
                            Toaster.toastLong(bean.getMessage());
                            return;
                        }
                        // The stored user is changed in place and saved again, so the rest of the
                        // app sees the new number.
                        AuthTokenModel user = MyUser.user();
                        user.getUserInfo().setMobile(loginPhone);
                        MyUser.refreshUser(user);
                        Toaster.toastLong("手机号已更换");
                        // ChangePhoneUI keeps a static reference to itself. Closing it here
                        // returns the user past both screens.
                        if (ChangePhoneUI.mChangePhoneUI != null) {
                            ChangePhoneUI.mChangePhoneUI.finish();
                        }
                        finish();
                    }
                });
            }
        }.start();
    }

    private void onLoginOk(String phone, AuthTokenModel model) {
        // The entered number overwrites the mobile in the returned model before it is saved as the
        // current user.
        model.getUserInfo().setMobile(phone);

        MyUser.refreshUser(model);

        // Home opens first. onBackPressed then closes this screen so it is not left under home.
        HomeUI.open(getActivity2());
        onBackPressed();
    }

}
