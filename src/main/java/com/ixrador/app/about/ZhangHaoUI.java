/*
 * Shows account settings. On creation it fetches the user's info and fills labels with a masked
 * mobile number and the bound state of three third-party accounts. Taps open the phone-change or
 * payment-password screens, log out after a confirmation dialog, or start binding an account. QQ
 * and WeChat binding go through SocialCenter.login, and Weibo binding goes through the Weibo SDK's
 * SSO handler. Each successful login ends in login3, which sends the platform name and id to
 * UserApi.bindAuth and then reloads the info. onActivityResult forwards activity results to
 * SocialCenter and the SSO handler so those flows can complete.
 */
package com.ixrador.app.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.account.UserCenter;
import com.lorvatix.model.UserInfo2Model;
import com.ixrador.app.api.AccountApi;
import com.ixrador.app.api.UserApi;
import com.ixrador.app.login.LoginUI;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.torbevo.core.Lang;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.SocialAccountInfo;

import qdhd.miyunkeji.xiupai.R;

public class ZhangHaoUI extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "ZhangHaoActivity";
    LinearLayout btn_back;
    TextView tv_bind_weixin;
    TextView tv_bind_wb;
    TextView tv_bind_qq;
    TextView tv_pay_passWord;
    TextView tv_bind_phone;
    Button btn_logout;
    LinearLayout ll_bind_phone;
    LinearLayout ll_pay_passWord;
    LinearLayout ll_bind_qq;
    LinearLayout ll_bind_wb;
    LinearLayout ll_bind_weixin;

    /**
     * Set from the Weibo success callback, and saved with AccessTokenKeeper only when its session
     * is valid.
     */
    private Oauth2AccessToken mAccessToken;        // 记录授权认证信息
    /**
     * Stays null until the first Weibo bind tap. onActivityResult checks it before forwarding a
     * result.
     */
    private SsoHandler mSsoHandler;                // 微博Sso认证接口

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        AppUI.handleStatusBar(this);

        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        ll_bind_phone = (LinearLayout) findViewById(R.id.ll_bind_phone);
        ll_pay_passWord = (LinearLayout) findViewById(R.id.ll_pay_passWord);
        ll_bind_qq = (LinearLayout) findViewById(R.id.ll_bind_qq);
        ll_bind_wb = (LinearLayout) findViewById(R.id.ll_bind_wb);
        ll_bind_weixin = (LinearLayout) findViewById(R.id.ll_bind_weixin);
        tv_bind_phone = (TextView) findViewById(R.id.tv_bind_phone);
        tv_pay_passWord = (TextView) findViewById(R.id.tv_pay_passWord);
        tv_bind_qq = (TextView) findViewById(R.id.tv_bind_qq);
        tv_bind_weixin = (TextView) findViewById(R.id.tv_bind_weixin);
        tv_bind_wb = (TextView) findViewById(R.id.tv_bind_wb);

        ll_bind_phone.setOnClickListener(this);
        ll_pay_passWord.setOnClickListener(this);
        ll_bind_qq.setOnClickListener(this);
        ll_bind_wb.setOnClickListener(this);
        ll_bind_weixin.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_logout.setOnClickListener(this);

        loadData();
    }

    /**
     * Runs at creation and again after each successful bind. A bound label is written only when
     * its auth field is non-empty; otherwise it keeps whatever text it already shows.
     */
    private void loadData() {
        UserApi.getUserInfo(new BaseHttpCallback<UserInfo2Model>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, UserInfo2Model model) {
                if (success) {
                    //绑定手机号
                    if (Lang.isEmpty(model.getMobile())) {
                        tv_bind_phone.setText("未绑定");
                    } else {
                        String phone = model.getMobile();
                        // Keeps the first three and last four of eleven consecutive digits, so
                        // 13812345678 becomes 138****5678. A number with no run of eleven digits
                        // is shown unchanged.
                        String phoneStart = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        tv_bind_phone.setText(phoneStart);
                    }
                    //绑定qq
                    if (Lang.isNotEmpty(model.getAuthQQ())) {
                        tv_bind_qq.setText("已绑定");
                    }
                    //绑定微信
                    if (Lang.isNotEmpty(model.getAuthWX())) {
                        tv_bind_weixin.setText("已绑定");
                    }
                    //绑定微博
                    if (Lang.isNotEmpty(model.getAuthWB())) {
                        tv_bind_wb.setText("已绑定");
                    }
                } else {
                    // On failure no label is touched, and the server's reason is shown instead.
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhang_hao;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_logout:
                MyAlertDialog.newDialog(getActivity2()).title("提示").message("确定要登出账号吗", 14f, Gravity.CENTER).buttonLeft("取消").buttonRight("确定").callback(new MyAlertDialog.Callback() {
                    @Override
                    public boolean onRight() {
                        AccountApi.loginOut(new BaseHttpCallback<String>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean success, FailInfo info, String string) {
                                // A failed logout request is only reported. The local logout and
                                // the jump to the login screen happen either way, so a server
                                // error does not keep the user signed in here.
                                if (!success) {
                                    Toaster.toastLong(info.reason);
                                }
                                // Clears the local session before the login screen starts, then
                                // this screen finishes so back navigation cannot return to it.
                                UserCenter.getDefault().notifyLogout();
                                Intent intent = LoginUI.getStartIntent(getActivity(), "logout");
                                startActivity(intent);

                                finish();
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onLeft() {
                        return true;
                    }
                }).show();
                break;
            case R.id.ll_pay_passWord://支付密码：设置过则修改，否则先验证手机再设置
                // Only the stored string "1" routes to the change screen. Any other value,
                // including none, goes to PayPasswordUI.
                startActivity(new Intent(ZhangHaoUI.this, "1".equals(SharedPreferenceUtil.getIsSettingCode(this)) ? UpdatePayCodeUI.class : PayPasswordUI.class));
                break;
            case R.id.ll_bind_phone://绑定新手机
                startActivity(new Intent(ZhangHaoUI.this, ChangePhoneUI.class));
                break;
            case R.id.ll_bind_qq://绑定QQ
                // The label text doubles as the bound state, so a bind is refused only after
                // loadData has marked it as bound.
                String qqTxt = tv_bind_qq.getText().toString();
                if (qqTxt.equals("已绑定")) {
                    Toaster.toastLong("已绑定！");
                    return;
                }
                // The type number goes to SocialCenter.login unchanged. The platform string is
                // what bindAuth later receives.
                loginByThirdParty("qq", 2);
                break;
            case R.id.ll_bind_wb://绑定微博
                String wbTxt = tv_bind_wb.getText().toString();
                if (wbTxt.equals("已绑定")) {
                    Toaster.toastLong("已绑定！");
                    return;
                }
                // Weibo uses the SDK's SSO flow directly instead of SocialCenter.
                loginWB("微博", 1);
                break;
            case R.id.ll_bind_weixin://绑定微信
                String wxTxt = tv_bind_weixin.getText().toString();
                if (wxTxt.equals("已绑定")) {
                    Toaster.toastLong("已绑定！");
                    return;
                }
                loginByThirdParty("wx", 4);
                break;
        }
    }

    private void loginWB(String title, final int platform) {
        //初始化微博授权
        WbSdk.install(getActivity2(), new AuthInfo(getActivity2(), SocialCenter.getDefault().appIdWb, SocialCenter.getDefault().wbRedirectUrl, SocialCenter.getDefault().wbScope));
        // Kept in a field because onActivityResult must pass the SSO result back to this same
        // handler.
        mSsoHandler = new SsoHandler(getActivity2());
        mSsoHandler.authorizeClientSso(new SelfWbAuthListener());
    }

    private void loginByThirdParty(String platform, int type) {
        // Only onLoginSuccess leads to a bind. The other callbacks just show a short notice.
        SocialCenter.getDefault().login(type, getActivity2(), new ShareCallback() {
            @Override
            public void onSuccess() {
                Toaster.toastLong("onSuccess");
            }

            @Override
            public void onCancel() {
                Toaster.toastLong("onCancel");
            }

            @Override
            public void onFail(Exception e, String msg) {
                Toaster.toastLong("onFail");
            }

            @Override
            public void onLoginSuccess(SocialAccountInfo info) {
                Logs.logCommon(JsonUtils.toJson(info));

                //绑定
                login3(platform, info.openid);
            }
        });
    }

    /**
     * 绑定第三方账号
     */
    private void login3(String platform, String openid) {
        // The dialog is dismissed in onFinish whatever the outcome.
        Prompt.showProgressDialog(this);
        UserApi.bindAuth(platform, openid, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean b, FailInfo failInfo, String s) {
                Prompt.dismissAllDialog(getActivity());
                if (b) {
                    // Reloading marks the label as bound, so the next tap on this row is refused.
                    loadData();
                    Toaster.toastLong("绑定成功");
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //qq 授权回调
        SocialCenter.getDefault().tryToGetQQCallback(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null) {
            // Without this forwarding the Weibo SSO flow would not reach SelfWbAuthListener.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Gives other screens an Intent for opening this one.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, ZhangHaoUI.class);
    }

    //    回调处理
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Switches to the UI thread before login3 because it opens a dialog and, through
            // loadData, updates views.
            getActivity2().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // A token whose session is not valid is dropped without any message, and no
                    // bind is attempted.
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(getActivity2(), mAccessToken);

                        // For Weibo the token's uid is sent as the openid, under the platform name
                        // "wb".
                        login3("wb", mAccessToken.getUid());
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(getActivity2(), "取消登录", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            // Shows the SDK's error text as it is.
            Toast.makeText(getActivity2(), wbConnectErrorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
