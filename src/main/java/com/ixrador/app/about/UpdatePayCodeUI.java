/*
 * Lets the user reset a payment password. A tap on the confirm view reads two input fields, and
 * when both are non-empty and the network check made at creation returned 1, it opens a progress
 * dialog and has a background thread send them through MyOkHttpUtil.updatePayCode. The thread
 * posts the raw response to the main-thread handler as message 1. The handler closes the dialog,
 * parses the response into BindNewPhoneBean with Gson, and either finishes the screen on code 200
 * or shows the server's message.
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

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.http.MyOkHttpUtil;
import com.ixrador.app.model.BindNewPhoneBean;
import com.ixrador.app.util.CheckNetworkStateUtil;
import com.ixrador.app.util.Tools;
import com.google.gson.Gson;

import qdhd.miyunkeji.xiupai.R;

public class UpdatePayCodeUI extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "UpdatePayCodeActivity";
    EditText et_change_phone;
    EditText et_change_code;
    TextView tv_change_wc;
    LinearLayout btn_back;
    /**
     * Sampled once in onCreate2 and never refreshed, so a connection lost or regained while the
     * screen is open goes unnoticed. Only the value 1 lets a request go out.
     */
    int netState = 0;
    String mima;

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        AppUI.handleStatusBar(this);

        netState = CheckNetworkStateUtil.checkNetworkState(this);

        setview();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pay_code;
    }

    @SuppressWarnings("deprecation")
    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        et_change_phone = (EditText) findViewById(R.id.et_change_phone);
        et_change_code = (EditText) findViewById(R.id.et_change_code);
        tv_change_wc = (TextView) findViewById(R.id.tv_change_wc);

        tv_change_wc.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String registCodeData = msg.obj.toString();
                Log.i(TAG, "registCodeData=" + registCodeData);
                Tools.closeProgressDialog();
                BindNewPhoneBean baseBean = new Gson().fromJson(registCodeData, BindNewPhoneBean.class);
                // an empty response (request failed) parses to null
                if (baseBean == null) {
                    Tools.showInfo(UpdatePayCodeUI.this, "重置密码失败");
                    return;
                }
                // Only code 200 counts as success. Any other code shows the server's message and
                // keeps the screen open for another try.
                if (baseBean.getCode() == 200) {
                    Tools.showInfo(UpdatePayCodeUI.this, "重置密码成功");
                    finish();
                } else {
                    Tools.showInfo(UpdatePayCodeUI.this, baseBean.getMessage());
                }
            }
        }
    };

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.btn_back:
            finish();
            break;

        case R.id.tv_change_wc:
            mima = et_change_phone.getText().toString().trim();
            String phone = et_change_code.getText().toString().trim();
            // Both trimmed fields must be non-empty before anything is sent. The same prompt
            // covers either one missing.
            if (Tools.isNull(mima) || Tools.isNull(phone)) {
                Tools.showInfo(UpdatePayCodeUI.this, "请输入支付密码");
            } else {
                if (netState == 1) {
                    // The dialog opened here is closed only in the handler, so every path through
                    // updatePayCode has to post message 1.
                    Tools.showProgressDialog(UpdatePayCodeUI.this, "获取中...");
                    updatePayCode(mima, phone);
                } else {
                    Tools.showInfo(UpdatePayCodeUI.this, "请检查网络连接");
                }
            }
            break;
        }
    }

    private void updatePayCode(String mima, String mimaNew) {
        new Thread() {
            @Override
            public void run() {
                // Starts as an empty string so that a thrown exception still posts a message. Gson
                // then yields null and the handler reports failure.
                String registCodeData = "";
                try {

                    registCodeData = MyOkHttpUtil.updatePayCode(mima, mimaNew, UpdatePayCodeUI.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // obtainMessage takes a pooled Message whose target is already this handler, so
                // sendMessage delivers it there.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = registCodeData;
                handler.sendMessage(msg);
            }
        }.start();
    }

}
