/*
 * Lets the user change their nickname. On creation it fills the edit box with the nickname stored
 * in shared preferences. On save it trims the typed text and refuses to send it when Tools.isNull
 * flags it; otherwise it sends it through UserApi.editNickName. Only a successful response writes
 * the new name to preferences and closes the screen, so a failed request leaves the stored name
 * unchanged and keeps the user here with the server's reason shown.
 */
package com.ixrador.app.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.api.UserApi;
import com.ixrador.app.util.SharedPreferenceUtil;
import com.ixrador.app.util.Tools;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.prompt.Toaster;

import qdhd.miyunkeji.xiupai.R;

/**
 * 修改昵称
 */
public class EditNickNameUI extends MyBaseActivity implements View.OnClickListener{
    private static final String TAG = "EditNickNameUI";
    LinearLayout btn_back;
    EditText et_edit_nickname;
    TextView tv_save_nickname;
    /**
     * Holds the stored name after initData and the trimmed typed name after a save tap; the
     * callback in saveNicknameData sends and stores this field rather than rereading the edit box.
     */
    String userNickName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick_name;
    }

    @Override
    protected void onCreate2(View decorView, Bundle savedInstanceState) {
        super.onCreate2(decorView, savedInstanceState);
        AppUI.handleStatusBar(this);
        // setview must run before initData, because initData writes into et_edit_nickname, which
        // stays null until findViewById assigns it.
        setview();
        initData();
    }

    private void initData() {
        userNickName = SharedPreferenceUtil.getUserNickName(this);
        // When Tools.isNull flags the stored value, the box is set to an empty string instead of
        // showing that value.
        if (Tools.isNull(userNickName)) {
            et_edit_nickname.setText("");
        }else {
            et_edit_nickname.setText(userNickName);
        }
    }

    private void setview() {
        btn_back = (LinearLayout)findViewById(R.id.btn_back);
        et_edit_nickname = (EditText)findViewById(R.id.et_edit_nickname);
        tv_save_nickname = (TextView)findViewById(R.id.tv_save_nickname);
        tv_save_nickname.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save_nickname:
                // Trimming first turns input made only of spaces into an empty string, so the
                // check below can catch it and no request is sent.
                userNickName = et_edit_nickname.getText().toString().trim();
                if (Tools.isNull(userNickName)){
                    Tools.showInfo(this,"请输入昵称！");
                }else {
                    saveNicknameData();
                }
                break;
        }

    }

    private void saveNicknameData() {
        // On success it toasts, stores and closes the screen. On failure it toasts info.reason and
        // leaves the activity open, so the user can edit the name and tap save again.
        UserApi.editNickName(userNickName, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                if (success){
                    Toaster.toastLong("修改昵称成功！");
                    // initData reads the nickname from here when the screen opens again.
                    SharedPreferenceUtil.saveUserNickName(EditNickNameUI.this, userNickName);
                    finish();
                }else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }
}
