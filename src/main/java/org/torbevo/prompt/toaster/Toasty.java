/*
 * Builds short toasts with white text on a nine-patch frame tinted dark gray. A static flag,
 * changed only through Config.apply, decides whether each new toast cancels the one before it. The
 * returned Toast is not shown here; the caller must call show.
 */
package org.torbevo.prompt.toaster;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义外观的 Toast：深色九宫格底框、白字。不允许排队时，新的 toast 会先取消上一个。
 */
public class Toasty {

    private static final int NORMAL_COLOR = Color.parseColor("#353A3E");

    private static boolean allowQueue = true;
    private static Toast lastToast;

    private Toasty() {}

    public static Toast normal(Context context, CharSequence message) {
        TextView tv = new TextView(context);
        // Converts 12 dp to pixels for the screen density. The horizontal padding is twice that,
        // so on a density-2 screen it is 24 px vertical and 48 px horizontal.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(message);
        ToastyUtils.setBackground(tv, ToastyUtils.tint9PatchDrawableFrame(context, NORMAL_COLOR));

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(tv);
        // With queuing off, the last toast created is cancelled, even if it was never shown, and
        // the new one is remembered. With queuing on, lastToast is not touched.
        if (!allowQueue) {
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = toast;
        }
        return toast;
    }

    public static class Config {
        /**
         * Starts from the current global setting, so calling apply without changes keeps that
         * setting.
         */
        private boolean allowQueue = Toasty.allowQueue;

        private Config() {}

        public static Config getInstance() {
            return new Config();
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            Toasty.allowQueue = allowQueue;
        }
    }
}
