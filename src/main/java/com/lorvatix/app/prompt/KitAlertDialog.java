/*
 * Builds a message dialog with an optional title and up to two buttons, configured by chained
 * setters and rendered once in onCreate. Because onCreate reads the fields only when the dialog is
 * first created, the setters must run before show(); later calls do not change the visible dialog.
 * Each button click goes through the shared Callback, whose boolean result decides whether the
 * dialog closes.
 */
package com.lorvatix.app.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvatix.app.R;
import com.xd.xoid.nano.InnerUtils;

public class KitAlertDialog extends Dialog {

    private String title;
    private String message;
    private String buttonLeft;
    private String buttonRight;
    /**
     * Both buttons start with the same color and a 16sp size; the three-argument button setters
     * replace these.
     */
    int textColorLeft = InnerUtils.rcolor("#FF5D61");
    float textSizeSpLeft = 16;
    int textColorRight = InnerUtils.rcolor("#FF5D61");
    float textSizeSpRight = 16;

    private float msgFontSizeSp = 16;
    private int msgTxtGravity = Gravity.CENTER;

    public KitAlertDialog(Context context) {
        super(context, R.style.KitAppDialogStyle);
    }

    public KitAlertDialog(Context context, boolean cancelable) {
        super(context, R.style.KitAppDialogStyle);
        setCancelable(cancelable);
    }

    public static KitAlertDialog newDialog(Activity activity) {
        return new KitAlertDialog(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kit_app_dlg_msg);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) findViewById(R.id.tv_msg);
        final TextView btnOK = (TextView) findViewById(R.id.btn_ok);
        final TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);

        // An empty title hides the title view instead of leaving a blank row.
        if(InnerUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setText(title);
        }

        tvMessage.setText(message);
        tvMessage.setTextSize(msgFontSizeSp);
        tvMessage.setGravity(msgTxtGravity);
        // The right-button text maps to btn_ok and the left-button text to btn_cancel.
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returning false from onRight keeps the dialog open, for example to validate
                // first; without a callback the button just closes it.
                if (callback != null) {
                    if(callback.onRight()) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if(callback.onLeft()){
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
        // A button with empty text is hidden, so setting only buttonRight gives a single-button
        // dialog.
        if(InnerUtils.isEmpty(buttonLeft)){
            btnCancel.setVisibility(View.GONE);
        }else{
            btnCancel.setText(buttonLeft);
            btnCancel.setTextColor(textColorLeft);
            btnCancel.setTextSize(textSizeSpLeft);
        }
        if(InnerUtils.isEmpty(buttonRight)){
            btnOK.setVisibility(View.GONE);
        }else{
            btnOK.setText(buttonRight);
            btnOK.setTextColor(textColorRight);
            btnOK.setTextSize(textSizeSpRight);
        }
        // The divider between the buttons is only kept when both are shown.
        if(InnerUtils.isEmpty(buttonLeft) || InnerUtils.isEmpty(buttonRight)) {
            findViewById(R.id.line_1).setVisibility(View.GONE);
        }
    }

    private Callback callback;

    /**
     * One callback serves both buttons, so a later call replaces the earlier one.
     */
    public KitAlertDialog callback(Callback callback){
        this.callback = callback;
        return this;
    }

    public KitAlertDialog title(String title) {
        this.title = title;
        return this;
    }

    public KitAlertDialog buttonLeft(String left){
        this.buttonLeft = left;
        return this;
    }

    public KitAlertDialog buttonLeft(String left, int color, float textsizeSp){
        this.buttonLeft = left;
        this.textColorLeft = color;
        this.textSizeSpLeft = textsizeSp;
        return this;
    }

    public KitAlertDialog buttonRight(String right){
        this.buttonRight = right;
        return this;
    }

    public KitAlertDialog buttonRight(String right, int color, float textsizeSp){
        this.buttonRight = right;
        this.textColorRight = color;
        this.textSizeSpRight = textsizeSp;
        return this;
    }
    public KitAlertDialog message(String message) {
        this.message = message;
        return this;
    }

    /**
     * Also sets the message text size in sp and a Gravity value for its alignment, such as
     * Gravity.LEFT for long text.
     */
    public KitAlertDialog message(String message, float msgFontSizeSp, int msgTxtGravity) {
        this.message = message;
        this.msgFontSizeSp = msgFontSizeSp;
        this.msgTxtGravity = msgTxtGravity;
        return this;
    }

    /**
     * Each method returns true to let the dialog dismiss after that button's click.
     */
    public static interface Callback{
        public boolean onLeft();
        public boolean onRight();
    }
}
