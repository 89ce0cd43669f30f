/*
 * Runs work on a shared cached thread pool and delivers the outcome through a Handler on the main
 * looper. runInThread captures either the return value or the Throwable that was thrown, then
 * passes ok, data and error together in one main-thread callback.
 */
package org.torbevo.core.thread;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：主线程 Handler，后台执行后回到主线程
 */
public class Threads {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones, so tasks do not wait in a
     * queue behind each other.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public interface ResultedRunnable {
        Object run();
    }

    public interface MainThreadCallback {
        void onFinish(boolean ok, @Nullable Object data, @Nullable Throwable t);
    }

    public static Handler handler() {
        return MAIN;
    }

    /**
     * 在后台线程执行 runnable，结果（或异常）在主线程交给 callback
     * @param tag 调用方标识
     */
    public static void runInThread(Object tag, final ResultedRunnable runnable, final MainThreadCallback callback) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                Throwable error = null;
                try {
                    data = runnable.run();
                } catch (Throwable e) {
                    error = e;
                }
                // ok only means that nothing was thrown, so a runnable that returns null still
                // succeeds, with null data.
                final boolean ok = error == null;
                final Object result = data;
                final Throwable t = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed. The work still runs and its result is
                        // discarded.
                        if (callback != null) {
                            callback.onFinish(ok, result, t);
                        }
                    }
                });
            }
        });
    }
}
