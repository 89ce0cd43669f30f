/*
 * Password reset screen: the user enters a phone number, requests and types a verification code,
 * and sets a new password. The purpose tag passed in the start intent is handed to the
 * code-request helper, so one screen can fetch codes for different flows. Submitting validates the
 * fields, calls Common2Api.resetPassword and, on success, tells the user to log in again and
 * closes. A link opens NoCodeUI, and onDestroy2 releases the helper's countdown callback.
 */
package com.ixrador.app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.api.Common2Api;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.res.R;
import com.ixrador.support.CodeTextViewWrapper;

import org.torbevo.core.Lang;
import org.torbevo.core.Strings;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

/**
 * 忘记密码
 */
public class PwdForgetUI extends MyBaseActivity {

    /**
     * forWhat is the purpose tag later passed to the code-request helper.
     */
    public static Intent getStartIntent(Context context, String forWhat){
        Intent intent = new Intent(context, PwdForgetUI.class);
        intent.putExtra("forWhat", forWhat);
        return intent;
    }

    ChangePassword2UIViewHolder viewHolder = new ChangePassword2UIViewHolder();
    CodeTextViewWrapper codeTextViewWrapper;

    private String forWhat;

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.ac_pwd_forget;
    }

    @Override
    protected void onCreate2(View mainView, Bundle savedInstanceState) {
        super.onCreate2(mainView, savedInstanceState);
        // Falls back to an empty string when the caller sent no forWhat extra.
        forWhat = Lang.rstring(getIntent(), "forWhat", "");
        AppUI.handleTitleBar(this,findViewById(com.lorvatix.res.R.id.titleBar),"");
        AppUI.handleStatusBar(this);
        // Binds the holder's annotated fields against the inflated main view; they are null before
        // this line, so initView must follow it.
        ButterKnife.bind(viewHolder, mainView);

        initView();
    }

    private void initView() {
        AppUtils.setOnClick(viewHolder.iv_eye, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                toggleEye();
            }
        });

        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                loginByCode();
            }
        });

        AppUtils.setOnClick(viewHolder.tv_option, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(NoCodeUI.getStartIntent(getActivity2()));
            }
        });

        // Created after the click listeners and given the phone field, so a code request uses the
        // number currently typed.
        codeTextViewWrapper = new CodeTextViewWrapper();
        codeTextViewWrapper.init(getActivity2(), viewHolder.tv_get_code, viewHolder.et_account, forWhat);
    }

    /**
     * true means the password is shown as plain text; starts false, matching the masked default.
     */
    private boolean isEysOpen = false;
    private void toggleEye() {
        isEysOpen = !isEysOpen;
        refreshEye();
    }

    private void refreshEye(){
        // The icon shows the opposite state: while the password is visible the closed-eye icon
        // appears.
        viewHolder.iv_eye.setImageResource(isEysOpen ? com.lorvatix.app.R.drawable.ic_eye_close : com.lorvatix.app.R.drawable.ic_eye_open);
        if(isEysOpen){
            // HideReturnsTransformationMethod shows the characters unmasked, while
            // PasswordTransformationMethod masks them.
            viewHolder.et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            viewHolder.et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        viewHolder.et_pwd.postInvalidate();
        // Changing the transformation method can move the cursor, so the selection is put back
        // after the last character, e.g. index 6 for a six-character password.
        CharSequence etable = viewHolder.et_pwd.getText();
        if(etable instanceof Spannable) {
            Selection.setSelection((Spannable) etable, etable.length());
        }
    }

    /**
     * Resets the password despite the method name. Checks run in order: empty phone, phone format,
     * empty code, empty password; for example an empty phone field gets the first toast, and "123"
     * fails the format check before the code is looked at.
     */
    private void loginByCode() {
        String account = AppUtils.text(viewHolder.et_account);
        String code = AppUtils.text(viewHolder.et_code);
        String pwd = AppUtils.text(viewHolder.et_pwd);

        if (Lang.isEmpty(account)) {
            Toaster.toastLong("请输入手机号");
            return;
        }

        if (!Strings.isMobile(account)) {
            Toaster.toastLong("请输入正确的手机号");
            return;
        }

        if (Lang.isEmpty(code)) {
            Toaster.toastLong("请输入验证码");
            return;
        }

        if (Lang.isEmpty(pwd)) {
            Toaster.toastLong("请输入密码");
            return;
        }

        // The dialog is dismissed in the callback on both outcomes.
        Prompt.showProgressDialog(this);
        Common2Api.resetPassword(account, code, pwd, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    Toaster.toastLong("密码已重置，请用新密码登录");
                    // Closes this screen so the user returns to where they came from to log in
                    // with the new password.
                    finish();
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    /**
     * Field names must match the layout ids in the annotations, or binding fails for that view.
     */
    public class ChangePassword2UIViewHolder {
        @BindView(R.id.iv_eye) ImageView iv_eye;
        @BindView(R.id.et_account) EditText et_account;
        @BindView(R.id.et_code) EditText et_code;
        @BindView(R.id.tv_get_code) TextView tv_get_code;
        @BindView(R.id.et_pwd) EditText et_pwd;
        @BindView(R.id.btn_login) View btn_login;
        @BindView(R.id.tv_option) TextView tv_option;
    }


    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Guarded because the wrapper is only created in initView.
        if(codeTextViewWrapper != null){
            codeTextViewWrapper.clearTickDownCallback();
        }
    }
}
