// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder), not served:
// collects the options and hands them to the player in build().
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Map;

/**
 * build passes on only the thumb, url, headers, title, callback, tag and position; the touch,
 * cache, rotate, landscape-lock, full-animation and lock-full flags are kept but dropped, unlike
 * the library's build, which applies them.
 */
public class GSYVideoOptionBuilder {
    private View thumb;
    private String url;
    private String title = "";
    private Map<String, String> headers;
    private VideoAllCallBack callBack;
    private String playTag = "";
    private int playPosition = -1;
    private boolean touchWidget = true, cacheWithPlay, rotateViewAuto, lockLand, showFullAnimation, needLockFull;

    public GSYVideoOptionBuilder setIsTouchWiget(boolean b) { touchWidget = b; return this; }
    public GSYVideoOptionBuilder setThumbImageView(View v) { thumb = v; return this; }
    public GSYVideoOptionBuilder setUrl(String u) { url = u; return this; }
    public GSYVideoOptionBuilder setVideoTitle(String t) { title = t; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean b) { cacheWithPlay = b; return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean b) { rotateViewAuto = b; return this; }
    public GSYVideoOptionBuilder setLockLand(boolean b) { lockLand = b; return this; }
    public GSYVideoOptionBuilder setPlayTag(String tag) { playTag = tag; return this; }
    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> h) { headers = h; return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean b) { showFullAnimation = b; return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean b) { needLockFull = b; return this; }
    public GSYVideoOptionBuilder setPlayPosition(int p) { playPosition = p; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack cb) { callBack = cb; return this; }

    public void build(StandardGSYVideoPlayer player) {
        player.setThumbImageView(thumb);
        player.setUp(url, headers, title);
        player.setVideoAllCallBack(callBack);
        player.setPlayTag(playTag);
        player.setPlayPosition(playPosition);
    }
}
