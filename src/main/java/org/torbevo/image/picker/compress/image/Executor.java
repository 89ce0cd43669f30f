/*
 * Abstraction for running a Runnable; HandlerExecutor runs each one on a background thread.
 */
package org.torbevo.image.picker.compress.image;

public interface Executor {
    void execute(Runnable runnable);
}
