/*
 * Shows a long toast near the top of the screen whose view responds to clicks.
 */
package com.lorvatix.app.prompt;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.xd.xoid.nano.InnerUtils;

import org.torbevo.kit.LibKit;
import org.torbevo.prompt.toaster.Toasty;

public class Toaster2 {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void toastLongTop(final String tip, final View.OnClickListener listener) {
        // Posting to the main-looper handler lets callers on any thread use this, since the toast
        // must be built and shown on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toasty.normal(LibKit.app, tip);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.getView().setOnClickListener(listener);
                // Anchored at the top and offset 18dp downward.
                toast.setGravity(Gravity.TOP, 0, InnerUtils.dip2px(18.0f));
                toast.show();
            }
        });
    }
}
