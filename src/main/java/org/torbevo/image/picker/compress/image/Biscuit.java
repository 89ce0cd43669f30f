/*
 * Shrinks images so their longer side fits within 1920 pixels and writes each result as a JPEG in
 * a target directory. Builder gathers source paths, the directory, a KB threshold and a logging
 * switch, and build() falls back to the app cache directory when no directory was given.
 * syncCompress then runs a PathCompressor for each path in input order on the calling thread. Each
 * one appends to a shared CompressResult: the new file path, the untouched source path for a
 * skipped file, or the source path in the failure list.
 */
package org.torbevo.image.picker.compress.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：按长边缩到 MAX_SIDE 以内，存成 jpg 到 targetDir。
 * 小于 ignoreLessThan(KB) 的文件和 gif 不压缩，原路径照样放进结果。
 */
public class Biscuit {
    private static final String TAG = "Biscuit";
    /**
     * Upper bound for the longer side after sampling; because sampling only halves, the result can
     * land well below it.
     */
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 66;

    private final List<String> paths;
    private final String targetDir;
    private final long ignoreLessThanKb;
    private final boolean loggingEnabled;

    private Biscuit(Builder builder) {
        paths = builder.paths;
        targetDir = builder.targetDir;
        ignoreLessThanKb = builder.ignoreLessThanKb;
        loggingEnabled = builder.loggingEnabled;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * 阻塞执行，返回成功的输出路径（顺序同输入）；失败的不在其中
     */
    public List<String> syncCompress() {
        // One result object is shared by every PathCompressor, so the success list keeps the order
        // of the paths given to the Builder.
        CompressResult result = new CompressResult();
        for (String path : paths) {
            new PathCompressor(path, result).run();
        }
        return result.mSuccessPaths;
    }

    private void log(String msg) {
        if (loggingEnabled) {
            Log.d(TAG, msg);
        }
    }

    private class PathCompressor implements Compressor {
        private final String sourcePath;
        private final CompressResult result;

        PathCompressor(String sourcePath, CompressResult result) {
            this.sourcePath = sourcePath;
            this.result = result;
        }

        @Override
        public void run() {
            if (compress()) {
                return;
            }
            // Only failures reach here; the source path goes to the exception list and not to the
            // returned list.
            result.mExceptionPaths.add(sourcePath);
        }

        @Override
        public boolean compress() {
            File source = new File(sourcePath);
            // The threshold is compared in bytes, so ignoreLessThan(100) skips files under 102400
            // bytes. With the default of 0 only gif files are skipped, and the gif test is a
            // case-insensitive suffix check. A missing file has length 0, so with a positive
            // threshold it also passes through unchanged.
            if (source.length() < ignoreLessThanKb * 1024 || sourcePath.toLowerCase().endsWith(".gif")) {
                log("ignore " + sourcePath + " (" + source.length() + " bytes)");
                result.mSuccessPaths.add(sourcePath);
                return true;
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sourcePath, options);
                // Doubles the sample size until the sampled long side fits: for a 4000x3000 image,
                // 4000 > 1920, then 2000 > 1920, then 1000 fits, so sample is 4 and the bitmap
                // decodes at 1000x750.
                int sample = 1;
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
                // A file the decoder cannot read yields no bitmap, which is turned into a failure
                // here instead of being written.
                if (bitmap == null) {
                    throw new CompressException("decode failed", sourcePath);
                }
                File dir = new File(targetDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String name = source.getName();
                int dot = name.lastIndexOf('.');
                // The millisecond timestamp separates outputs made at different times from the
                // same source, so photo.png becomes photo_<millis>.jpg.
                File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
                }
                bitmap.recycle();
                log("compress " + sourcePath + " -> " + out.getAbsolutePath() + " (" + source.length() + " -> " + out.length() + " bytes)");
                result.mSuccessPaths.add(out.getAbsolutePath());
                return true;
            } catch (Exception e) {
                // Wraps any other exception so the log line always carries the source path; the
                // false return sends the path to the exception list in run().
                CompressException ce = e instanceof CompressException ? (CompressException) e : new CompressException("compress failed", sourcePath, e);
                Log.e(TAG, ce.getMessage() + ": " + ce.originalPath, ce);
                return false;
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        private long ignoreLessThanKb;
        private boolean loggingEnabled;

        Builder(Context context) {
            // Keeps the application context so a Builder does not hold an Activity.
            this.context = context.getApplicationContext();
        }

        public Builder path(String path) {
            paths.add(path);
            return this;
        }

        public Builder targetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /**
         * 单位 KB
         */
        public Builder ignoreLessThan(long kb) {
            this.ignoreLessThanKb = kb;
            return this;
        }

        public Builder loggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public Biscuit build() {
            if (targetDir == null) {
                targetDir = context.getCacheDir().getAbsolutePath();
            }
            return new Biscuit(this);
        }
    }
}
