/*
 * Shows a ban notice four fifths of the screen wide, filling in the unban time and the reason
 * given to the constructor; the appeal button calls back and then dismisses, and the close icon
 * only dismisses.
 */
package com.ixrador.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.torbevo.prompt.BaseDialog;

import qdhd.miyunkeji.xiupai.R;

/**
 * 封号提示：time 是解封时间（永久封号时是“永久封号”），reason 是封号原因。
 * 申诉按钮交给回调并关闭。activity 未用，随调用方的签名保留。
 */
public class LimitOrderDialog extends BaseDialog {
    OnClickSubmitCallback callback;
    String time;
    String reason;

    public LimitOrderDialog(Context context, Activity activity, String time, String reason, OnClickSubmitCallback callback) {
        super(context);
        // These are stored here and only applied in onCreate, because the text views exist only
        // after setContentView.
        this.time = time;
        this.reason = reason;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_limit_order);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width uses integer math: a 720 px wide screen gives 720 * 4 / 5 = 576 px.
        p.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setAttributes(p);

        ((TextView) findViewById(R.id.tv_limit_time)).setText(time);
        ((TextView) findViewById(R.id.tv_limit_reason)).setText(reason);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The appeal callback runs before the dialog closes.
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

    public interface OnClickSubmitCallback {
        void onClickSubmit();
    }
}
