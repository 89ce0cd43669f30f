/*
 * Process-wide singleton that posts a tick on the main looper every period milliseconds and calls
 * roll on each registered BannerView. A tick is message 0, and handling one schedules the next.
 * When the last view unregisters, pending ticks are removed and the instance is dropped, so the
 * next getInstance builds a fresh timer.
 */
package com.lorvatix.app.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

public class RollTimer implements Handler.Callback {

    LinkedList<BannerView> rollViews = new LinkedList<>();
    Handler handler;
    int period; //ms
    private volatile static RollTimer instance = null;

    protected RollTimer() {
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After teardown the handler is null, so this check returns before it would be used.
        if (instance == null) return false;
        if (rollViews != null && rollViews.size() > 0) {
            for (BannerView v : rollViews) {
                v.roll();
            }
        }
        // Uses the current period, so a new value from setPeriod takes effect from the next tick.
        handler.sendEmptyMessageDelayed(0, period);
        return false;
    }

    /**
     * Double-checked locking on a volatile field creates at most one instance.
     */
    static RollTimer getInstance() {
        if (instance != null) return instance;
        if (instance == null) {
            synchronized (RollTimer.class) {
                if (instance == null) {
                    instance = new RollTimer();
                }
            }
        }
        return instance;
    }

    void setPeriod(int ms) {
        this.period = ms;
        // When a tick is already pending, only the stored period changes, so repeated calls do not
        // stack ticks.
        if (handler.hasMessages(0)) return;
        else {
            handler.sendEmptyMessageDelayed(0, ms);
        }
    }

    public static void register(BannerView view) {
        RollTimer instance = RollTimer.getInstance();
        // Prevents one view from rolling twice per tick.
        if (!instance.rollViews.contains((view))) {
            instance.rollViews.add(view);
        }
    }

    public void unregister(BannerView view) {
        rollViews.remove(view);
        // An unregister that leaves no views, even one that removed nothing, tears the timer down.
        if (rollViews.size() <= 0) {
            handler.removeMessages(0);
            handler = null;
            rollViews = null;
            instance = null;
        }
    }
}
