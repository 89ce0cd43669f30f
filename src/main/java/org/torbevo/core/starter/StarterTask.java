/*
 * Base class for startup work. Subclasses read the params given at construction and report
 * completion through the callback that Starter passes to doTask.
 */
package org.torbevo.core.starter;

import android.app.Application;

import org.torbevo.core.AssocArray;

/**
 * 一个启动任务，完成后向 StarterCallback 报告
 */
public abstract class StarterTask {

    protected final AssocArray params;

    public StarterTask(AssocArray params) {
        this.params = params;
    }

    protected abstract void doTask(Application app, StarterCallback callback);
}
