package com.seltatro.fengdu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.seltatro.fengdu.bean.response.VideoBean;
import com.seltatro.fengdu.util.MediaHelp;
import com.seltatro.fengdu.util.VideoSuperPlayer;

/**
 * Full-screen (landscape) playback of one video. Takes the video as "videoUrl" (a url or file
 * path) or as "video" (a VideoBean) and the start "position" in milliseconds; it plays on the
 * shared MediaHelp player and, on leaving, returns RESULT_OK with the "position" reached
 * (0 when the video played to its end), so the caller can go on from there.
 */
public class FullVideoActivity extends Activity {

    private VideoSuperPlayer mPlayer;
    private boolean mFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mPlayer = new VideoSuperPlayer(this);
        mPlayer.setBackgroundColor(Color.BLACK);
        setContentView(mPlayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        String url = getIntent().getStringExtra("videoUrl");
        if (TextUtils.isEmpty(url) && getIntent().getSerializableExtra("video") instanceof VideoBean) {
            url = ((VideoBean) getIntent().getSerializableExtra("video")).getUrl();
        }
        if (TextUtils.isEmpty(url)) {
            returnPosition(0);
            return;
        }
        int position = getIntent().getIntExtra("position", 0);
        mPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onCloseVideo() {
                returnPosition(mPlayer.getCurrentPosition());
            }

            @Override
            public void onSwitchPageType() {
                // Leaving full screen hands the position back to the portrait page.
                returnPosition(mPlayer.getCurrentPosition());
            }

            @Override
            public void onPlayFinish() {
                returnPosition(0);
            }
        });
        mPlayer.loadAndPlay(MediaHelp.getInstance(), url, position, false);
    }

    @Override
    public void onBackPressed() {
        returnPosition(mPlayer == null ? 0 : mPlayer.getCurrentPosition());
    }

    private void returnPosition(int position) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (mPlayer != null) {
            mPlayer.pausePlay();
        }
        Intent data = new Intent();
        data.putExtra("position", position);
        setResult(RESULT_OK, data);
        finish();
    }
}
