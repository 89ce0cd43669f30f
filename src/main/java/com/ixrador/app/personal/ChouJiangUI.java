package com.ixrador.app.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvatix.app.AppUI;
import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.res.R;

/**
 * Sets up only the status bar and title. The title bar id comes from com.lorvatix.res.R; the layout
 * comes from the app's R.
 */
public class ChouJiangUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ChouJiangUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "抽奖记录");
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.ac_chou_jiang;
    }
}
