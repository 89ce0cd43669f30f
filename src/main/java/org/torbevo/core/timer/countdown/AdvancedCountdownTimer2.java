/*
 * A self-reposting Runnable on the main Handler compares an elapsed-realtime deadline with the
 * current time. It notifies every callback on each tick and again once when time runs out. The
 * callbacks are kept in a synchronized map and copied before each round, so they can be added or
 * cleared from any thread, including from inside a callback.
 */
package org.torbevo.core.timer.countdown;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 倒计时器：创建即开始，在主线程每隔 interval 通知所有回调，时间到通知 onFinish；
 * 回调按 flag 登记，同一个 flag 只保留最后一个。
 */
public class AdvancedCountdownTimer2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Object, CountdownCallback> callbacks = new LinkedHashMap<>();
    private final long interval;
    private final long stopAt;
    /**
     * This flag is checked at the start of each tick, so a tick that was already running when
     * cancel was called stops on its next run, even though it has reposted itself.
     */
    private volatile boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            // elapsedRealtime is not affected by wall-clock changes, so adjusting the device time
            // does not shift the deadline.
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                for (CountdownCallback cb : snapshot()) {
                    cb.onFinish();
                }
                return;
            }
            for (CountdownCallback cb : snapshot()) {
                cb.onTick(left);
            }
            // The delay is capped by the remaining time. For example, with 2500 ms left and an
            // interval of 1000, ticks come at about 2500, 1500 and 500, and onFinish follows 500
            // ms later.
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public AdvancedCountdownTimer2(long millisInFuture, long interval) {
        this.interval = interval;
        this.stopAt = SystemClock.elapsedRealtime() + millisInFuture;
        // The first tick is posted rather than run directly, so callbacks added on the main thread
        // right after construction still receive it.
        handler.post(tick);
    }

    public synchronized void addCallback(Object flag, CountdownCallback callback) {
        callbacks.put(flag, callback);
    }

    public synchronized void removeAllCallback() {
        callbacks.clear();
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }

    private synchronized List<CountdownCallback> snapshot() {
        return new ArrayList<>(callbacks.values());
    }
}
