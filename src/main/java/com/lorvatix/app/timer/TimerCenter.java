/*
 * Singleton registry of named repeating timers and their listeners. createTimer starts a
 * TimerClock whose main-thread ticks call notifyTimerCallbacks, which hands delivery to a
 * dedicated HandlerThread, so listeners run on that background thread. Listeners are stored per
 * timer name in a SparseArray keyed by the registering object's hashCode. register, unregister and
 * the snapshot taken before delivery share the instance lock.
 */
package com.lorvatix.app.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class TimerCenter {
    private Thread thread = null;
    /**
     * Posts to the looper thread. The constructor sets it once that thread's looper is ready.
     */
    private Handler handler = null;
    private Map<String, TimerClock> Timers;
    private Map<String, SparseArray<TimerCallback>> TimerCallbacks;
    /**
     * The holder class creates the instance on the first getDefault call, relying on class
     * initialisation for thread safety.
     */
    private static final class Holder{
        private static final TimerCenter instance = new TimerCenter();
    }

    public static TimerCenter getDefault() {
        return Holder.instance;
    }

    private TimerCenter(){
        Timers = new HashMap<>();
        TimerCallbacks = new HashMap<>();
        HandlerThread looperThread = new HandlerThread("TimerCenter");
        looperThread.start();
        thread = looperThread;
        // getLooper waits until the thread has prepared its looper.
        handler = new Handler(looperThread.getLooper());
    }

    public void createTimer(String name, long intervalMillis){
        // A duplicate name returns early, so the first timer and its interval are kept.
        if (  Timers.containsKey(name) )
        {
            return;
        }

        TimerClock tc = new TimerClock(name, intervalMillis);
        Timers.put(name, tc);
        tc.start();
    }

    public void releaseTimer(String name)
    {
        // Listeners for the name are cleared even when no timer with that name exists.
        removeAllCallback(name);
        if (Timers.containsKey(name) )
        {
            TimerClock tc = Timers.get(name);
            tc.stop();
            Timers.remove(name);
        }
    }

    public synchronized void register(Object object, String name, TimerCallback listener)
    {
        // Entries are keyed by hashCode, so objects with equal hash codes share one slot; the
        // first listener stays and a later register for that key is ignored rather than replacing
        // it.
        int hashcode = object.hashCode();
        SparseArray<TimerCallback> callbackList = TimerCallbacks.get(name);
        if ( callbackList == null )
        {
            callbackList = new SparseArray<>();
        }

        TimerCallback sl = callbackList.get(hashcode);
        if ( sl == null)
        {
            callbackList.put(hashcode, listener);
        }

        // For a newly created array this stores it; for an existing one it writes back the same
        // object.
        TimerCallbacks.put(name, callbackList);

    }

    public synchronized void unregister(Object object, String name)
    {
        int hashcode = object.hashCode();
        SparseArray<TimerCallback> callbackList = TimerCallbacks.get(name);
        if ( callbackList == null )
        {
            return;
        }

        TimerCallback sl = callbackList.get(hashcode);
        if ( sl != null)
        {
            callbackList.remove(hashcode);
        }
    }

    private synchronized void removeAllCallback(String name)
    {
        SparseArray<TimerCallback> callbackList = TimerCallbacks.get(name);
        if ( callbackList == null )
        {
            return;
        }
        // Mapping a fresh empty array after clearing leaves a snapshot already cloned by
        // notifyTimerCallbacks untouched.
        callbackList.clear();
        TimerCallbacks.put(name, new SparseArray<TimerCallback>());
    }

    public void notifyTimerCallbacks(final String name)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SparseArray<TimerCallback> callbackList;
                synchronized (TimerCenter.this) {
                    callbackList = TimerCallbacks.get(name);
                    if ( callbackList == null  || callbackList.size() == 0)
                    {
                        return;
                    }
                    // Cloning under the lock and iterating outside it lets listeners register or
                    // unregister during delivery without changing the current round.
                    callbackList = callbackList.clone();
                }

                for (int i=0;i<callbackList.size();i++) {
                    TimerCallback sl = callbackList.valueAt(i);
                    sl.onTimerTick(name);
                }

            }
        });
    }
}
