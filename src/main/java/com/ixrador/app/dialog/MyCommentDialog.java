/*
 * Builds a bottom sheet for rating a worker with stars and text. The constructor keeps the default
 * display. builder inflates the layout, looks up the three controls and pins the window to the
 * bottom. The caller then sets a listener on the view from cancelClick, reads getScoreTo100 and
 * getCommentDetails, and closes the sheet with dissmissCommentDialog.
 */
package com.ixrador.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import qdhd.miyunkeji.xiupai.R;

/**
 * 评价师傅的底部弹框：五星打分加文字。提交按钮由 cancelClick() 交给调用方设置监听。
 */
public class MyCommentDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private RatingBar rb_comment;
    private EditText et_comment_details;
    private TextView tv_comment_submit;

    public MyCommentDialog(Context context) {
        this.context = context;
        // The display is kept only so builder can match the sheet width to the screen.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 必须先调用：之后其它方法才有对话框和控件
     */
    public MyCommentDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_my_comment_dialog, null);
        // Setting the minimum width to the screen width makes the sheet span the whole bottom
        // edge.
        view.setMinimumWidth(display.getWidth());

        rb_comment = (RatingBar) view.findViewById(R.id.rb_comment);
        et_comment_details = (EditText) view.findViewById(R.id.et_comment_details);
        tv_comment_submit = (TextView) view.findViewById(R.id.tv_comment_submit);

        dialog = new Dialog(context, com.lorvatix.app.R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left and bottom gravity, with x and y set to 0, pin the window to the bottom-left
        // corner.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public MyCommentDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public MyCommentDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 提交按钮
     */
    public View cancelClick() {
        // No listener is set here, and submitting does not close the dialog by itself; the caller
        // has to call dissmissCommentDialog.
        return tv_comment_submit;
    }

    /**
     * 星数换成百分制，一星 20 分；没打分是 "0"
     */
    public String getScoreTo100() {
        // Each star is worth 20 points, and Math.round turns the float into a whole number: 3.5
        // stars gives 70, and 5 stars gives 100.
        return String.valueOf(Math.round(rb_comment.getRating() * 20));
    }

    public String getCommentDetails() {
        // Surrounding whitespace is trimmed, so input made only of whitespace yields an empty
        // string.
        return et_comment_details.getText().toString().trim();
    }

    public void dissmissCommentDialog() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
