/*
 * Shows the master notice screen with its title bar and status bar handling; the OK button only
 * shows a "next step" toast.
 */
package com.ixrador.app.master;

import android.os.Bundle;
import android.view.View;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.AppUtils;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.app.ui.MyOnClickCallback;
import com.lorvatix.res.R;

import org.torbevo.prompt.Toaster;

public class MasterNoticeUI extends MyBaseActivity{

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.ac_master_notice;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        // The title bar id comes from the shared resource package, while the layout and button ids
        // come from the app package.
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "师傅须知").setBottomLineShow(true);
        AppUI.handleStatusBar(this);

        AppUtils.setOnClick(id(qdhd.miyunkeji.xiupai.R.id.btn_ok), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                Toaster.toastLong("下一步");
            }
        });
    }
}
