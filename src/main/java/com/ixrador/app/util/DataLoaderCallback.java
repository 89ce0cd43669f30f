/*
 * Result sink for DataLoader: ok with data, or false with a FailInfo.
 */
package com.ixrador.app.util;

import org.torbevo.http.callback.FailInfo;

public interface DataLoaderCallback<T> {
    void onLoad(boolean ok, T data, FailInfo failInfo);
}
