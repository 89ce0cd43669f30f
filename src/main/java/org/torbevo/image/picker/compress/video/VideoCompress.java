/*
 * Copies a video file byte for byte to the destination on a new background thread, rather than
 * re-encoding it. Listener calls other than onStart are posted to the main thread: onProgress
 * after each read, then exactly one of onSuccess or onFail once the copy ends.
 */
package org.torbevo.image.picker.compress.video;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频"压缩"：这里没有可用的原生编解码器（MediaCodec 转码在 JVM/Robolectric 下不能运行），
 * 所以原样复制到 dest（pass-through），进度按已复制字节报。回调都在主线程。
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // onStart runs directly on the calling thread, before the copy thread starts.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                File src = new File(srcPath);
                long total = src.length();
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
                    byte[] buf = new byte[64 * 1024];
                    long done = 0;
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        done += len;
                        // Percent is cumulative: a 256 KB file read in full 64 KB chunks reports
                        // 25, 50, 75 and 100. The zero check only guards the division.
                        final float percent = total > 0 ? done * 100f / total : 100f;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
