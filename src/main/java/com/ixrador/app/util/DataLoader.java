/*
 * Subclasses supply loadData, and run passes it to Threads.runInThread under the given id, sending
 * the outcome to a DataLoaderCallback through Threads' MainThreadCallback. A failure becomes a
 * FailInfo: a LoaderException provides its own code and message, any other throwable gives code
 * 500 with its message, and a failure without a throwable gives 501.
 */
package com.ixrador.app.util;

import org.torbevo.core.thread.Threads;
import org.torbevo.http.callback.FailInfo;

public abstract class DataLoader<C, T> {
    protected abstract T loadData(C config);

    public void run(Object id, final C config, final DataLoaderCallback<T> callback) {
        Threads.runInThread(id, new Threads.ResultedRunnable() {
            @Override
            public Object run() {
                return loadData(config);
            }
        }, new Threads.MainThreadCallback() {
            @Override
            public void onFinish(boolean ok, Object data, Throwable throwable) {
                if (ok) {
                    // Success passes a null FailInfo, and the result is cast to T unchecked, so a
                    // wrong type would only fail where the callback uses it.
                    callback.onLoad(true, (T) data, null);
                } else {
                    if (throwable instanceof LoaderException) {
                        LoaderException e = (LoaderException) throwable;
                        callback.onLoad(false, null, new FailInfo(e.getCode(), e.getError()));
                    } else if (throwable != null) {
                        callback.onLoad(false, null, new FailInfo(500, throwable.getMessage()));
                    } else {
                        callback.onLoad(false, null, new FailInfo(501, "未知错误"));
                    }
                }
            }
        });
    }
}
