/*
 * Shows a contact-support screen whose back row closes it and whose phone row opens a confirmation
 * dialog showing the support number. Choosing to call hands that number to the system dialer
 * through an ACTION_DIAL intent, while the cancel handler does nothing.
 */
package com.ixrador.app.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.ixrador.app.dialog.MyAlertDialog;

import qdhd.miyunkeji.xiupai.R;

public class KeFuUI extends MyBaseActivity implements View.OnClickListener {
    private static final String TAG = "KeFuActivity";
    LinearLayout btn_back;
    LinearLayout ll_kefu_dianhua;


    /**
     * Explicit intent with no extras; the screen needs no input.
     */
    public static Intent getStartIntent(Context activity) {
        Intent intent = new Intent(activity, KeFuUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View parent, Bundle savedInstanceState) {
        super.onCreate2(parent, savedInstanceState);
        AppUI.handleStatusBar(this);
        setview();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kefu;
    }

    private void setview() {
        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        ll_kefu_dianhua = (LinearLayout) findViewById(R.id.ll_kefu_dianhua);
        btn_back.setOnClickListener(this);
        ll_kefu_dianhua.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_kefu_dianhua:
                showOrderPhoneDialog();
                break;
            default:
                break;
        }
    }

    private void showOrderPhoneDialog() {
        // The number shown in the message and the number dialed below are separate literals, so
        // changing one means changing the other as well.
        MyAlertDialog dialog = new MyAlertDialog(this).builder()
                .setTitle("提示")
                .setMsg("010-55501234");
        dialog.setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "010-55501234");
                intent.setData(data);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }

}
