/*
 * Receives the remaining milliseconds on each tick, and then a single finish call.
 */
package org.torbevo.core.timer.countdown;

/**
 * 倒计时回调，在主线程调用
 */
public interface CountdownCallback {
    void onTick(long millisUntilFinished);

    void onFinish();
}
