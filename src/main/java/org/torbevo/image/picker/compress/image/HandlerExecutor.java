/*
 * Runs submitted tasks one at a time, in the order they arrive, on a HandlerThread that each
 * instance creates. execute wraps the Runnable in a Message, and CompressHandler unwraps that
 * Message and runs the task on the thread's Looper.
 */
package org.torbevo.image.picker.compress.image;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class HandlerExecutor implements Executor {

    private final CompressHandler mCompressHandler;

    private static final String TAG = "HandlerExecutor";

    public HandlerExecutor() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its Looper, so start has to be
        // called before it.
        mCompressHandler = new CompressHandler(handlerThread.getLooper());
    }

    @Override
    public void execute(Runnable runnable) {
        Message message = mCompressHandler.obtainMessage();
        message.obj = runnable;
        message.sendToTarget();
    }

    private static class CompressHandler extends Handler {
        public CompressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Runnable runnable = (Runnable) msg.obj;
            runnable.run();
        }
    }
}
