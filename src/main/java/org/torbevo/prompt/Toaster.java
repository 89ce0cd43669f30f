/*
 * Shows Toasty-styled short or long toasts from any thread by posting the work to a Handler on the
 * main looper. init must set app first, because each posted task reads app as the toast context
 * when it runs.
 */
package org.torbevo.prompt;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.torbevo.prompt.toaster.Toasty;

public class Toaster {

    public static Application app;

    public static void init(Application application){
        app = application;
    }

    static {
        // Runs once when the class loads, before any toast is shown, and turns off queueing in
        // Toasty's shared config.
        Toasty.Config.getInstance().allowQueue(false).apply();
    }

    private static Toast mToast;
    private static Handler handler = new Handler(Looper.getMainLooper());

    private Toaster() {}

    public static void toastLong(String tip) {
        final String _tip = tip;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toasty.normal(app, _tip);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    public static void toastShort(String tip) {
        final String _tip = tip;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toasty.normal(app, _tip).show();
            }
        });
    }

}
