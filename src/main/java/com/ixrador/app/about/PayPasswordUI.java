/*
 * Verifies the user's phone number with an SMS code before they can set a payment password.
 * Tapping the code button checks the number's format and the network state captured at creation,
 * starts a countdown on that button and requests a code through an asynchronous callback. Tapping
 * finish runs the phone-and-code check on a background thread, which posts the raw response to the
 * handler as message 2. On code 200 the handler opens SettingPayCodeUI. The static instance set in
 * onCreate2 lets SettingPayCodeUI finish this screen once the password is saved.
 */
package com.ixrador.app.about;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.http.MyOkHttpUtil;
import com.ixrador.app.model.LoginCodeBean;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.CountDownButtonHelper;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.app.util.Tools;
import com.google.gson.Gson;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * 设置支付密码前的手机号验证界面
 */
public class PayPasswordUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "PayPasswordActivity";
    /**
     * Assigned in onCreate2 and read by SettingPayCodeUI, which calls finish() on it after the
     * password is saved.
     */
    public static PayPasswordUI mPayPasswordActivity;//存储当前的acitivty  找个时候在用
    LinearLayout btn_back;
    EditText et_change_phone, et_change_code;
    TextView tv_change_code, tv_change_wc;

    /**
     * Sampled only once, in onCreate2. Both buttons compare it with 1 before going to the network,
     * so a connectivity change after the screen opens is not picked up.
     */
    int netState = 0;    // 网络状态
    /**
     * Written by both click branches from the trimmed phone field. getLoginSalt and the background
     * thread in checkPhoneCodeLogin read it, so it must be set before either runs.
     */
    String loginPhone = "";//基础参数-----登录手机

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        netState = CheckNetworkStateUtil.checkNetworkState(this);
        // This must happen before SettingPayCodeUI can be reached from here, because that screen
        // closes this one through the static field.
        mPayPasswordActivity = this;
        setview();
        initData();
    }

    private void initData() {
        // Prefills the phone field from the stored user phone. A null or empty value leaves the
        // field blank.
        String userPhone = SharedPreferenceUtil.getUserPhone(PayPasswordUI.this);
        if (Tools.isNull(userPhone)) {
            et_change_phone.setText("");
        } else {
            et_change_phone.setText(userPhone);
        }
    }

    //初始化控件
    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);

        et_change_phone = (EditText) findViewById(R.id.et_change_phone);
        et_change_code = (EditText) findViewById(R.id.et_change_code);

        tv_change_code = (TextView) findViewById(R.id.tv_change_code);
        tv_change_wc = (TextView) findViewById(R.id.tv_change_wc);

        tv_change_code.setOnClickListener(this);
        tv_change_wc.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.tv_change_code://获取验证码
                //先判断手机号码是否输入
                loginPhone = et_change_phone.getText().toString().trim();
                if (Tools.isNull(loginPhone)) {
                    Tools.showInfo(PayPasswordUI.this, "请输入手机号码");
                } else {
                    //判断手机号码是否正确
                    if (!loginPhone.matches("(\\+\\d+)?1[23456789]\\d{9}$")) {
                        Tools.showInfo(PayPasswordUI.this, "请输入正确的手机号码");
                    } else {
                        if (netState == 1) {
                            //倒计时时间内不在获取验证码
                            countTime();
                            getLoginSalt();

                        } else {
                            Tools.showInfo(PayPasswordUI.this, "请检查网络连接");
                        }

                    }
                }
                break;
            case R.id.tv_change_wc://完成
                loginPhone = et_change_phone.getText().toString().trim();
                String loginCode = et_change_code.getText().toString().trim();
                //判断手机号码或验证码是否为空
                if (Tools.isNull(loginPhone) || Tools.isNull(loginCode)) {
                    Tools.showInfo(PayPasswordUI.this, "请输入手机号码和验证码");
                } else {
                    //判断手机号码是否正确
                    if (!loginPhone.matches("(\\+\\d+)?1[23456789]\\d{9}$")) {
                        Tools.showInfo(PayPasswordUI.this, "请输入正确的手机号码");
                    } else {
                        if (netState == 1) {
                            // The handler closes this dialog when message 2 arrives.
                            Tools.showProgressDialog(PayPasswordUI.this, "获取中...");
                            checkPhoneCodeLogin(loginCode);
                        } else {
                            Tools.showInfo(PayPasswordUI.this, "请检查网络连接");
                        }

                    }
                }
                break;
        }
    }

    //验证手机验证码登录
    private void checkPhoneCodeLogin(String loginCode) {
        // The verification call blocks, so it runs on a new thread. If it throws, registCodeData
        // stays empty, and that empty string is still sent to the handler.
        new Thread() {
            @Override
            public void run() {
                //在这里执行长耗时方法
                String registCodeData = "";
                try {
                    //校验手机号和验证码
                    registCodeData = MyOkHttpUtil.VerifyOldLogin(loginPhone, loginCode, PayPasswordUI.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = handler.obtainMessage();
                // The value 2 selects the handler branch that opens the next screen on success.
                message.what = 2;
                message.obj = registCodeData;
                handler.sendMessage(message);//发送message信息
            }
        }.start();
    }

    /**
     * Runs on the thread that created the activity and parses the raw JSON into LoginCodeBean.
     * Branch 1 shows the data text whatever the code; branch 2 handles the verification result.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String registCodeData = msg.obj.toString();
                Log.i(TAG, "registCodeData=" + registCodeData);
                Tools.closeProgressDialog();
                Gson gson = new Gson();
                LoginCodeBean registCodeBean = gson.fromJson(registCodeData, LoginCodeBean.class);
                if (registCodeBean.getCode() == 200) {
                    Tools.showInfo(PayPasswordUI.this, registCodeBean.getData());
                } else {
                    Tools.showInfo(PayPasswordUI.this, registCodeBean.getData());
                }
            } else if (msg.what == 2) {
                String registCodeData = msg.obj.toString();
                Log.i(TAG, "registCodeData=" + registCodeData);
                Tools.closeProgressDialog();
                Gson gson = new Gson();
                LoginCodeBean registCodeBean = gson.fromJson(registCodeData, LoginCodeBean.class);
                // Gson returns null for an empty string, which is what the thread sends when the
                // verification call throws.
                if (registCodeBean == null) {
                    Tools.showInfo(PayPasswordUI.this, "验证失败，请检查网络后重试");
                    return;
                }
                // Only code 200 opens SettingPayCodeUI, and this screen stays open underneath it.
                if (registCodeBean.getCode() == 200) {
                    //跳转到设置交易码界面
                    Intent intent = new Intent(PayPasswordUI.this, SettingPayCodeUI.class);
                    startActivity(intent);

                } else {
                    Tools.showInfo(PayPasswordUI.this, registCodeBean.getMessage());
                }
            }
        }
    };

    //获取验证码
    private void getLoginSalt() {
        // The callback shows a wait-for-SMS prompt on success and the FailInfo reason as a long
        // toast on failure.
        MyOkHttpUtil.getLoginCode(loginPhone, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo errorInfo, String response) {
                Tools.closeProgressDialog();
                if (success) {
                    Tools.showInfo(PayPasswordUI.this.getActivity(), "请等待短信~");
                } else {
                    Toaster.toastLong(errorInfo.reason);
                }
            }
        });
    }

    //计时器
    private void countTime() {
        // The helper is given the code button, the label to restore, and the values 30 and 1. Its
        // finish listener does nothing.
        CountDownButtonHelper mCountDownHelper = new CountDownButtonHelper(tv_change_code, "获取验证码", 30, 1);
        mCountDownHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
            }
        });
        mCountDownHelper.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_password;
    }
}
