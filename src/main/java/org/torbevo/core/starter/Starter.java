/*
 * Keeps StarterTask instances in a list and runs them on the calling thread, passing each one the
 * same Application and callback. Tasks report their own results through the callback. Starter
 * reports only thrown failures: it logs them with the full class name and reports them with the
 * simple name.
 */
package org.torbevo.core.starter;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 按加入顺序在当前线程依次执行同步启动任务。
 * 任务抛出的异常报给回调（isSuccess=false），后面的任务照常执行。
 */
public class Starter {

    private static final String TAG = "Starter";

    private final List<StarterTask> syncTasks = new ArrayList<>();

    public static Starter newStarter() {
        return new Starter();
    }

    public Starter syncTask(StarterTask task) {
        syncTasks.add(task);
        return this;
    }

    public void start(Application app, StarterCallback callback) {
        for (StarterTask task : syncTasks) {
            try {
                task.doTask(app, callback);
            } catch (Throwable e) {
                Log.e(TAG, "启动任务失败：" + task.getClass().getName(), e);
                callback.onFinish(task.getClass().getSimpleName(), false, null, e);
            }
        }
    }
}
