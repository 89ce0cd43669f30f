/*
 * Help screen for users who cannot receive a verification code. It sets a title bar and status
 * bar, then wires a single contact button that shows a confirmation alert with a fixed service
 * number; confirming opens the phone dialer with that number filled in.
 */
package com.ixrador.app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyAlertDialog;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.Prompt;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.res.R;

public class NoCodeUI extends MyBaseActivity {

    /**
     * Needs no extras; callers only start it.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, NoCodeUI.class);
        return intent;
    }

    // datas
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();


    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.ac_verify_code_qa;
    }

    @Override
    protected void onCreate2(View mainView, Bundle savedInstanceState) {
        super.onCreate2(mainView, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(com.lorvatix.res.R.id.titleBar), "收不到验证码");
        AppUI.handleStatusBar(this);

        // Binds annotated fields of the holder against this activity's views.
        ButterKnife.bind(viewHolder, this);

        initView();
        loadData();

        // The contact button is looked up directly by id rather than through the holder.
        AppUtils.setOnClick(id(qdhd.miyunkeji.xiupai.R.id.btn_contact_kefu), new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                showOrderPhoneDialog();
            }
        });
    }

    private void showOrderPhoneDialog() {
        // Both buttons return true; the left one does nothing else, and only the right one leads
        // to the dialer.
        Prompt.alert(this, "0000-00000000", "呼叫", true, new MyAlertDialog.Callback() {
            @Override
            public boolean onLeft() {
                return true;
            }

            @Override
            public boolean onRight() {
                // ACTION_DIAL only opens the dialer with the number entered, so the user still
                // places the call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "0000-00000000");
                intent.setData(data);
                startActivity(intent);
                return true;
            }
        });
    }


    private void initView() {

    }

    private void loadData() {

    }

    private static final class ViewHolder{

    }

    private static final class DataHolder{

    }
}
