/*
 * Repeats on the main looper by rescheduling itself at the start of each run, and on each tick
 * asks the TimerCenter singleton to notify the listeners for its name. stop removes every pending
 * post on this handler, which ends the chain.
 */
package com.lorvatix.app.timer;

import android.os.Handler;
import android.os.Looper;

public class TimerClock {
        private String name;
        private Handler handler;
        private long intervalMillis = 0;

        public TimerClock( String name, long interval ) {
            this.intervalMillis = interval;
            this.name = name;
            handler = new Handler(Looper.getMainLooper());
        }

        public void start() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rescheduling happens before notifying, so the chain continues even if
                    // notification fails.
                    start();
                    System.out.println("****** Timer Tick ******" + name);
                    try
                    {
                        TimerCenter.getDefault().notifyTimerCallbacks(name);
                    }
                    catch (Exception e)
                    {
                        // Exceptions from notification are printed rather than thrown into the
                        // main looper.
                        e.printStackTrace();
                    }

                }
            }, intervalMillis);
        }

        public void stop() {
            handler.removeCallbacksAndMessages(null);
        }
}
