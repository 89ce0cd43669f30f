/*
 * Builds a two-button message dialog. The fluent setters only store the title, message, button
 * labels and styling in fields, and onCreate reads them when the dialog is created to fill the
 * layout. Each button click asks the Callback whether to close: a true return, or no callback at
 * all, dismisses the dialog, while false keeps it open. An empty title or button label hides the
 * matching view, and the divider between the buttons shows only when both labels are present.
 */
package com.lorvatix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.torbevo.core.Lang;

public class MyAlertDialog extends Dialog {


    /**
     * Null means both buttons simply dismiss the dialog without asking anyone.
     */
    private Callback callback;

    private String title;
    private String buttonLeft;
    private String buttonRight;
    private String message;

    //left
    int textColorLeft = Lang.rcolor("#488EFF");
    float textSizeSpLeft = 16;
    //right
    int textColorRight = Lang.rcolor("#488EFF");
    float textSizeSpRight = 16;

    /**
     * Message text size in sp and gravity; only the three-argument message overload changes them
     * from 16 and centered.
     */
    private float msgFontSizeSp = 16;
    private int msgTxtGravity = Gravity.CENTER;
    /**
     * Assigned in onCreate, so it is null until the dialog has been created.
     */
    TextView tv_msg;

    public MyAlertDialog(Context context) {
        super(context, R.style.AppDialogStyle);
    }

    /**
     * Same style as the single-argument constructor, plus whether back-press and outside touches
     * may cancel the dialog.
     */
    public MyAlertDialog(Context context, boolean cancelable){
        super(context, R.style.AppDialogStyle);
        setCancelable(cancelable);
    }

    public static MyAlertDialog newDialog(Activity context) {
        return new MyAlertDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they would find
        // nothing.
        setContentView(R.layout.app_dlg_msg);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        TextView btn_ok = (TextView) findViewById(R.id.btn_ok);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);


        if (Lang.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }

        tv_msg.setText(message);
        tv_msg.setTextSize(msgFontSizeSp);
        tv_msg.setGravity(msgTxtGravity);

        // Right button: the callback's onRight return value decides whether the dialog closes, so
        // a caller can return false to keep it open, for example after failed input checks.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null){
                    if(callback.onRight()) {
                        dismiss();
                    }
                }else {
                    dismiss();
                }
            }
        });

        // Left button: any exception thrown by onLeft is swallowed before dismiss is reached, so
        // the dialog stays open in that case.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(callback!=null) {
                        if (callback.onLeft()) {
                            dismiss();
                        }
                    }else {
                        dismiss();
                    }
                }catch (Exception e){

                }
            }
        });
        // Color and size are applied only to a visible button; an empty label hides it and its
        // styling is skipped.
        if (Lang.isEmpty(buttonLeft)) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setText(buttonLeft);
            btn_cancel.setTextColor(textColorLeft);
            btn_cancel.setTextSize(textSizeSpLeft);
        }
        if (Lang.isEmpty(buttonRight)) {
            btn_ok.setVisibility(View.GONE);
        } else {
            btn_ok.setText(buttonRight);
            btn_ok.setTextColor(textColorRight);
            btn_ok.setTextSize(textSizeSpRight);
        }

        // The divider line separates two buttons, so it is hidden as soon as either one is hidden.
        if (Lang.isEmpty(buttonLeft) || Lang.isEmpty(buttonRight)) {
            findViewById(R.id.line_1).setVisibility(View.GONE);
        }

    }

    /**
     * Returns null when called before onCreate has run.
     */
    public TextView getMsgTextView() {
        return tv_msg;
    }


    /**
     * Return true from either method to dismiss the dialog, false to leave it showing.
     */
    public interface Callback {
        boolean onLeft();
        boolean onRight();
    }

    public MyAlertDialog callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public MyAlertDialog title(String s) {
        this.title = s;
        return this;
    }

    public MyAlertDialog buttonLeft(String buttonLeft) {
        this.buttonLeft = buttonLeft;
        return this;
    }

    /**
     * The single-argument overload keeps the default color and 16sp size; this one replaces both
     * for the left button.
     */
    public MyAlertDialog buttonLeft(String buttonLeft, int textColorLeft, float textSizeSpLeft) {
        this.buttonLeft = buttonLeft;
        this.textColorLeft = textColorLeft;
        this.textSizeSpLeft = textSizeSpLeft;
        return this;
    }

    public MyAlertDialog buttonRight(String buttonRight) {
        this.buttonRight = buttonRight;
        return this;
    }

    /**
     * Same as the left-button overload, applied to the right (OK) button.
     */
    public MyAlertDialog buttonRight(String buttonRight, int textColorRight, float textSizeSpRight) {
        this.buttonRight = buttonRight;
        this.textColorRight = textColorRight;
        this.textSizeSpRight = textSizeSpRight;
        return this;
    }

    public MyAlertDialog message(String s) {
        this.message = s;
        return this;
    }

    public MyAlertDialog message(String s, float msgFontSizeSp, int gravity) {
        this.message = s;
        this.msgFontSizeSp = msgFontSizeSp;
        this.msgTxtGravity = gravity;
        return this;
    }
}
