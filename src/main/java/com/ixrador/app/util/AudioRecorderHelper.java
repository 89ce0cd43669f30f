/*
 * Keeps one shared MP3 recorder and reports each recording's outcome to every registered callback.
 * Listeners register under any key object, where a later register with an equal key replaces the
 * earlier callback. start releases any previous recorder and records into the given file; stop
 * reports success with that file, and a start that throws reports failure instead. mRecorder,
 * outFile and isRecording are the shared state that release resets.
 */
package com.ixrador.app.util;

import com.github.xoid.support.AppSupport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.torbevo.audio.recorder.AudioMp3Recorder;
import org.torbevo.audio.recorder.AudioStateListener;

public class AudioRecorderHelper {
    private static final AudioRecorderHelper INSTANCE = new AudioRecorderHelper();

    /**
     * Keys are matched by equals/hashCode, and HashMap gives no fixed order in which callbacks are
     * notified.
     */
    Map<Object, Callback> callbacks = new HashMap<>();
    private AudioMp3Recorder mRecorder;
    private boolean isRecording = false;
    File outFile;

    private AudioRecorderHelper() {
    }

    public static AudioRecorderHelper getDefault() {
        return INSTANCE;
    }

    public void register(Object id, Callback callback) {
        callbacks.put(id, callback);
    }

    public void unregister(Object id) {
        callbacks.remove(id);
    }

    public void start(File outFile) {
        // Starting while already recording drops the earlier recorder without notifying anyone, so
        // that earlier file is never reported.
        release();

        mRecorder = AudioMp3Recorder.getInstance();
        this.outFile = outFile;
        try {
            // Set before startRecord; if it throws, the release in the catch clears it again.
            isRecording = true;
            mRecorder.startRecord(outFile);
            mRecorder.setOnAudioStateListener(new AudioStateListener() {
                @Override
                public void onPrepared() {
                    AppSupport.logSupport.log("录音: onPrepared");
                }

                @Override
                public void onLevelChange(int level) {
                    AppSupport.logSupport.log("录音: onLevelChange + " + level);
                }
            });
        } catch (Exception e) {
            AppSupport.logSupport.log("录音: preparestart异常,重新开始录音:" + e.getMessage());
            e.printStackTrace();
            release();
            // On failure each callback gets success false, a null file and the exception message,
            // which may itself be null.
            for (Callback callback : callbacks.values()) {
                if (callback != null) {
                    callback.onFinish(false, null, e.getMessage());
                }
            }
        }
    }

    public void stop() {
        // Without an active recording this is a no-op, so success is reported at most once per
        // start.
        if (!isRecording) return;
        AppSupport.logSupport.log("录音: 停止录音");

        // Kept in a local because release() sets outFile to null before the callbacks run.
        File file = outFile;
        release();
        for (Callback callback : callbacks.values()) {
            if (callback != null) {
                callback.onFinish(true, file, null);
            }
        }
    }

    private void release() {
        AppSupport.logSupport.log("录音: 释放资源");

        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        outFile = null;
        isRecording = false;
    }

    public interface Callback {
        void onFinish(boolean success, File file, String errMsg);
    }

    public boolean isRecording() {
        return isRecording;
    }
}
