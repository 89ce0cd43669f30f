/*
 * Lets the user set a payment password by typing it twice; the screen is opened from PayPasswordUI
 * after the phone check. onClick checks that both fields are filled and identical and that the
 * network state captured at creation is 1. settingPayCode then sends the password on a background
 * thread and posts the raw response to the handler as message 1. On code 200 the handler saves a
 * flag in shared preferences, closes PayPasswordUI through its static field and finishes itself.
 */
package com.ixrador.app.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.http.MyOkHttpUtil;
import com.ixrador.app.model.BindNewPhoneBean;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.app.util.Tools;
import com.google.gson.Gson;

import qdhd.miyunkeji.xiupai.R;

/**
 * 设置支付界面
 */
public class SettingPayCodeUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "SettingPayCodeActivity";
    LinearLayout btn_back;
    /**
     * et_change_phone holds the first password entry and et_change_code holds the repeat; onClick
     * compares the two.
     */
    EditText et_change_phone, et_change_code;
    TextView tv_change_wc;

    int netState = 0;    // 网络状态
    /**
     * Set from the first field on each finish tap and passed to settingPayCode.
     */
    String mima;

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // Checked once here; later taps reuse this value.
        netState = CheckNetworkStateUtil.checkNetworkState(this);

        setview();

    }

    //初始化控件
    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        et_change_phone = (EditText) findViewById(R.id.et_change_phone);
        et_change_code = (EditText) findViewById(R.id.et_change_code);

        tv_change_wc = (TextView) findViewById(R.id.tv_change_wc);

        tv_change_wc.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_change_wc://完成

                mima = et_change_phone.getText().toString().trim();
                String newPhoneCode = et_change_code.getText().toString().trim();
                //判断两次输入的密码是否为空
                if (Tools.isNull(mima) || Tools.isNull(newPhoneCode)) {
                    Tools.showInfo(SettingPayCodeUI.this, "请输入两次支付密码");
                } else {
                    //判断两次的密码是否一致
                    if (mima.equals(newPhoneCode)) {
                        if (netState == 1) {
                            Tools.showProgressDialog(SettingPayCodeUI.this, "获取中...");
                            settingPayCode(mima);
                        } else {
                            Tools.showInfo(SettingPayCodeUI.this, "请检查网络连接");
                        }
                    } else {
                        Tools.showInfo(SettingPayCodeUI.this, "两次输入密码不一致");
                    }
                }
                break;
        }
    }

    //设置支付码
    private void settingPayCode(String mima) {
        new Thread() {
            @Override
            public void run() {
                //在这里执行长耗时方法
                String registCodeData = "";
                try {
                    // If the call throws, the empty string remains, which Gson turns into null, so
                    // the handler shows the network prompt.
                    registCodeData = MyOkHttpUtil.settingPayCode(mima, SettingPayCodeUI.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = registCodeData;
                handler.sendMessage(message);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String registCodeData = msg.obj.toString();
                Log.i(TAG, "registCodeData=" + registCodeData);
                Tools.closeProgressDialog();
                Gson gson = new Gson();
                BindNewPhoneBean registCodeBean = gson.fromJson(registCodeData, BindNewPhoneBean.class);
                if (registCodeBean == null) {
                    Tools.showInfo(SettingPayCodeUI.this, "请检查网络连接");
                } else if (registCodeBean.getCode() == 200) {
                    Tools.showInfo(SettingPayCodeUI.this, "支付密码设置成功");
                    // The value "1" is stored before either screen closes.
                    SharedPreferenceUtil.saveIsSettingCode(SettingPayCodeUI.this, "1");//1重置支付码成功
                    // This requires PayPasswordUI to have been created first, because it reads the
                    // static instance set in that screen's onCreate2.
                    PayPasswordUI.mPayPasswordActivity.finish();
                    finish();
                } else {
                    Tools.showInfo(SettingPayCodeUI.this, registCodeBean.getMessage());
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_pay_code;
    }
}
