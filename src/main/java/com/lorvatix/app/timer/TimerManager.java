/*
 * Groups countdown timers under a caller-chosen key so that all of one key's timers can be
 * cancelled together. newTimer creates the timer, adds the callback under that same key and
 * records the timer in the key's set. cancel calls removeAllCallback and cancel on each timer in
 * the set, then empties it.
 */
package com.lorvatix.app.timer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.torbevo.core.timer.countdown.AdvancedCountdownTimer2;
import org.torbevo.core.timer.countdown.CountdownCallback;

/**
 * 倒计时器的统一管理
 */
public class TimerManager {
    public static final TimerManager INSTANCE = new TimerManager();
    public static TimerManager getDefault(){
        return INSTANCE;
    }


    //定时器集合，key=flagTimer
    private ConcurrentHashMap<Object, Set<AdvancedCountdownTimer2>> timers = new ConcurrentHashMap<>();

    /**
     * @return 定时器，可以用来取消
     */
    public AdvancedCountdownTimer2 newTimer(Object flagTimer, long millisInFuture, long countDownInterval, CountdownCallback callback) {
        AdvancedCountdownTimer2 timer = new AdvancedCountdownTimer2(millisInFuture, countDownInterval);
        timer.addCallback(flagTimer, callback);

        Set<AdvancedCountdownTimer2> set = timers.get(flagTimer);
        // Each key gets a plain HashSet on first use.
        if(set == null){
            set = new HashSet<>();
            timers.put(flagTimer, set);
        }
        set.add(timer);
        return timer;
    }

    /**
     * 取消定时器
     * @param flagTimer 与newTimer()中的flagTimer一致
     */
    public void cancel(Object flagTimer){
        Set<AdvancedCountdownTimer2> set = timers.get(flagTimer);
        if(set == null){
            return;
        }
        for(AdvancedCountdownTimer2 timer : set){
            timer.removeAllCallback();
            timer.cancel();
        }

        // The emptied set stays in the map, so later newTimer calls with the same key reuse it.
        set.clear();
    }


}
