/*
 * Receives the outcome of a startup task, together with the task's name, optional result values
 * and an optional error.
 */
package org.torbevo.core.starter;

import androidx.annotation.Nullable;

import org.torbevo.core.AssocArray;

/**
 * 启动任务的结果回调
 */
public interface StarterCallback {
    void onFinish(String whichStarter, boolean isSuccess, @Nullable AssocArray results, @Nullable Throwable exception);
}
