/*
 * Turns each log call into one CSV row and passes it to a LogStrategy; by default that is a disk
 * writer that appends rows on a background thread. log() builds the row while holding a lock on
 * the Date, because that Date and the SimpleDateFormat are mutable objects reused across calls.
 * The writer picks its target file again on every write, so rotation keeps no state in memory.
 */
package com.lorvatix.app.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogStrategy;

import org.torbevo.core.AppCore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志格式化成一行 csv：时间戳,时间,级别,tag,内容。
 * 默认写到 files/logger/logs_N.csv，单个文件超过 MyLogConstant.MAX_BYTES 就换下一个文件。
 */
public class MyCsvFormatStrategy implements FormatStrategy {

    private static final String SEPARATOR = ",";

    private final Date date;
    private final SimpleDateFormat dateFormat;
    private final LogStrategy logStrategy;
    private final String tag;

    private MyCsvFormatStrategy(Builder builder) {
        date = builder.date;
        dateFormat = builder.dateFormat;
        logStrategy = builder.logStrategy;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, @Nullable String onceOnlyTag, @NonNull String message) {
        // The per-call tag is appended after a dash unless it is empty or equals the base tag:
        // base MyLogger with onceOnlyTag Net gives MyLogger-Net, and with MyLogger it gives just
        // MyLogger.
        String fullTag = onceOnlyTag == null || onceOnlyTag.length() == 0 || tag.equals(onceOnlyTag)
                ? tag : tag + "-" + onceOnlyTag;
        String line;
        synchronized (date) {
            date.setTime(System.currentTimeMillis());
            // Tag and message pass through csv() so commas or line breaks inside them stay in one
            // field; both time columns come from the same Date value.
            line = date.getTime() + SEPARATOR + dateFormat.format(date) + SEPARATOR + level(priority)
                    + SEPARATOR + csv(fullTag) + SEPARATOR + csv(message) + "\n";
        }
        logStrategy.log(priority, fullTag, line);
    }

    private static String level(int priority) {
        // Priorities 2 to 7 are Android's Log constants VERBOSE through ASSERT; any other value
        // prints UNKNOWN.
        switch (priority) {
            case 2: return "VERBOSE";
            case 3: return "DEBUG";
            case 4: return "INFO";
            case 5: return "WARN";
            case 6: return "ERROR";
            case 7: return "ASSERT";
            default: return "UNKNOWN";
        }
    }

    /** 内容里的逗号、引号、换行按 csv 规则加引号 */
    private static String csv(String s) {
        if (s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
            // Example: He said x,"y" becomes "He said x,""y""", wrapped in quotes with each inner
            // quote doubled.
            return "\"" + s.replace("\"", "\"\"") + "\"";
        }
        return s;
    }

    public static final class Builder {
        Date date;
        SimpleDateFormat dateFormat;
        LogStrategy logStrategy;
        String tag = "MyLogger";

        private Builder() {
        }

        public Builder date(Date val) {
            date = val;
            return this;
        }

        public Builder dateFormat(SimpleDateFormat val) {
            dateFormat = val;
            return this;
        }

        public Builder logStrategy(LogStrategy val) {
            logStrategy = val;
            return this;
        }

        public Builder tag(String val) {
            tag = val;
            return this;
        }

        /**
         * Defaults are filled in only here, so the setters may be called in any order or not at
         * all; the default writer uses a logger folder under the app files directory.
         */
        public MyCsvFormatStrategy build() {
            if (date == null) {
                date = new Date();
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US);
            }
            if (logStrategy == null) {
                File folder = new File(AppCore.app().getFilesDir(), "logger");
                logStrategy = new DiskWriter(folder.getAbsolutePath(), MyLogConstant.MAX_BYTES);
            }
            return new MyCsvFormatStrategy(this);
        }
    }

    /**
     * 在自己的线程里顺序追加写文件
     */
    static final class DiskWriter implements LogStrategy {

        private final Handler handler;

        /**
         * All writes run on one HandlerThread, so rows are appended in the order log() was called
         * and the caller never waits on file I/O; this class starts that thread and never stops
         * it.
         */
        DiskWriter(final String folder, final int maxBytes) {
            HandlerThread thread = new HandlerThread("MyCsvLogWriter");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    FileWriter writer = null;
                    try {
                        // The file is reopened in append mode for each row and closed in finally;
                        // write errors are dropped silently.
                        writer = new FileWriter(currentFile(folder, maxBytes), true);
                        writer.append((String) msg.obj);
                        writer.flush();
                    } catch (IOException ignore) {
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException ignore) {
                            }
                        }
                    }
                }
            };
        }

        @Override
        public void log(int priority, @Nullable String tag, @NonNull String message) {
            handler.sendMessage(handler.obtainMessage(priority, message));
        }

        /** 最新的 logs_N.csv；已满则用 N+1 */
        private static File currentFile(String folderName, int maxBytes) {
            File folder = new File(folderName);
            folder.mkdirs();
            int n = 0;
            File file = new File(folder, "logs_0.csv");
            // Walks up from logs_1 while the next index exists, so n ends at the highest
            // consecutive index: with logs_0 to logs_3 present, file becomes logs_3.
            while (new File(folder, "logs_" + (n + 1) + ".csv").exists()) {
                n++;
                file = new File(folder, "logs_" + n + ".csv");
            }
            // A full latest file sends writing to the next index; with maxBytes 500000 and logs_3
            // at 500000 bytes, the row goes to a new logs_4. The check runs before writing, so a
            // row can push a file past the limit.
            if (file.exists() && file.length() >= maxBytes) {
                file = new File(folder, "logs_" + (n + 1) + ".csv");
            }
            return file;
        }
    }
}
