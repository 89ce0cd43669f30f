/*
 * Shows a static about screen and closes it when the back button is tapped.
 */
package com.ixrador.app.about;

import android.os.Bundle;
import android.view.View;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;

import qdhd.miyunkeji.xiupai.R;

/**
 * 关于-介绍：一段平台介绍文字和返回键
 */
public class AboutXiuPaiUI extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_xiupai;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        // Tapping back only finishes this activity, which returns to whichever screen started it.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
