/*
 * Runs a repeating schedule on a single-thread executor and posts every tick to the main looper,
 * so OnTick methods run on the main thread. A clock can be started once. cancel shuts the executor
 * down and posts onCancel, which arrives after any ticks already queued.
 */
package com.lorvatix.app.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TickerClock {
    public interface OnTick{
        void onTick();
        void onCancel();
    }

    private long delay;
    private long interval;
    private OnTick onTick;
    private Handler handler = new Handler(Looper.getMainLooper());
    ScheduledExecutorService timer;

    public TickerClock(long delay, long interval, OnTick onTick){
        this.delay = delay;
        this.interval = interval;
        this.onTick = onTick;
    }

    /**
     * 开启
     */
    public void start(){
        // The executor is created once per instance; a second start throws a RuntimeException
        // instead of creating another schedule.
        if(timer != null)
            throw new RuntimeException("不能重复start");

        timer = Executors.newSingleThreadScheduledExecutor();
        // delay and interval are in milliseconds; at a fixed rate, ticks stay aligned to the start
        // time rather than to the end of the previous run.
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTick.onTick();
                    }
                });
            }
        }, delay, interval, TimeUnit.MILLISECONDS);
    }

    public void cancel(){
        if(timer != null){
            // shutdownNow stops future runs, but ticks already posted to the handler still
            // execute; MyCountDownTimer filters those with its stop flag.
            timer.shutdownNow();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onTick.onCancel();
                }
            });
        }
    }


}
