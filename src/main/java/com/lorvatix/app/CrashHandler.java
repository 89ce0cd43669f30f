/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the
 * previous one. On a crash it builds the thread name plus stack trace, logs it and writes it to a
 * timestamped text file under files/crash. It then passes the throwable on to the previous
 * handler. init must run first, because uncaughtException reads app.
 */
package com.lorvatix.app;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常：把堆栈写到 files/crash/ 下的文件并记日志，再交给原来的处理器（系统照常结束进程）。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    public static CrashHandler getInstance() {
        return instance;
    }

    private Application app;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void init(Application app) {
        this.app = app;
        // The check stops a second init from saving this handler as its own predecessor, which
        // would make it call itself forever on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A catch-all wraps the recording, so a failure there cannot stop the hand-off below.
        try {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            String text = "thread: " + t.getName() + "\n" + sw;
            Logs.logCommon("崩溃--" + text);
            File dir = new File(app.getFilesDir(), "crash");
            dir.mkdirs();
            // The timestamp uses Locale.US so its digits stay ASCII, and its resolution is one
            // second.
            String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (Throwable ignore) {
        }
        // Handing on lets the previous handler, normally the system's, end the process.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
