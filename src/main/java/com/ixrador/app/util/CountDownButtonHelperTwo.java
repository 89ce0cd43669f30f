/*
 * Runs a countdown on a TextView that disables it and shows the remaining time as two-digit
 * seconds, a double quote and two-digit hundredths, refreshed every 100 ms. When time runs out it
 * re-enables the view, shows the fixed text 10"00 and notifies the optional listener. The timer is
 * built in the constructor, so its length is fixed per instance.
 */
package com.ixrador.app.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

public class CountDownButtonHelperTwo {
    private TextView button;
    private OnFinishListener listener;

    public CountDownButtonHelperTwo(final TextView button, final String defaultString, int totalSeconds, int interval) {
        this.button = button;
        // Total length is totalSeconds * 1000 ms, with a tick every 100 ms.
        countDownTimer = new CountDownTimer(totalSeconds * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                button.setEnabled(false);
                button.setTextColor(Color.parseColor("#ffffff"));

                long seconds = millisUntilFinished / 1000;
                // Hundredths are the leftover milliseconds divided by 10, e.g. 7345 ms gives 7
                // seconds and 34, shown as 07"34.
                long mennis = (millisUntilFinished % 1000) / 10;

                // Values under 10 get a leading zero; a value of 100 or more would show three
                // digits.
                String secondsstr = seconds >= 10 ? seconds + "" : "0" + seconds;
                String menniss = mennis >= 10 ? mennis + "" : "0" + mennis;

                String text = secondsstr + "\"" + menniss;
                button.setText(text);
                // The logged seconds include the +15 ms rounding, which the displayed text does
                // not use.
                Log.d("CountDownButtonHelper", "time = " + millisUntilFinished + " text = " + (millisUntilFinished + 15) / 1000);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText("10\"00");
                button.setTextColor(Color.parseColor("#ffffff"));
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
