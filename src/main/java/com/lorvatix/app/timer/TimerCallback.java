/*
 * Receives a tick from a named TimerCenter timer, together with that timer's name.
 */
package com.lorvatix.app.timer;

public interface TimerCallback {
    void onTimerTick(String timerName);
}
