/*
 * Turns a TextView into a countdown button: start disables it and runs a timer that shows the
 * default text plus the remaining seconds. When time runs out it re-enables the view, restores the
 * default text and color, and notifies the optional listener. The timer is built in the
 * constructor, so its duration and tick period are fixed per instance.
 */
package com.ixrador.app.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

public class CountDownButtonHelper {
    private TextView button;
    private OnFinishListener listener;

    public CountDownButtonHelper(final TextView button, final String defaultString, int totalSeconds, int interval) {
        this.button = button;
        // Tick period is interval seconds minus 10 ms, e.g. interval 1 gives a tick every 990 ms.
        countDownTimer = new CountDownTimer(totalSeconds * 1000, interval * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#999999"));
                // Adding 15 ms lifts values just under a whole second, e.g. 59 990 ms left gives
                // (59 990 + 15) / 1000 = 60 rather than 59.
                long seconds = (millisUntilFinished + 15) / 1000;
                String text = defaultString + seconds + "s";
                button.setText(text);
                Log.d("CountDownButtonHelper", "time = " + millisUntilFinished + " text = " + seconds);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultString);
                button.setTextColor(Color.parseColor("#333333"));
                // The listener is read when the timer finishes, so it may be set after start.
                if (listener != null) listener.finish();
            }
        };
    }

    private CountDownTimer countDownTimer;

    public void start() {
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public static interface OnFinishListener {
        void finish();
    }
}
