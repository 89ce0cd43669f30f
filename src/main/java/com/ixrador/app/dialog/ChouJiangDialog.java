/*
 * Shows a prize-draw prompt four fifths of the screen wide: the confirm button calls the caller's
 * callback and then dismisses, while the close icon only dismisses.
 */
package com.ixrador.app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import org.torbevo.prompt.BaseDialog;

import qdhd.miyunkeji.xiupai.R;

/**
 * 下单成功后的抽奖提示：点按钮交给回调并关闭，点关闭只关闭
 */
public class ChouJiangDialog extends BaseDialog {
    OnClickSubmitCallback callback;

    public ChouJiangDialog(Activity activity, OnClickSubmitCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chou_jiang);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width uses integer math: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px.
        p.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(p);

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs first and the dialog is dismissed right after, whatever the
                // callback does.
                callback.onClickSubmit();
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The caller implements this to react to the confirm button; it is called with no arguments.
     */
    public interface OnClickSubmitCallback {
        void onClickSubmit();
    }
}
