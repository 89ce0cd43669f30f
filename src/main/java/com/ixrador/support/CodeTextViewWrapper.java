/*
 * Wires a get-code button. A click checks that no countdown is running and that the phone field
 * holds a valid mobile number, shows a progress dialog and calls sendCode. On success it creates a
 * new 60-second timer, attaches this wrapper's tick callback and starts it. The timer is static
 * and shared by every instance, so a page opened while it runs re-attaches in init and shows the
 * same remaining time. Callbacks are keyed by wrapper, and the released flag keeps a late reply
 * from attaching to a destroyed page.
 */
package com.ixrador.support;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatix.app.AppUtils;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.app.timer.MyCountDownTimer;
import com.lorvatix.app.ui.MyOnClickCallback;

import org.torbevo.core.Lang;
import org.torbevo.core.Strings;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

/**
 * 获取验证码按钮：点击时校验手机号，经 Common2Api.sendCode 发码，发送成功后按钮倒数 60 秒。
 * 倒计时全局只有一个，离开页面再回来仍接着数，倒数期间不能重发。
 */
public class CodeTextViewWrapper {

    private static final int SECONDS = 60;
    /**
     * Static so the countdown outlives the page; null until the first successful send.
     */
    private static MyCountDownTimer timer;

    private TextView codeBtn;
    private String defaultText;
    /**
     * Set by clearTickDownCallback and checked when a send reply arrives.
     */
    private boolean released;

    /**
     * Each tick keeps the button disabled and shows the remaining seconds, such as 42s. onFinish
     * restores the text captured in init.
     */
    private final MyCountDownTimer.Callback tickCallback = new MyCountDownTimer.Callback() {
        @Override
        public void onCountdown(long remain, long total) {
            codeBtn.setEnabled(false);
            codeBtn.setText(remain + "s");
        }

        @Override
        public void onFinish(long total) {
            codeBtn.setEnabled(true);
            codeBtn.setText(defaultText);
        }
    };

    /**
     * @param forWhat 验证码用途，原样作为 from 参数发给服务器
     */
    public void init(final Activity activity, final TextView getCodeBtn, final EditText phoneEt, final String forWhat) {
        this.codeBtn = getCodeBtn;
        this.released = false;
        // Captured before any countdown text replaces it, so onFinish can restore it.
        this.defaultText = getCodeBtn.getText().toString();
        // Joins a countdown started from an earlier page, disabling the button now rather than
        // waiting for the first tick.
        if (timer != null && timer.isRunning()) {
            getCodeBtn.setEnabled(false);
            timer.addCallback(this, tickCallback);
        }
        AppUtils.setOnClick(getCodeBtn, new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                // Clicks during a countdown are ignored even if the button is enabled.
                if (timer != null && timer.isRunning()) return;
                final String phone = AppUtils.text(phoneEt);
                if (Lang.isEmpty(phone)) {
                    Toaster.toastLong("请输入手机号");
                    return;
                }
                if (!Strings.isMobile(phone)) {
                    Toaster.toastLong("请输入正确的手机号");
                    return;
                }
                Prompt.showProgressDialog(activity);
                Common2Api.sendCode(forWhat, phone, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                        // The dialog is dismissed on both success and failure.
                        Prompt.dismissAllDialog(activity);
                        if (success) {
                            Toaster.toastLong("验证码已发送，请查收");
                            // A fresh timer replaces the static one. Clicks are blocked while a
                            // timer runs, so the old timer has already finished.
                            timer = new MyCountDownTimer(SECONDS);
                            // If the page was destroyed while waiting, the timer still starts for
                            // other pages, but this wrapper does not listen to it.
                            if (!released) {
                                timer.addCallback(CodeTextViewWrapper.this, tickCallback);
                                getCodeBtn.setEnabled(false);
                            }
                            timer.start();
                        } else {
                            Toaster.toastLong("验证码请求失败：" + failInfo.reason);
                        }
                    }
                });
            }
        });
    }

    /**
     * 页面销毁时调用：只摘掉本页的回调，倒计时继续
     */
    public void clearTickDownCallback() {
        // Set first, so a send reply that arrives later skips attaching.
        released = true;
        if (timer != null) {
            timer.removeCallback(this);
        }
    }
}
