/*
 * Shows a loading dialog built from the caller's layout, with the caller's message text.
 */
package com.ixrador.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import qdhd.miyunkeji.xiupai.R;

/**
 * 加载中的提示框：用传入的布局，info 显示在 tv_loading_info 上
 */
public class LoadingDialog extends Dialog {
    private final int layoutResId;
    private final String info;

    public LoadingDialog(Activity ctx, int layoutResId, String info) {
        super(ctx, com.lorvatix.app.R.style.KitAppDialogStyle);
        this.layoutResId = layoutResId;
        this.info = info;
        // Touches outside do not close it; the back key still can, since cancelable is left at the
        // Dialog default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout passed in must contain tv_loading_info, which receives the message.
        setContentView(layoutResId);
        ((TextView) findViewById(R.id.tv_loading_info)).setText(info);
    }
}
