package org.torbevo.image.picker.utils;

/**
 * 选图库的线程工具，就是 core 的 Threads（runInThread、ResultedRunnable、MainThreadCallback 沿用它的）
 */
public class Threads extends org.torbevo.core.thread.Threads {
}
