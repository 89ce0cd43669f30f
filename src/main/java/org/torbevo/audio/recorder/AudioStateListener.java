package org.torbevo.audio.recorder;

/**
 * 录音状态回调（主线程）
 */
public interface AudioStateListener {
    /**
     * 录音已开始，第一段声音已读到
     */
    void onPrepared();

    /**
     * 音量等级 1~7
     */
    void onLevelChange(int level);
}
