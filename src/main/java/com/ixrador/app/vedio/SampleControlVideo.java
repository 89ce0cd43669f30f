/*
 * Player view that adds no behavior of its own. Its constructors pass straight through to the
 * standard player, covering creation in code, XML inflation and the Boolean fullFlag form.
 */
package com.ixrador.app.vedio;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频播放页 ac_video_play 里的播放器 player1，沿用标准播放器的界面和控制
 */
public class SampleControlVideo extends StandardGSYVideoPlayer {

    public SampleControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleControlVideo(Context context) {
        super(context);
    }

    public SampleControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
