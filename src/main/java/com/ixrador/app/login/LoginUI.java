/*
 * Runs the sign-in screen, which offers phone plus SMS code, phone plus password, and third-party
 * sign-in through SocialCenter or the Weibo SSO handler. A static flag lets only one instance live
 * at a time; a second instance finishes at once in onCreate2. Clicks on the sign-in controls pass
 * through an agreement check and field checks. They then make an async call whose callback closes
 * the progress dialog and then either shows the failure reason or hands the returned
 * AuthTokenModel to onLoginOk and saveRealStaus. Activity results are forwarded to the QQ callback
 * in SocialCenter and to the Weibo SsoHandler, which drives SelfWbAuthListener into login3.
 */
package com.ixrador.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Logs;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.account.MyUser;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.model.AuthTokenModel;
import com.lorvatix.model.LoginThirdModel;
import com.lorvatix.model.UserInfoModel;
import com.ixrador.app.HomeUI;
import com.ixrador.app.about.PersonalPaperUI;
import com.ixrador.app.about.ServicePaperUI;
import com.ixrador.app.api.AccountApi;
import com.ixrador.app.support.LoginPageMode;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.support.CodeTextViewWrapper;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.torbevo.core.Lang;
import org.torbevo.core.Strings;
import org.torbevo.core.json.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.SocialAccountInfo;

import qdhd.miyunkeji.xiupai.R;

public class LoginUI extends MyBaseActivity{

    /**
     * Starts in CODE mode; toggleMode flips it between CODE and PASSWORD, and refreshMode and the
     * login button read it to choose the visible fields and the request to send.
     */
    LoginPageMode pageMode = LoginPageMode.CODE;

    ViewHolder viewHolder = new ViewHolder();

    CodeTextViewWrapper codeTextViewWrapper;

    /**
     * True means the password field shows plain text; toggleEye flips it and refreshEye applies it
     * to the icon and the transformation method.
     */
    private boolean isEysOpen = false;
    /**
     * Shared by all instances: set by the first instance to reach onCreate2, and cleared only by
     * that same instance in onDestroy2.
     */
    private static boolean isOpen;
    /**
     * Marks this instance as the one that set isOpen, so a duplicate that finished early cannot
     * clear the flag while the first screen is still alive.
     */
    private boolean ownsOpen;

    private String type;

    String openId = "";
    String from;

    /**
     * Builds the launch intent and puts the caller tag under "from"; onCreate2 reads it back with
     * "" as the fallback.
     */
    public synchronized static Intent getStartIntent(Context context, String from) {
        Intent i = new Intent(context, LoginUI.class);
        // Starting an activity from a non-Activity context, such as an Application or Service,
        // needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("from",from);
        return i;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        // A second instance returns here before any view binding or initView, which is why
        // onDestroy2 null-checks codeTextViewWrapper.
        if(isOpen){
            finish();
            return;
        }
        isOpen = true;
        ownsOpen = true;

        // With "" as the fallback, from.equals below does not get a null from a missing extra.
        from = Lang.rstring(getIntent(),"from","");

        AppUI.handleStatusBar(this);

        // Views must be bound before refreshMode, which writes to tv_mode, tv_option, item_pwd and
        // item_code.
        viewHolder.bindViews(this);
        refreshMode();

        initView();
        // The back arrow is only wired when the screen was opened with from equal to "change"; for
        // any other value it has no click handler set here.
        if(from.equals("change")){
            AppUtils.setOnClick(id(R.id.iv_back), new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        AppUtils.setOnClick(id(R.id.tv_log_yonghu), new MyOnClickCallback() {
            @Override
            public void onClick2(View v) {
                startActivity(new Intent(LoginUI.this, ServicePaperUI.class));
            }
        });
        AppUtils.setOnClick(id(R.id.tv_log_yinsi), new MyOnClickCallback() {
            @Override
            public void onClick2(View v) {
                startActivity(new Intent(LoginUI.this, PersonalPaperUI.class));
            }
        });


        // Assigned after initView, but the click handlers read this field only when a click
        // arrives, so it is already set by then.
        rb_log_agree = id(R.id.rb_log_agree);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }


    /**
     * Flips CODE to PASSWORD and any other mode to CODE, then redraws so the labels and visible
     * input match the new mode.
     */
    private void toggleMode() {
        if(pageMode.equals(LoginPageMode.CODE))
            pageMode = LoginPageMode.PASSWORD;
        else
            pageMode = LoginPageMode.CODE;
        refreshMode();
    }

    /**
     * In CODE mode it shows the code row and hides the password row; PASSWORD mode does the
     * reverse. Each mode also sets its own texts on the mode switch and the option link.
     */
    private void refreshMode() {
        if (pageMode == LoginPageMode.CODE) {
            viewHolder.tv_mode.setText("密码登录");
            viewHolder.tv_option.setText("收不到验证码?");
            viewHolder.item_pwd.setVisibility(View.GONE);
            viewHolder.item_code.setVisibility(View.VISIBLE);
        } else if (pageMode == LoginPageMode.PASSWORD) {
            viewHolder.tv_mode.setText("验证码登录");
            viewHolder.tv_option.setText("忘记密码?");
            viewHolder.item_pwd.setVisibility(View.VISIBLE);
            viewHolder.item_code.setVisibility(View.GONE);
        }
    }

    /**
     * Wires every click handler and the code wrapper; it relies on viewHolder already being bound
     * and must run only once per instance.
     */
    private void initView() {
        AppUtils.setOnClick(viewHolder.tv_mode, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                LoginUI.this.toggleMode();
            }
        });
        AppUtils.setOnClick(viewHolder.tv_option, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                LoginUI.this.onOptionClicked();
            }
        });
        AppUtils.setOnClick(viewHolder.iv_eye, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                toggleEye();
            }
        });
        AppUtils.setOnClick(viewHolder.tv_get_code, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        AppUtils.setOnClick(findViewById(R.id.iv_log1_wx), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                // Each sign-in entry point checks the agreement box first. An unchecked box shows
                // a toast and stops before any network or SDK call.
                if (!rb_log_agree.isChecked()) {
                    Toaster.toastLong("同意协议才能登录");
                    return;
                }
                loginByThirdParty("微信", 4);
            }
        });
        AppUtils.setOnClick(findViewById(R.id.iv_log1_qq), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                if (!rb_log_agree.isChecked()) {
                    Toaster.toastLong("同意协议才能登录");
                    return;
                }
                loginByThirdParty("QQ", 2);
            }
        });
        AppUtils.setOnClick(findViewById(R.id.iv_log1_wb), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                if (!rb_log_agree.isChecked()) {
                    Toaster.toastLong("同意协议才能登录");
                    return;
                }
                loginWB("微博", 1);
            }
        });

        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                if (!rb_log_agree.isChecked()) {
                    Toaster.toastLong("同意协议才能登录");
                    return;
                }
                // The current pageMode picks which validation and request run, so the same button
                // serves both modes.
                if (pageMode == LoginPageMode.CODE) {
                    loginByCode();
                } else if (pageMode == LoginPageMode.PASSWORD) {
                    loginByPwd();
                }
            }
        });

        // Binds the wrapper to the get-code button and the account field, passing the string
        // "login"; onDestroy2 clears its tick-down callback.
        codeTextViewWrapper = new CodeTextViewWrapper();
        codeTextViewWrapper.init(getActivity2(), viewHolder.tv_get_code, viewHolder.et_account, "login");
    }

    private void loginWB(String type, int wb) {
        // Installs the Weibo SDK with the app id, redirect URL and scope from SocialCenter and
        // makes a fresh SsoHandler. The result comes back through onActivityResult to
        // SelfWbAuthListener.
        WbSdk.install(getActivity2(),new AuthInfo(getActivity2(), SocialCenter.getDefault().appIdWb,SocialCenter.getDefault().wbRedirectUrl,SocialCenter.getDefault().wbScope));
        mSsoHandler = new SsoHandler(getActivity2());
        mSsoHandler.authorizeClientSso(new SelfWbAuthListener());
    }

    /**
     * 三方登录
     */
    private void loginByThirdParty(final String type, final int platform) {
        // Starts SocialCenter login for the numeric platform code; only onLoginSuccess moves the
        // flow on, by sending the returned openid to login3.
        SocialCenter.getDefault().login(platform, getActivity2(), new ShareCallback() {
            @Override
            public void onSuccess() {
                Toaster.toastLong("onSuccess");
            }

            @Override
            public void onCancel() {
                Toaster.toastLong("onCancel");
            }

            @Override
            public void onFail(Exception e, String errMsg) {
                Toaster.toastLong("onFail");
            }

            @Override
            public void onLoginSuccess(SocialAccountInfo info) { //返回的数据
                Logs.logCommon(JsonUtils.toJson(info));
                // Maps the platform code to the server's user type with three passes over one
                // variable. For example, 2 gives "" on the first line, "qq" on the second, and
                // keeps "qq" on the third; a code other than 1, 2 or 4 ends as "".
                String thirdPartyUserType = platform == 1 ? "wb" : "";
                thirdPartyUserType = platform == 2 ? "qq" : thirdPartyUserType;
                thirdPartyUserType = platform == 4 ? "wx" : thirdPartyUserType;
                //三方登录接口：
                login3(thirdPartyUserType, info.openid);
            }
        });
    }

    /**
     * Sends the user type, openid and current MyUser token to the third-party login endpoint. The
     * result either signs the user in or opens phone binding.
     */
    private void login3(String thirdPartyUserType, String openid) {
        Prompt.showProgressDialog(this);
        AccountApi.loginByThirdParty(thirdPartyUserType, openid, MyUser.getToken(), new BaseHttpCallback<LoginThirdModel>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo error, LoginThirdModel loginThirdModel) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    //判断是否需要绑定手机
                    if (!loginThirdModel.getBinded().equals("0")) {//不需要绑定，则登录成功
                        // Any binded value other than "0" counts as bound. The nested login fields
                        // are copied into a new AuthTokenModel so the same onLoginOk path used by
                        // phone sign-in can be reused.
                        AuthTokenModel authTokenModel = new AuthTokenModel();
                        authTokenModel.setUserInfo(loginThirdModel.getLogin().getUserInfo());
                        authTokenModel.setUid(loginThirdModel.getLogin().getUid());
                        authTokenModel.setToken(loginThirdModel.getLogin().getToken());
                        authTokenModel.setTokenType(loginThirdModel.getLogin().getTokenType());
                        //登录成功，并显示用户首页
                        onLoginOk(loginThirdModel.getLogin().getUserInfo().getMobile(), authTokenModel);
                        saveRealStaus(loginThirdModel.getLogin().getUserInfo());
                        onBackPressed();
                    } else {//binded 字段等于0时，进入绑定手机页
                        // The bind screen gets the oauth2 id from the response, and this screen
                        // then closes through onBackPressed.
                        Toaster.toastLong("请绑定手机号~");
                        startActivity(BindPhoneActivity.getStartIntent(getActivity2(), loginThirdModel.getOauth2_id()));
                        onBackPressed();
                    }

                } else {
                    // On failure only the reason is shown and the screen stays open, so the user
                    // can try again.
                    Toaster.toastLong(error.reason);
                }
            }
        });

    }

    /**
     * Writes the person, company and master real-status values from the signed-in user's info into
     * shared preferences; each successful sign-in path calls it after onLoginOk.
     */
    private void saveRealStaus(UserInfoModel loginThirdModel) {
        SharedPreferenceUtil.saveUserRealStatus(getActivity2(), loginThirdModel.getRealPerson());
        SharedPreferenceUtil.saveCompanyRealStatus(getActivity2(), loginThirdModel.getRealCompany());
        SharedPreferenceUtil.saveWorkerRealStatus(getActivity2(), loginThirdModel.getRealMaster());
    }

    /**
     * Click handlers read the agreement box through this field; it is assigned at the end of
     * onCreate2.
     */
    CheckBox rb_log_agree;

    /**
     * The option link means "no code received" in CODE mode and "forgot password" in PASSWORD
     * mode; the password reset screen is opened with the "reset_password" argument.
     */
    private void onOptionClicked() {
        if (pageMode.equals(LoginPageMode.CODE))
            startActivity(NoCodeUI.getStartIntent(getActivity2()));
        else//忘记密码
            startActivity(PwdForgetUI.getStartIntent(getActivity2(), "reset_password"));
    }

    private void toggleEye() {
        // XOR with true flips the boolean: false^true is true and true^true is false.
        isEysOpen = isEysOpen^true;
        refreshEye();
    }

    private void refreshEye() {
        // The closed-eye icon is shown while the password is visible, and the open-eye icon while
        // it is masked.
        viewHolder.iv_eye.setImageResource(isEysOpen?com.lorvatix.app.R.drawable.ic_eye_close:com.lorvatix.app.R.drawable.ic_eye_open);

        if(isEysOpen) {
            viewHolder.et_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        } else {
            viewHolder.et_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        }
        // postInvalidate asks for a redraw after the transformation method changes, and it may be
        // called from any thread.
        viewHolder.et_pwd.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = viewHolder.et_pwd.getText();
        if(charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }


    /**
     * Checks the phone number for emptiness and then for mobile format before requesting an SMS
     * code; the two checks show different toasts.
     */
    private void getCode(){
        final String account = AppUtils.text(viewHolder.et_account);
        if(Lang.isEmpty(account)){
            Toaster.toastLong("请输入手机号");
            return;
        }
        if(!Strings.isMobile(account)) {
            Toaster.toastLong("请输入正确的手机号");
            return;
        }
        // The dialog is dismissed in the callback on both success and failure, so each request
        // opens one dialog and closes it.
        Prompt.showProgressDialog(this);
        AccountApi.getCode(account, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo info, String data) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    Toaster.toastLong("验证码已发送，请查收");
                } else {
                    Toaster.toastLong("验证码请求失败：" + info.reason);
                }
            }
        });
    }

    /**
     * Validation order is phone empty, phone format, then code empty, and the first failure stops
     * with its own toast. On success the typed phone is passed on so onLoginOk can store it on the
     * user info.
     */
    private void loginByCode(){
        final String account = AppUtils.text(viewHolder.et_account);
        String code = AppUtils.text(viewHolder.et_code);
        if(Lang.isEmpty(account)){
            Toaster.toastLong("请输入手机号");
            return;
        }
        if(!Strings.isMobile(account)) {
            Toaster.toastLong("请输入正确的手机号");
            return;
        }
        if(Lang.isEmpty(code)){
            Toaster.toastLong("请输入验证码");
            return;
        }
        Prompt.showProgressDialog(this);
        AccountApi.loginByCode(account, code, "", new BaseHttpCallback<AuthTokenModel>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo info, AuthTokenModel authToken) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    onLoginOk(account,authToken);
                    saveRealStaus(authToken.getUserInfo());
                    finish();
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }


    /**
     * Uses the same phone checks as loginByCode, then requires a non-empty password before posting
     * the form.
     */
    private void loginByPwd() {
        final String account = AppUtils.text(viewHolder.et_account);
        String pwd = AppUtils.text(viewHolder.et_pwd);
        if (Lang.isEmpty(account)) {
            Toaster.toastLong("请输入手机号");
            return;
        }
        if (!Strings.isMobile(account)) {
            Toaster.toastLong("请输入正确的手机号");
            return;
        }
        if (Lang.isEmpty(pwd)) {
            Toaster.toastLong("请输入密码");
            return;
        }
        Prompt.showProgressDialog(this);
        // On success the typed account, not a phone from the server, is written to the user info
        // through onLoginOk.
        Common2Api.loginByForm(account, pwd, new BaseHttpCallback<AuthTokenModel>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo info, AuthTokenModel authToken) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    onLoginOk(account,authToken);
                    saveRealStaus(authToken.getUserInfo());
                    Intent intent = new Intent(getActivity2(),HomeUI.class);

                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    /**
     * Shared success step for every sign-in path: it stamps the phone, refreshes the stored user,
     * opens the home screen and leaves this one.
     */
    private void onLoginOk(String phoneNO, AuthTokenModel authTokenModel){
        // The phone passed in replaces the mobile on the returned user info before
        // MyUser.refreshUser stores it, so getUserInfo must not be null here.
        authTokenModel.getUserInfo().setMobile(phoneNO);
        MyUser.refreshUser(authTokenModel);
        HomeUI.open(getActivity2());
        onBackPressed();
    }

    /**
     * Holds the layout's widgets. Static, so it keeps no reference to the activity; views are
     * filled in only by bindViews.
     */
    private static final class ViewHolder {

        private EditText et_account;

        private LinearLayout item_code;
        private EditText et_code;
        private TextView tv_get_code;

        private FrameLayout item_pwd;
        private EditText et_pwd;
        private ImageView iv_eye;

        private CheckBox rb_log_agree;
        private TextView tv_log_yonghu;
        private TextView tv_log_yinsi;

        private TextView tv_mode;
        private TextView tv_option;

        private TextView btn_login;

        private ImageView iv_log1_qq;
        private ImageView iv_log1_wx;
        private ImageView iv_log1_wb;

        /**
         * Must be called after the content view is set, since each findViewById looks up an id in
         * the ac_login layout; before that the fields stay null.
         */
        private void bindViews(Activity activity) {

            et_account = activity.findViewById(R.id.et_account);
            item_code = activity.findViewById(R.id.item_code);
            et_code = activity.findViewById(R.id.et_code);
            tv_get_code = activity.findViewById(R.id.tv_get_code);
            item_pwd = activity.findViewById(R.id.item_pwd);
            et_pwd = activity.findViewById(R.id.et_pwd);
            iv_eye = activity.findViewById(R.id.iv_eye);
            rb_log_agree = activity.findViewById(R.id.rb_log_agree);
            tv_log_yonghu = activity.findViewById(R.id.tv_log_yonghu);
            tv_log_yinsi = activity.findViewById(R.id.tv_log_yinsi);
            tv_mode = activity.findViewById(R.id.tv_mode);
            tv_option = activity.findViewById(R.id.tv_option);
            btn_login = activity.findViewById(R.id.btn_login);
            iv_log1_qq = activity.findViewById(R.id.iv_log1_qq);
            iv_log1_wx = activity.findViewById(R.id.iv_log1_wx);
            iv_log1_wb = activity.findViewById(R.id.iv_log1_wb);
        }
    }


    /**
     * Releases the single-instance flag only if this instance claimed it, then clears the code
     * wrapper's callback.
     */
    @Override
    protected void onDestroy2() {
        // A duplicate instance has ownsOpen false, so its destruction leaves isOpen set for the
        // live screen.
        if (ownsOpen) {
            isOpen = false;
        }
        super.onDestroy2();
        // Null when this instance finished early in onCreate2 before initView made the wrapper.
        if(codeTextViewWrapper!=null) {
            codeTextViewWrapper.clearTickDownCallback();
        }
    }

    /**
     * Forwards every result both to the QQ callback in SocialCenter and to the Weibo SSO handler,
     * since either login may have started the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialCenter.getDefault().tryToGetQQCallback(requestCode, resultCode, data);
        // mSsoHandler stays null until loginWB runs, so results are passed to it only after a
        // Weibo login has begun.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    /**
     * Created anew by each loginWB call; onActivityResult routes results to the latest one.
     */
    private SsoHandler mSsoHandler;
    /**
     * Holds the last token given to SelfWbAuthListener.onSuccess; it is set on the UI thread.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * 微博认证授权回调类。SSO 授权时，需要在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack}，回调该类的 onSuccess 方法。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        /**
         * Moves to the UI thread before touching fields and calling login3, which shows a dialog.
         */
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            getActivity2().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // An invalid session ends silently here: no token is saved, login3 is not
                    // called, and no message is shown.
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(getActivity2(), mAccessToken);
                        login3("wb", mAccessToken.getUid());
                    }
                }
            });
        }

        /**
         * A cancelled authorization only shows a toast and leaves the screen as it was.
         */
        @Override
        public void cancel() {
            Toast.makeText(getActivity2(), "取消登录", Toast.LENGTH_LONG)
                    .show();
        }

        /**
         * The SDK's error message text is shown directly to the user.
         */
        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(getActivity2(), errorMessage.getErrorMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }

}
