/*
 * Verifies the user's current phone number before a new one is bound. The number field is
 * prefilled from stored preferences. The code button validates the number, starts a countdown on
 * itself and asks the server to send a code. The confirm button validates the number and code and
 * sends both to MyOkHttpUtil.VerifyOldLogin, and only a successful verification opens
 * BindPhoneActivity.
 */
package com.ixrador.app.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.http.MyOkHttpUtil;
import com.ixrador.app.login.BindPhoneActivity;
import com.ixrador.app.util.CountDownButtonHelper;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.app.util.Tools;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

public class ChangePhoneUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangePhoneActivity";
    LinearLayout btn_back;

    EditText et_change_phone;
    EditText et_change_code;
    TextView tv_change_code;
    TextView tv_change_wc;
    /**
     * Trimmed number read on the last click; the request methods use this field instead of a
     * parameter, so it must be set before getLoginSalt or VerifyOldLogin runs.
     */
    String loginPhone = "";

    /**
     * Holds the most recently created instance, assigned in onCreate2, so other code can reach
     * this screen statically.
     */
    public static ChangePhoneUI mChangePhoneUI;

    @Override
    protected void onCreate2(View parent, Bundle savedInstanceState) {
        super.onCreate2(parent, savedInstanceState);
        AppUI.handleStatusBar(this);
        mChangePhoneUI = this;
        setview();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    private void initData() {
        // A null or empty stored number leaves the field blank for the user to fill in.
        String phone = SharedPreferenceUtil.getUserPhone(this);
        if (Tools.isNull(phone)) {
            et_change_phone.setText("");
        } else {
            et_change_phone.setText(phone);
        }
    }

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_change_code:
                loginPhone = et_change_phone.getText().toString().trim();
                if (Tools.isNull(loginPhone)) {
                    Tools.showInfo(this, "请输入手机号码");
                } else if (loginPhone.matches("(\\+\\d+)?1[23456789]\\d{9}$")) {
                    // The countdown starts before the request is sent, so it runs even when
                    // sending the code fails.
                    countTime();
                    getLoginSalt();
                } else {
                    Tools.showInfo(this, "请输入正确的手机号码");
                }
                break;
            case R.id.tv_change_wc:
                loginPhone = et_change_phone.getText().toString().trim();
                String code = et_change_code.getText().toString().trim();
                if (Tools.isNull(loginPhone) || Tools.isNull(code)) {
                    Tools.showInfo(this, "请输入手机号码和验证码");
                } else if (!loginPhone.matches("(\\+\\d+)?1[23456789]\\d{9}$")) {
                    Tools.showInfo(this, "请输入正确的手机号码");
                } else {
                    // The progress dialog is closed in the VerifyOldLogin callback on both success
                    // and failure.
                    Tools.showProgressDialog(this, "获取中...");
                    VerifyOldLogin(code);
                }
                break;
            default:
                break;
        }
    }

    private void VerifyOldLogin(String code) {
        MyOkHttpUtil.VerifyOldLogin(loginPhone, code, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                Tools.closeProgressDialog();
                if (success) {
                    // This screen is not finished here, so it stays beneath the bind screen in the
                    // back stack.
                    Intent in = new Intent(ChangePhoneUI.this, BindPhoneActivity.class);
                    startActivity(in);
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    private void getLoginSalt() {
        MyOkHttpUtil.getLoginCode(loginPhone, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                Tools.closeProgressDialog();
                if (success) {
                    Tools.showInfo(getActivity(), "请等待短信~");
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }

        });
    }

    private void countTime() {
        // The countdown runs on the code button itself, with the button's label passed in; its
        // finish listener does nothing.
        CountDownButtonHelper helper = new CountDownButtonHelper(tv_change_code, "获取验证码", 30, 1);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {

            @Override
            public void finish() {

            }
        });
        helper.start();
    }
}
