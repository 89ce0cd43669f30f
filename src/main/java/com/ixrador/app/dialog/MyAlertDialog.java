/*
 * Wraps com.lorvatix.app.MyAlertDialog in a chained API. builder creates the wrapped dialog and
 * hooks its left and right callbacks to the stored listeners. The setters fill in the title,
 * message and button texts and remember the listeners, and show displays the dialog.
 */
package com.ixrador.app.dialog;

import android.content.Context;
import android.view.View;

/**
 * 链式的提示框：标题、内容、左右两个按钮。界面用 com.lorvatix.app.MyAlertDialog，
 * 按钮点击先执行监听再关闭。
 */
public class MyAlertDialog {
    private final Context context;
    private com.lorvatix.app.MyAlertDialog dialog;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public MyAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * This must be called first, because every other method uses the dialog it creates.
     */
    public MyAlertDialog builder() {
        dialog = new com.lorvatix.app.MyAlertDialog(context);
        dialog.callback(new com.lorvatix.app.MyAlertDialog.Callback() {
            @Override
            public boolean onLeft() {
                // Listeners are read when the button is clicked, so ones set after builder still
                // apply, and each one receives a null View.
                if (negativeListener != null) negativeListener.onClick(null);
                return true;
            }

            @Override
            public boolean onRight() {
                if (positiveListener != null) positiveListener.onClick(null);
                return true;
            }
        });
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        dialog.title(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        dialog.message(msg);
        return this;
    }

    /**
     * Calling this again replaces both the right button text and its listener.
     */
    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        dialog.buttonRight(text);
        positiveListener = listener;
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        dialog.buttonLeft(text);
        negativeListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
