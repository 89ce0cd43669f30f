// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer), not served:
// a FrameLayout with a TextureView, the thumbnail, title, back and fullscreen buttons, playing
// through android.media.MediaPlayer instead of the native ijkplayer.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Map;

/**
 * A black FrameLayout that layers a TextureView, the thumbnail, the title and the back and
 * fullscreen icons; unlike the library player it draws no start button, seek bar or other
 * controls, so playback begins only when code calls startPlayLogic, and the thumbnail hides only
 * once MediaPlayer is prepared.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final TextureView texture;
    private final FrameLayout thumbContainer;
    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private MediaPlayer player;
    private Surface surface;
    private String url;
    private Map<String, String> headers;
    private VideoAllCallBack callBack;
    private String playTag = "";
    private int playPosition = -1;
    private boolean fullscreen;
    private boolean pausedByOwner;

    public StandardGSYVideoPlayer(Context context) { this(context, (AttributeSet) null); }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
        this.fullscreen = fullFlag != null && fullFlag;
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        texture = new TextureView(context);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                surface = new Surface(st);
                if (player != null) player.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) { }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (player != null) player.setSurface(null);
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) { }
        });
    }

    public void setUp(String url, Map<String, String> headers, String title) {
        this.url = url;
        this.headers = headers;
        titleView.setText(title);
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack cb) { this.callBack = cb; }
    public void setPlayTag(String tag) { this.playTag = tag; }
    public void setPlayPosition(int position) { this.playPosition = position; }

    public TextView getTitleTextView() { return titleView; }
    public ImageView getBackButton() { return backButton; }
    public ImageView getFullscreenButton() { return fullscreenButton; }
    public boolean isIfCurrentIsFullscreen() { return fullscreen; }

    public void startPlayLogic() {
        if (callBack != null) callBack.onClickStartIcon(url, titleView.getText(), this);
        GSYVideoManager.setCurrent(this);
        release();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setDataSource(getContext(), Uri.parse(url), headers);
            if (surface != null) mp.setSurface(surface);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    thumbContainer.setVisibility(GONE);
                    m.start();
                    if (callBack != null) callBack.onPrepared(url, titleView.getText(), StandardGSYVideoPlayer.this);
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    thumbContainer.setVisibility(VISIBLE);
                    if (callBack != null) callBack.onAutoComplete(url, titleView.getText(), StandardGSYVideoPlayer.this);
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer m, int what, int extra) {
                    error();
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            error();
        }
    }

    private void error() {
        release();
        thumbContainer.setVisibility(VISIBLE);
        if (callBack != null) callBack.onPlayError(url, titleView.getText(), this);
    }

    /**
     * Unlike the library, which builds a second player in the window's content view and returns
     * that one, this only flips the flag, fires the enter or quit callback and returns the same
     * view; actionBar and statusBar are ignored and the layout never changes.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = !fullscreen;
        if (callBack != null) {
            if (fullscreen) callBack.onEnterFullscreen(url, titleView.getText(), this);
            else callBack.onQuitFullscreen(url, titleView.getText(), this);
        }
        return this;
    }

    public void onVideoPause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            pausedByOwner = true;
        }
    }

    public void onVideoResume() {
        if (player != null && pausedByOwner) {
            player.start();
            pausedByOwner = false;
        }
    }

    public void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
        pausedByOwner = false;
    }
}
