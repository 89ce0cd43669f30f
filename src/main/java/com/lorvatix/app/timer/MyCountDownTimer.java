/*
 * Counts down whole seconds on a one-second TickerClock, reporting each remaining value and then
 * completion to every registered Callback. Each start builds a fresh clock, and each tick checks
 * that its clock is still the current one, so late ticks or cancels from an earlier clock are
 * ignored. cancel keeps remain, so a later start resumes from it; start refills from totalSec only
 * once remain has reached zero.
 */
package com.lorvatix.app.timer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MyCountDownTimer {
    private int totalSec;
    private int remain;
    private boolean stop = true;
    /**
     * Callbacks are keyed so a caller can replace or remove its own; the concurrent map tolerates
     * changes while a tick iterates over it.
     */
    private Map<Object, Callback> callbacks = new ConcurrentHashMap<>();
    private TickerClock clock;

    /**
     * 创建一个计时器
     */
    public MyCountDownTimer(int seconds){
        this.totalSec = seconds;
        this.remain = seconds;
    }

    public MyCountDownTimer addCallback(Object key, Callback c){
        callbacks.put(key, c);
        return this;
    }

    public MyCountDownTimer removeCallback(Object key){
        callbacks.remove(key);
        return this;
    }

    /**
     * 启动倒计时
     */
    public void start(){
        if(!stop) return;
        stop = false;
        // For example, a 3-second timer reports 2, 1 and 0, then onFinish(3); starting it again
        // resets remain to 3.
        if(remain <= 0) remain = totalSec;
        // The one-element array lets the anonymous callback compare the current clock field
        // against the exact clock it was created for.
        final TickerClock[] own = new TickerClock[1];
        clock = own[0] = new TickerClock(0, 1000, new TickerClock.OnTick(){
            @Override
            public void onTick() {
                if(stop || clock != own[0]) return;

                remain--;
                for(Callback c : callbacks.values()){
                    c.onCountdown(remain, totalSec);
                }

                if(remain == 0){
                    clock.cancel();
                    stop = true;
                    for(Callback c : callbacks.values()){
                        c.onFinish(totalSec);
                    }
                }
            }

            @Override
            public void onCancel() {
                // onCancel arrives later through a post, so only the current clock may set stop;
                // otherwise cancelling an old clock could stop a newer run.
                if(clock == own[0]) stop = true;
            }
        });
        clock.start();
    }

    public boolean isRunning() {
        return !stop;
    }

    /**
     * stop is set at once, so start may be called right after. remain is not reset, so a later
     * start resumes from it.
     */
    public void cancel(){
        stop = true;
        if(clock != null)
            clock.cancel();
    }

    public static abstract class Callback{
        public abstract void onCountdown(long remain, long total);

        public abstract void onFinish(long total);
    }
}
