/*
 * Plays one video full-screen. The static factory packs the video URL, thumbnail URL and watermark
 * into an Intent. onCreate2 reads the URL and thumbnail back and hands them to a VideoWrapper that
 * drives the layout's player view. onPause and onResume forward to GSYVideoManager, so playback
 * follows this screen's lifecycle.
 */
package com.ixrador.app.vedio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lorvatix.app.MyBaseActivity;
import com.lorvatix.res.R;
import com.ixrador.app.util.StatusBarUtil2;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.torbevo.core.Lang;

public class VideoPlayActivity extends MyBaseActivity {

    public static Intent getStartIntent(Context context, String url, String thumbUrl, String waterMark) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        if (url.startsWith("/")) {
            url = "file://" + url;
        }

        intent.putExtra("url", Lang.snull(url));
        intent.putExtra("thumbUrl", Lang.snull(thumbUrl));
        intent.putExtra("waterMark", Lang.snull(waterMark));
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return qdhd.miyunkeji.xiupai.R.layout.ac_video_play;
    }

    @Override
    protected void onCreate2(View mainView, Bundle savedState) {
        super.onCreate2(mainView, savedState);

        StatusBarUtil2.setColor(this, Color.BLACK, 0);
        StatusBarUtil2.setDarkMode(this);

        // The left title-bar item behaves exactly like the system back key.
        id(R.id.tb_container_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SampleControlVideo player = (SampleControlVideo) id(qdhd.miyunkeji.xiupai.R.id.player1);
        final String url = Lang.rstring(getIntent(), "url");
        final String thumbUrl = Lang.rstring(getIntent(), "thumbUrl");
        // Corner 0 leaves the cover image square and position 1 becomes the player's play
        // position; play() is called right away, so playback starts without a tap on the start
        // icon.
        new VideoWrapper(getActivity(), player, 0, url, thumbUrl, 1).play();
    }

    @Override
    public void onPause() {
        super.onPause();
        // GSYVideoManager is static, so these calls act on whatever video the manager currently
        // holds rather than on a reference to this screen's player.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }
}
