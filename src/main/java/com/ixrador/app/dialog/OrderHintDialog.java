/*
 * Shows a full-width hint dialog with a top-to-bottom window animation. Its only action, the OK
 * button, forwards to the callback given to the two-argument constructor.
 */
package com.ixrador.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import org.torbevo.prompt.BaseDialog;

import qdhd.miyunkeji.xiupai.R;

public class OrderHintDialog extends BaseDialog {
    OnClickSubmitCallback callback;
    /**
     * This constructor leaves callback null, so pressing OK needs the other constructor.
     */
    public OrderHintDialog(Context context) {super(context);}

    public OrderHintDialog(Context context, OnClickSubmitCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_rob);
        setupViews();


        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 9;
        getWindow().setAttributes(p);
        p.gravity = Gravity.TOP;
        //设置window动画
        getWindow().setWindowAnimations(org.torbevo.third.R.style.shareDialogWindowAnimButtomToBottom);

    }
    Button btn_ok;
    /**
     * Must run after setContentView, because it looks up btn_ok in that layout.
     */
    private void setupViews(){
        btn_ok = (Button) findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSubmit();
            }
        });
    }




    /**
     * Only notifies the callback; the dialog stays open unless the callback dismisses it.
     */
    private void onClickSubmit(){
        callback.onClickSubmit();

    }


    public interface OnClickSubmitCallback{
        void onClickSubmit();
    }
}
