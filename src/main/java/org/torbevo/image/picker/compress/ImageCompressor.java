/*
 * Compresses a list of images one after another on a background thread with Biscuit, writing every
 * output into one directory. When the loop ends, it reports on the main thread through
 * OnCompressCallback. The worker and the callback share the results list. The worker fills it, and
 * the callback only reads it once the worker has returned.
 */
package org.torbevo.image.picker.compress;

import androidx.annotation.Nullable;

import com.github.xoid.support.AppSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.image.picker.compress.image.Biscuit;
import org.torbevo.image.picker.utils.PickUtils;
import org.torbevo.image.picker.utils.Threads;

public class ImageCompressor {



    public static interface OnCompressCallback{
        void onCompressFinish(boolean ok, List<String> outputImagePathList, String errMsg);
    }

    /**
     * 本地压缩多张图片
     * @param paths
     * @param outDir
     */
    public static void compress(final List<String> paths, final File outDir, final OnCompressCallback compressCallback) {
        // Makes sure the directory path ends with one separator, so "/cache/out" becomes
        // "/cache/out/" and a path that already ends in "/" is left as it is.
        final String outDirPath = outDir.getAbsolutePath().endsWith("/") ? outDir.getAbsolutePath() : outDir.getAbsolutePath() + "/";
        final List<String> results = new ArrayList<>();
        Threads.runInThread(AppSupport.app, new Threads.ResultedRunnable() {
            @Override
            public Object run() {
                for(int i=0;i<PickUtils.count(paths);i++){
                    String path = paths.get(i);
                    List<String> list = Biscuit.with(AppSupport.app).path(path) //传入要压缩的图片
                            .loggingEnabled(true) // 打印日志
                            .targetDir(outDirPath) // 输出目录
                            .ignoreLessThan(100L)
                            .build().syncCompress();  // 阻塞执行
                    // Only the first output path of each input is kept. An input with no output
                    // adds nothing, so results can be shorter than paths and its indexes then no
                    // longer match the inputs.
                    if(PickUtils.isNotEmpty(list))
                        results.add(list.get(0));
                }
                return null;
            }
        }, new Threads.MainThreadCallback() {
            @Override
            public void onFinish(boolean ok, @Nullable Object result, @Nullable Throwable error) {
                // results is filled by the worker before this callback runs, so it is only read
                // once the loop ends. Success only when every input gave an output.
                boolean all = results.size() == PickUtils.count(paths);
                // The ok flag and error passed to onFinish are not read here; success is judged
                // only by comparing counts.
                compressCallback.onCompressFinish(all, results, all ? null : "压缩失败");
            }
        });
    }


}
