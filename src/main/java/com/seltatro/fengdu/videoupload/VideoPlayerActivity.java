/*
 * Plays one video whose URL and optional cover image arrive as intent extras. initControl reads
 * the extras, sizes the player from the video's metadata, and shows a cover: either the remote
 * image or the video's first frame. It then wires the play tap, which checks the network and
 * starts playback directly on Wi-Fi, or otherwise asks first through a dialog whose start button
 * does the same steps. Starting playback registers MyVideoPlayCallback, which stores the player in
 * the static mVideoViewLayouttemp that pause, resume and the static setVideoPlay act on. Switching
 * to full screen launches FullVideoActivity with request code 1017 and resumes at the position it
 * returns.
 */
package com.seltatro.fengdu.videoupload;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.FullVideoActivity;
import com.seltatro.fengdu.interfacer.OnCloseInterfaceCallBack;
import com.seltatro.fengdu.util.AppUtil;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.util.MediaHelp;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.VideoSuperPlayer;
import com.seltatro.fengdu.view.DialogView;

import java.util.HashMap;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    @ID("videoPlayer")
    private VideoSuperPlayer mVideoSuperPlayer;

    @ID("ivPlay")
    private ImageView ivPlay;
    @ID("ivBgPic")
    private ImageView ivBgPic;
    /**
     * The player that the close handler, key handler and onPlayFinish act on; initControl points
     * it at mVideoSuperPlayer and each play tap reassigns it from MyOnclick.
     */
    private VideoSuperPlayer videoPlayer;

    /**
     * -1 while nothing plays; a play tap sets it to the MyOnclick position (0 here), and every
     * close or back path resets it to -1.
     */
    private int indexPostion = -1;
    private boolean isPlaying;
    /**
     * Static so the static setVideoPlay(int) can reach it; it stays null until the first
     * MyVideoPlayCallback is built, so pause and resume before the first play do nothing.
     */
    private static VideoSuperPlayer mVideoViewLayouttemp;
    /**
     * Set only when FullVideoActivity returns RESULT_OK, so only the next onResume re-applies the
     * stored pause flags.
     */
    private boolean isJumpFromFullActivityFlag = false;

    private View mViewVideoNote;
    private DialogView mDialogVideoNoteView;


    @ID("icon_layout")
    private RelativeLayout icon_layout;
    private Bitmap mVideoPicBitmap;
    private TextView tvstartplayvideo, tvstopplayvideo;
    private int videoImgDirection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_player);
        initControl();
    }

    /**
     * Static because the static setVideoPlay(int) reloads it when resuming at a non-zero position.
     */
    private static String file;
    private String picUrl;

    private void initControl() {
        file = getIntent().getStringExtra("fileurl");
        // the route video/video.normalplayeractivity hands the URL over as playUrl (its cover as coverUrl)
        if (file == null) file = getIntent().getStringExtra("playUrl");
        // Metadata is read only for a non-empty URL, so an empty extra leaves the layout heights
        // untouched.
        if(!TextUtils.isEmpty(file)){
            getVideoWidthAndHeight(file);
        }

        picUrl = getIntent().getStringExtra("picurl");
        if (picUrl == null) picUrl = getIntent().getStringExtra("coverUrl");
        videoImgDirection = getIntent().getIntExtra("videoImgDirection", 0);
        // A non-empty cover URL goes to Glide with a default placeholder; otherwise the first
        // frame is read synchronously from the video source itself.
        if (picUrl != null && !"".equals(picUrl)) {
            GlideImageLoader.getInstance().loadImage(picUrl, ivBgPic, R.drawable.icon_default4x3);
        } else {
            getVideoFirstImage(file, ivBgPic);
        }
        ivBgPic.setVisibility(View.VISIBLE);
        videoPlayer = mVideoSuperPlayer;
        // The title-bar back action stops playback and releases the shared MediaHelp player before
        // finishing the screen.
        setLeftClick(new OnCloseInterfaceCallBack() {
            @Override
            public void onFinishListener() {
                indexPostion=-1;
                isPlaying=false;
                videoPlayer.pausePlay();
                videoPlayer.stopPlay();
                MediaHelp.release();
                finish();
            }
        });
        setTitle("视频播放");
        // The tap target is the whole icon layout rather than ivPlay itself; the 0 passed here
        // becomes indexPostion when tapped.
        icon_layout.setOnClickListener(new MyOnclick(ivPlay, videoPlayer, 0));
        // indexPostion is still -1 at this point on every create, so the player starts hidden and
        // closed behind the cover.
        if (indexPostion==-1){
            videoPlayer.setVisibility(View.GONE);
            videoPlayer.close();
        }else {
            videoPlayer.setVisibility(View.VISIBLE);
        }
        // The mobile-data warning dialog is built once and reused; both of its buttons route to
        // this activity's onClick.
        mViewVideoNote = LayoutInflater.from(mContext).inflate(R.layout.item_video_netnote, null);
        tvstartplayvideo = (TextView) mViewVideoNote.findViewById(R.id.tvstartplayvideo);
        tvstopplayvideo = (TextView) mViewVideoNote.findViewById(R.id.tvstopplayvideo);
        tvstartplayvideo.setOnClickListener(this);
        tvstopplayvideo.setOnClickListener(this);
        mDialogVideoNoteView = new DialogView(mContext, mViewVideoNote);


    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Start on the warning dialog repeats the Wi-Fi path of MyOnclick: release, hide cover
            // and play icon, load from 0, register the callback.
            case R.id.tvstartplayvideo:
                mDialogVideoNoteView.dismiss();
                MediaHelp.release();
                ivBgPic.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.loadAndPlay(MediaHelp.getInstance(), file, 0, false);
                videoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(ivPlay, videoPlayer));
                break;
            // Cancel only closes the dialog; indexPostion and isPlaying keep the values the tap
            // already set.
            case R.id.tvstopplayvideo:
                mDialogVideoNoteView.dismiss();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a return from full screen; the flag is cleared first so later resumes
        // skip this block.
        if (isJumpFromFullActivityFlag) {
            isJumpFromFullActivityFlag = false;
            // When neither videopause nor screenOffStopVideo is stored as true, playback restarts;
            // otherwise it stays paused and screenOffStopVideo is reset to false.
            if (((boolean) SPreferencesmyy.getData(mContext, "videopause", false) == false) && ((boolean) SPreferencesmyy.getData(mContext, "screenOffStopVideo", false) == false)) {
                if ((boolean) SPreferencesmyy.getData(mContext, "videopause", false)) {
                    setVideoPlay();
                } else {
                    setVideoPlay();
                }
            } else {
                setVideoPause();
                SPreferencesmyy.getData(mContext, "videopause", true);
                SPreferencesmyy.setData(mContext, "screenOffStopVideo", false);
            }
        }
    }

    private void setVideoPause() {
        if (mVideoViewLayouttemp != null) {
            mVideoViewLayouttemp.pausePlay();
        }
    }

    private void setVideoPlay() {
        if (mVideoViewLayouttemp != null) {
            setVideoPlay(0);
        }
    }

    /**
     * Position 0 calls startPlayVideo on the loaded stream; any other value reloads file at that
     * position, e.g. 42000 returned from full screen reloads and starts at 42000.
     */
    public static void setVideoPlay(int position) {
        if (mVideoViewLayouttemp != null) {
            if (position == 0) {
                mVideoViewLayouttemp.startPlayVideo();
            } else {
                mVideoViewLayouttemp.loadAndPlay(MediaHelp.getInstance(), file, position, false);
            }

        }
    }


    /**
     * Player events for one playback; building it publishes its player to the static
     * mVideoViewLayouttemp so lifecycle pause and resume reach it.
     */
    class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        ImageView mPlayBtnView;
        VideoSuperPlayer mSuperVideoPlayer;

        public MyVideoPlayCallback(ImageView mPlayBtnView, VideoSuperPlayer videoPlayer) {
            this.mPlayBtnView = mPlayBtnView;
            this.mSuperVideoPlayer = videoPlayer;
            mVideoViewLayouttemp = videoPlayer;

        }

        @Override
        public void onCloseVideo() {
            closeVideo();

        }

        /**
         * Only from portrait: the URL and current position go to FullVideoActivity, whose 1017
         * result is handled in onActivityResult.
         */
        @Override
        public void onSwitchPageType() {
            if (mContext.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent1 = new Intent(mContext, FullVideoActivity.class);
                intent1 = new Intent(intent1);
                intent1.putExtra("videoUrl", file);
                intent1.putExtra("position", mSuperVideoPlayer.getCurrentPosition());
                mContext.startActivityForResult(intent1, 1017);
            }


        }

        /**
         * At the end, playback is closed and released, then videoPlayer reloads file from 0, so
         * the video starts over.
         */
        @Override
        public void onPlayFinish() {
            closeVideo();
            videoPlayer.loadAndPlay(MediaHelp.getInstance(), file, 0, false);
        }

        /**
         * Resets the state to idle before closing the view and releasing the shared MediaHelp
         * player.
         */
        private void closeVideo(){
            isPlaying=false;
            indexPostion=-1;
            mSuperVideoPlayer.close();
            MediaHelp.release();
        }




    }

    /**
     * Play-tap handler bound to one player, play icon and position; its constructor also
     * overwrites the activity's ivPlay with the given view.
     */
    class MyOnclick implements View.OnClickListener {
        int position;
        VideoSuperPlayer mSuperVideoPlayer;
        ImageView mPlayBtnView;

        public MyOnclick(ImageView ivPlay, VideoSuperPlayer videoPlayer, int position) {
            this.position = position;
            this.mSuperVideoPlayer = videoPlayer;
            this.mPlayBtnView = ivPlay;
            VideoPlayerActivity.this.ivPlay = ivPlay;
        }

        @Override
        public void onClick(View v) {
            // Releases earlier playback and marks this player current before the network checks,
            // so indexPostion and isPlaying are set even when nothing starts.
            MediaHelp.release();
            videoPlayer = this.mSuperVideoPlayer;
            indexPostion = this.position;
            isPlaying = true;
            if (!isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "当前网络不可用,请稍后重试", Toast.LENGTH_LONG).show();
            } else {
                // On a connection other than Wi-Fi the warning dialog takes over, and its start
                // button finishes the work in onClick.
                if (!AppUtil.isWifiConnected(mContext)) {
                    mDialogVideoNoteView.show();
                    return;
                } else {
                    ivBgPic.setVisibility(View.GONE);
                    mPlayBtnView.setVisibility(View.GONE);

                    mSuperVideoPlayer.setVisibility(View.VISIBLE);
                    mSuperVideoPlayer.loadAndPlay(MediaHelp.getInstance(), file, 0, false);
                    mSuperVideoPlayer.setVideoPlayCallback(new MyVideoPlayCallback(mPlayBtnView, mSuperVideoPlayer));
                }

            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Any key other than volume up or down stops and releases playback before the superclass
        // handles the key.
        if(keyCode!=KeyEvent.KEYCODE_VOLUME_DOWN&&keyCode!=KeyEvent.KEYCODE_VOLUME_UP){
            indexPostion=-1;
            isPlaying=false;
            videoPlayer.pausePlay();
            videoPlayer.stopPlay();
            MediaHelp.release();

        }

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            setVideoPause();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the static reference, so it acts only once a playback callback has been
        // created.
        setVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so the flag set here is seen by the onResume that
        // follows.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1017) {
                isJumpFromFullActivityFlag = true;
                setVideoPlay(data.getIntExtra("position", 0));
            }
        }
    }

    /**
     * 获取当前视频高宽比
     *
     * @param path
     */
    private void getVideoWidthAndHeight(String path) {
        // Reads the stream's dimensions with a custom User-Agent header; any exception is logged,
        // leaves the layout unchanged, and the retriever is still released in finally.
        MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (path != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent",
                        "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mMetadataRetriever.setDataSource(path, headers);
            }
            mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            setVideoHeightAndWidth(mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), width);
        } catch (Exception e) {
            Log.e("TAG",   "MediaMetadataRetriever exception " + e);
        } finally {
            try { mMetadataRetriever.release(); } catch (java.io.IOException e) { }
        }
    }

    /**
     * Heights change only when videoImgDirection is 1; a missing or zero dimension throws inside
     * parseInt or the division, and the caller's catch absorbs it.
     */
    private void setVideoHeightAndWidth(String videoHeight, String width) {
        int videoImgDirection = getIntent().getIntExtra("videoImgDirection", 0);
        if (videoImgDirection == 1) {
            DisplayMetrics metric = getResources().getDisplayMetrics();
            int height = metric.heightPixels; // 屏幕高度（像素）
            int offlineW = metric.widthPixels; // 屏幕宽度（像素）

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoSuperPlayer.getLayoutParams();
            // Screen width scaled by height over width, e.g. a 1280x720 video on a 1080-pixel-wide
            // screen gives 720*1080/1280 = 607 pixels; the cover below gets the same height.
            params.height = Integer.parseInt(videoHeight) * offlineW / Integer.parseInt(width);
            mVideoSuperPlayer.setLayoutParams(params);

            ViewGroup.LayoutParams params2 = ivBgPic.getLayoutParams();
            params2.height = offlineW * Integer.parseInt(videoHeight) / Integer.parseInt(width);

            ivBgPic.setLayoutParams(params2);
        }


    }


    /**
     * Fallback cover: takes the sync frame nearest 1 microsecond, which is the opening keyframe,
     * and shows it.
     */
    private void getVideoFirstImage(String path, ImageView video_img) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        Bitmap bitmap = media.getFrameAtTime(1,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//时间位置
        video_img.setImageBitmap(bitmap);
    }

}
