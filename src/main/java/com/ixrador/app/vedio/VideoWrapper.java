/*
 * Sets up a StandardGSYVideoPlayer for one video and tracks its playback state. The constructor
 * builds a cover image and configures the player through a GSYVideoOptionBuilder. It attaches a
 * callback that updates the state flags, hides the title and back button, and reroutes the
 * fullscreen button. Callers construct the wrapper first, then call play(), and may poll
 * isRelease, isPlay and isPause. Tapping the start icon releases every video the manager holds
 * before this one starts.
 */
package com.ixrador.app.vedio;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

import org.torbevo.image.loader.Glides;
import org.torbevo.kit.imageview.MyRoundCornerImageView;

public class VideoWrapper {

    /**
     * Passed to setPlayTag; together with position it identifies this player to the video manager.
     */
    public static final String TAG = "RecyclerView2List";

    private boolean isPlay;
    private boolean isPause;
    /**
     * Starts true because nothing is loaded; onPrepared clears it and onAutoComplete sets it
     * again.
     */
    private boolean isRelease = true;

    StandardGSYVideoPlayer gsyVideoPlayer;
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private int position;

    public VideoWrapper(final Activity activity, StandardGSYVideoPlayer gsyVideoPlayer, int corner, String url, String thumbUrl, int position) {
        this.position = position;
        // The cover fills the player with a centre crop and uses the caller's corner value; Glides
        // loads the thumbnail into it.
        MyRoundCornerImageView imageView = new MyRoundCornerImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCorner(corner);
        Glides.setImageUri(activity, imageView, thumbUrl);
        this.gsyVideoPlayer = gsyVideoPlayer;

        //增加封面
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        // Extra request headers handed to the player through setMapHeadData with every play
        // request.
        Map<String, String> header = new HashMap<String, String>();    //header
        header.put("ee", "33");

        // Touch gestures for seeking and volume are off, and the stream is not cached while it
        // plays.
        gsyVideoOptionBuilder.setIsTouchWiget(false)    //是否可以滑动界面改变进度，声音等
                .setThumbImageView(imageView)
                .setUrl(url)   //播放地址
                .setVideoTitle("")
                .setCacheWithPlay(false)    //边播放边缓存
                .setRotateViewAuto(true)    //屏幕旋转
                .setLockLand(true)           //播放器全屏后是否锁定全屏方向
                .setPlayTag(TAG)
                .setMapHeadData(header)
                .setShowFullAnimation(false)   //全屏动画
                .setNeedLockFull(true)        //锁屏是否起作用
                .setPlayPosition(position)
                .setVideoAllCallBack(new MyDefaultVideoAllCallback() {
                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        // Releasing before calling super stops any other video the manager holds
                        // before this start click is handled.
                        GSYVideoManager.releaseAllVideos();
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        VideoWrapper.this.gsyVideoPlayer.isIfCurrentIsFullscreen();
                        // Once the media is prepared, the wrapper reports playing and not
                        // released.
                        isRelease = false;
                        isPlay = true;
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Natural completion resets all three flags to the idle state, the same
                        // values a fresh wrapper reports.
                        isRelease = true;
                        isPlay = false;
                        isPause = false;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);

                    }
                }).build(this.gsyVideoPlayer);
        //隐藏title
        this.gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回键
        this.gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        // Replaces the player's own fullscreen handling with resolveFullBtn, using the activity
        // captured by the constructor.
        this.gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(activity, VideoWrapper.this.gsyVideoPlayer);
            }
        });
    }

    public boolean isRelease() {
        return isRelease;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Must follow construction, because the URL and options are applied to the player only by
     * build().
     */
    public void play() {
        gsyVideoPlayer.startPlayLogic();
    }

    private void resolveFullBtn(final Activity activity, final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // The two true arguments are the library's action-bar and status-bar options for the
        // fullscreen window.
        standardGSYVideoPlayer.startWindowFullscreen(activity, true, true);
    }
}
