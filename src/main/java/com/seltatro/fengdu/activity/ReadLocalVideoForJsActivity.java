/*
 * Shows the device's videos in a grid so the user can pick one, preview it or record a new one,
 * then hands the choice back to the calling screen. initControl reads the launch extras and builds
 * the grid. getVideoFromFile and initListData refill mAlVideoList, which the adapter draws through
 * handleCallBack, and the list always includes one record tile. Taps update mListPictureSelector
 * and fileUrl, which onClick reads for preview and finish. When jumpfromwhere is "jumpfromjs",
 * finish uploads a frame image and then the video, in that order, and returns both remote URLs;
 * otherwise it returns only the local path.
 */
package com.seltatro.fengdu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.teltavia.videocomponet.activity.RecordVideoActivity;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.adapter.CommonAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UploadImgBatchDataClass;
import com.seltatro.fengdu.dataclass.VideoInfo;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.FileManager;
import com.seltatro.fengdu.util.ImageFactory;
import com.seltatro.fengdu.videoupload.UpLoadSmallVideoUtils;
import com.seltatro.fengdu.videoupload.VideoUpLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used both as the screen and as the click listener for the preview and finish buttons.
 */
public class ReadLocalVideoForJsActivity extends BaseActivity implements OnClickListener {
    /**
     * Staging copy of the FileManager scan; initListData reads it by index to build grid entries.
     */
    private ArrayList<VideoInfo> mAlVideoInfoTemp;
    public static ArrayList<VideoParmas> allVideoList;

    /**
     * Longest allowed video in milliseconds for "jumpfromjs" launches, also passed to the
     * recorder; defaults to 60*60*1000 = 3,600,000 ms when the extra is absent.
     */
    private int videoTime;

    /**
     * Path of the currently selected video, set by a tap or by a preselected path, and read by
     * preview and by the video upload.
     */
    private String fileUrl;
    /**
     * Created in initControl and released by getVideoFromFile once a scan finds videos.
     */
    private MediaPlayer player;

    private String videoUploadCallback;//拿到回调函数
    /**
     * Selected entries; the tap handler never lets it grow past one, and onClick always reads
     * index 0.
     */
    private ArrayList<VideoParmas> mListPictureSelector;
    private ArrayList<String> mListPicturedescribe = new ArrayList<>();

    @BaseActivity.ID("gvShowVideoList")
    private GridView gvShowVideoList;
    @BaseActivity.ID("tv_preview")
    private TextView tv_preview;
    @BaseActivity.ID("tv_finish")
    private TextView tv_finish;
    private String picUrl;
    /**
     * Frame image URL returned by uploadImgBatch, sent back by refreshUI.
     */
    private String videoImgUrl;
    /**
     * Remote video URL from the upload listener, sent back by refreshUI.
     */
    private String videoUrl;
    /**
     * When equal to "jumpfromjs", it puts the record tile first, uses videoTime as the limit and
     * uploads on finish instead of returning the local path.
     */
    private String jumpfromwhere;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlocalvideo);
        initControl();
    }

    @Override
    public void setLeftClick() {
        ImageView ivCommonTitleBack = (ImageView) findViewById(R.id.ivCommonTitleBack);
        LinearLayout llCommonTitleBack = (LinearLayout) findViewById(R.id.llCommonTitleBack);
        if (llCommonTitleBack != null) {
            llCommonTitleBack.setVisibility(View.VISIBLE);
            llCommonTitleBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReadLocalVideoForJsActivity.this.finish();
                }
            });
        }
    }

    /**
     * Backing list shared with commonAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<VideoParmas> mAlVideoList;
    /**
     * Single sentinel entry with isLastPic set, drawn as the record tile and added back on every
     * reload.
     */
    private VideoParmas videoParmas;
    private CommonAdapter commonAdapter;
    /**
     * Reads the launch extras before building anything that depends on them, such as
     * jumpfromwhere, which initListData uses to place the record tile.
     */
    private void initControl() {
        videoUploadCallback = getIntent().getStringExtra("videlUploadCallback");
        // Intent.getIntExtra returns the given default when the key is missing.
        videoTime = getIntent().getIntExtra("videoTime",60*60*1000);
        jumpfromwhere = getIntent().getStringExtra("jumpfromwhere");
        setLeftClick();
        setTitle("全部视频");
        player = new MediaPlayer();
        mAlVideoInfoTemp = new ArrayList<>();
        ArrayList happypicture = (ArrayList) getIntent().getSerializableExtra("addnewssavesuccess");//拿到已经选中的图片
        if (getIntent().getStringArrayListExtra("addnewssavesuccessdescribe") != null) {
            mListPicturedescribe.addAll(getIntent().getStringArrayListExtra("addnewssavesuccessdescribe"));
        }
        //获取视频数据
        mAlVideoList = new ArrayList<>();
        videoParmas = new VideoParmas();
        videoParmas.isLastPic = true;
        mListPictureSelector = new ArrayList<>();
        tv_preview.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // handleCallBack binds each cell from mAlVideoList by position.
        commonAdapter = new CommonAdapter<VideoParmas>(mContext, mAlVideoList, R.layout.item_videoview, ViewHolderVide.class, handleCallBack);
        gvShowVideoList.setAdapter(commonAdapter);
        // The dialog stays up until getVideoFromFile dismisses it on any of its three branches.
        showProgressDialog("加载中", false);
        // Called from onCreate on the main thread, so runOnUiThread runs the scan at once rather
        // than queuing it, and it blocks until done.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty path marks no entry as selected unless a scanned video has an empty
                // path.
                getVideoFromFile("");
            }
        });
    }

    /**
     * Rebuilds the grid from a fresh scan; selectedPath marks the matching video as chosen. When
     * the scan finds nothing, only the sentinel is added, so the grid still shows the record tile.
     */
    private void getVideoFromFile(String selectedPath) {
        List<VideoInfo> videoInfoList = FileManager.getInstance(this).getVideos();
        if (null != videoInfoList && videoInfoList.size() > 0) {
            mAlVideoInfoTemp.clear();
            mAlVideoInfoTemp.addAll(videoInfoList);
            if (null != mAlVideoInfoTemp && mAlVideoInfoTemp.size() > 0) {
                mAlVideoList.clear();
                initListData(selectedPath);
                player.release();
                commonAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            } else {
                mAlVideoList.add(videoParmas);
                commonAdapter.notifyDataSetChanged();
                dismissProgressDialog();
            }
        } else {
            mAlVideoList.add(videoParmas);
            commonAdapter.notifyDataSetChanged();
            dismissProgressDialog();
        }
    }

    /**
     * Turns each scanned VideoInfo into a grid entry with name, path, duration and thumbnail.
     * Durations are read by opening each file through getVideoTime, so load time grows with the
     * number of videos. In "jumpfromjs" mode the sentinel goes first, otherwise last.
     */
    private void initListData(String selectedPath) {
        if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
            mAlVideoList.add(videoParmas);
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                VideoParmas videoInfo = new VideoParmas();
                videoInfo.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                videoInfo.DATA = mAlVideoInfoTemp.get(i).getPath();
                videoInfo.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                videoInfo.videoThumbnail = FileManager.getInstance(this).getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                // A match makes that video the selection, as after recording, where
                // onActivityResult passes the new file's path.
                if (selectedPath.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    videoInfo.isSelect = true;
                    fileUrl = videoInfo.DATA.toString();
                    mListPictureSelector.add(videoInfo);
                }
                mAlVideoList.add(videoInfo);
            }
        } else {
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                VideoParmas videoInfo = new VideoParmas();
                videoInfo.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                videoInfo.DATA = mAlVideoInfoTemp.get(i).getPath();
                videoInfo.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                videoInfo.videoThumbnail = FileManager.getInstance(this).getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                if (selectedPath.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    videoInfo.isSelect = true;
                    fileUrl = videoInfo.DATA.toString();
                    mListPictureSelector.add(videoInfo);
                }
                mAlVideoList.add(videoInfo);
            }
            //最后一个是排在最后的
            mAlVideoList.add(videoParmas);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdAndToken();
    }

    /**
     * Preview opens VideoPlayer with fileUrl. Finish checks the network, then the length limit,
     * then either uploads or returns the path.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                if (mListPictureSelector.size() != 0) {
                    Intent intent = new Intent(mContext, VideoPlayer.class);
                    intent.putExtra("fileurl", fileUrl);
                    startActivity(intent);
                } else {
                    showToast("请选择要预览的视频");
                }
                break;
            case R.id.tv_finish:
                // Returning here leaves the selection intact, so the user can tap finish again
                // once online.
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
                    return;
                }
                if (mListPictureSelector.size() != 0) {
                    if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
                        // Allows one extra second over videoTime; with videoTime 15000, a 16000 ms
                        // video passes and 16001 ms is refused.
                        if (mListPictureSelector.get(0).DURATION > (videoTime + 1000)) {
                            LayoutInflater linflater = getLayoutInflater();
                            createCustomDialog(linflater, ReadLocalVideoForJsActivity.this);
                            return;
                        }
                    } else {
                        // Outside "jumpfromjs" mode the fixed Configs.UPLOADVIDEOTIME limit
                        // applies instead of the launch extra.
                        if (mListPictureSelector.get(0).DURATION > Configs.UPLOADVIDEOTIME) {
                            LayoutInflater linflater = getLayoutInflater();
                            createCustomDialog(linflater, ReadLocalVideoForJsActivity.this);
                            return;
                        }
                    }

                    if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
                        // This dialog stays up across both uploads; refreshUI, the video upload
                        // failure, the frame upload failure or an exception in dealPicture
                        // dismisses it.
                        showProgressDialog("视频上传中，Loading...", false);
                        if (!TextUtils.isEmpty(mListPictureSelector.get(0).DATA)) {
                            // getFrameAtTime() with no argument returns a representative frame;
                            // that single frame becomes the cover image uploaded before the video.
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            media.setDataSource(mListPictureSelector.get(0).DATA);
                            Bitmap bitMap = media.getFrameAtTime();
                            ArrayList<Bitmap> bitmaps = new ArrayList<>();
                            bitmaps.add(bitMap);
                            dealPicture(bitmaps);
                        }

                    } else {
                        // Outside "jumpfromjs" mode nothing is uploaded; the caller gets the local
                        // path under "filePath".
                        Intent intent = new Intent();
                        intent.putExtra("filePath", mListPictureSelector.get(0).DATA);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    showToast("请选择要上传的视频");
                }
                break;
        }
    }

    /**
     * Joins the Base64 text of each non-null bitmap with commas, e.g. two bitmaps encoding to A
     * and B give "A,B" and one gives "A". A null list still posts an empty string.
     */
    private void dealPicture(ArrayList<Bitmap> bitmaps) {
        String allBase64 = "";//处理载image上面需要的字符串
        if (null != bitmaps && bitmaps.size() > 0) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (i == 0) {
                    if (bitmaps.get(i) != null)
                        allBase64 = ImageFactory.bitmapToString(bitmaps.get(i));
                } else {
                    if (bitmaps.get(i) != null)
                        allBase64 = allBase64 + "," + ImageFactory.bitmapToString(bitmaps.get(i));
                }
            }
        }
        try {
            uploadImgBatch(allBase64);

        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }


    /**
     * Posts appId and the comma-joined images to my/uploadImgBatch.html. The video upload starts
     * only after a non-empty maxUrls comes back, so videoImgUrl is always set before videoUrl.
     */
    private void uploadImgBatch(String pics) {
        Map<String, Object> miniParamMapOne = new HashMap<>();
        miniParamMapOne.put("appId", Configs.appId);
        miniParamMapOne.put("pics", pics);

        HttpHelper.getInstance().post(null, Net.URL + "my/uploadImgBatch.html", miniParamMapOne, new HttpCallBack<UploadImgBatchDataClass>() {
            @Override
            public void onSuccess(final UploadImgBatchDataClass table) {
                // Checks table and table.data for null before reading maxUrls.
                if (null != table && null != table.data && !TextUtils.isEmpty(table.data.maxUrls)) {
                    videoImgUrl = table.data.maxUrls;


                    // Uploads the file at fileUrl, which is the path onClick already checked for
                    // length.
                    new UpLoadSmallVideoUtils(mContext, fileUrl, new VideoUpLoadListener() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            // Long integer division, so 3 of 8 bytes gives 300 / 8 = 37, and the
                            // value is whole percent only.
                            double progress = currentSize * 100 / totalSize;
                            Log.d("videoupload", "视频上传进度--------------" + (int) progress + "%");
                        }

                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result, String url) {
                            if (!TextUtils.isEmpty(url)) {
                                videoUrl = url;
                                // Passes completion to uiHandler so refreshUI's toast, dialog and
                                // finish run on the main thread's looper.
                                uiHandler.sendEmptyMessage(0);
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            dismissProgressDialog();
                        }
                    });

                } else {
                    dismissProgressDialog();
                    showToast("保存图片失败");
                }
            }
        });
    }

    /**
     * Built on the main thread with the activity, so its callback runs there; only what 0 is acted
     * on.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshUI();
            }
            return false;
        }
    });

    /**
     * Returns the remote video URL under the same "filePath" key that the local path uses outside
     * "jumpfromjs" mode, plus the frame URL under "videoImgUrl".
     */
    private void refreshUI() {
        showToast("视频上传成功");
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("filePath", videoUrl);
        intent.putExtra("videoImgUrl", videoImgUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Binds one cell. The sentinel hides the overlays and opens the recorder through
     * getCameraPermission. Other entries show the thumbnail, duration and radio mark and toggle
     * selection on tap.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack<ViewHolderVide, VideoParmas>() {
        public void handle(final int position, View view, ViewGroup parent, final ViewHolderVide holder, VideoParmas t) {
            if (mAlVideoList.get(position).isLastPic) {
                holder.tvVideoTime.setVisibility(View.GONE);
                holder.ivVideoMasking.setVisibility(View.GONE);
                holder.ivVideoLogo.setVisibility(View.GONE);
                holder.ivselctortag.setVisibility(View.GONE);
                // Clears any thumbnail left from an earlier bind of the same holder so only the
                // record icon background shows.
                holder.ivselectorpicture.setImageBitmap(null);
                holder.ivselectorpicture.setBackgroundResource(R.drawable.icon_gotovideo);
                holder.ivselectorpicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCameraPermission();
                    }
                });
            } else {
                if (mAlVideoList.get(position).isSelect) {
                    holder.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
                } else {
                    holder.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
                }
                // Resets the background so a previous record icon or default image does not show
                // behind the thumbnail.
                holder.ivselectorpicture.setBackgroundResource(0);
                // Videos without a thumbnail fall back to the default 4x3 image.
                if (mAlVideoList.get(position).videoThumbnail == null) {
                    holder.ivselectorpicture.setBackgroundResource(R.drawable.icon_default4x3);
                } else {
                    holder.ivselectorpicture.setImageBitmap(mAlVideoList.get(position).videoThumbnail);
                }

                holder.tvVideoTime.setText(formatTime(mAlVideoList.get(position).DURATION));
                holder.tvVideoTime.setVisibility(View.VISIBLE);
                holder.ivVideoMasking.setVisibility(View.VISIBLE);
                holder.ivVideoLogo.setVisibility(View.VISIBLE);
                holder.ivselctortag.setVisibility(View.VISIBLE);

                holder.ivselectorpicture.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting clears the whole selector, which holds at most this one
                        // entry.
                        if (mAlVideoList.get(position).isSelect) {
                            mListPictureSelector.clear();
                            mAlVideoList.get(position).isSelect = false;
                        } else {
                            // Equivalent to size >= 1: a second pick is refused until the current
                            // one is tapped off.
                            if (((mListPictureSelector.size() + 1) > 1)) {
                                showToast("最多选择1个视频");
                            } else {
                                mListPictureSelector.add(mAlVideoList.get(position));
                                fileUrl = mAlVideoList.get(position).DATA.toString();
                                mAlVideoList.get(position).isSelect = true;
                            }
                        }
                        // Redraws all cells so the radio marks match the new isSelect flags.
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Holds the five views of one grid cell that handleCallBack shows, hides or fills.
     */
    public static class ViewHolderVide {
        ImageView ivselectorpicture;
        ImageView ivselctortag;
        ImageView ivVideoMasking;
        ImageView ivVideoLogo;
        TextView tvVideoTime;
    }

    /**
     * Shows the over-limit message as a long, centered custom toast rather than a dialog; the text
     * depends on jumpfromwhere. Tapping the title cancels the toast early.
     */
    @SuppressLint("InflateParams")
    public void createCustomDialog(LayoutInflater inflater, final Activity activity) {
        try {
            final Toast toast = new Toast(activity.getApplicationContext());
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            View layout = inflater.inflate(R.layout.custom_dialog, null);

            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title_custom_dialog);

            TextView tvToast = (TextView) layout.findViewById(R.id.tvToast);
            if (!TextUtils.isEmpty(jumpfromwhere) && jumpfromwhere.equals("jumpfromjs")) {
                tvToast.setText("视频时长超出限制，不能上传，请返回修改");
            } else {
                tvToast.setText("不能上传超过15秒的视频");
            }
            toast.setView(layout);
            toast.show(); //Toast的方法
            tvTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toast != null) {
                        toast.cancel();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns milliseconds into "mm:ss" using the minutes within the hour and the seconds within the
     * minute; 75000 ms gives minute 1 and second 15, so "01:15", and 5000 ms gives "00:05".
     */
    public String formatTime(long videotime) {
        long day = videotime / (24 * 60 * 60 * 1000);
        long hour = (videotime / (60 * 60 * 1000) - day * 24);
        long minute = ((videotime / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long second = (videotime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
        long millisecond = videotime % 1000;

        String dayStr = day < 10 ? (day < 0 ? day + "" : 0 + "") : day + "";
        String hourStr = hour < 10 ? (hour < 0 ? hour + "" : 0 + "") : hour + "";
        String minuteStr = minute < 10 ? (0 + "") + minute : minute + "";
        String secondStr = second < 10 ? (0 + "") + second : second + "";
        String millisecondStr = millisecond < 10 ? millisecond < 100 ? millisecond < 0 ? millisecond + "" : (0 + "") + (0 + "") + millisecond : (0 + "") + millisecond : millisecond + "";

        return minuteStr + ":" + secondStr;


    }

    /**
     * Checks camera, write storage, read storage and audio in that order and asks only for the
     * first one missing, each with its own request code. onRequestPermissionsResult calls back in
     * after each grant, so the chain walks forward until all are held, then starts
     * RecordVideoActivity with videoTime.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void getCameraPermission() {
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)) {
            // The camera request also asks for write storage, so one grant can clear two steps.
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
        }else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1014);
        } else if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO}, 1011);
        } else {
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            intent.putExtra(Configs.VIDEOTIME, videoTime);
            // 1014 is also the read-storage permission code, but permission results and activity
            // results arrive through separate callbacks.
            startActivityForResult(intent, 1014);
        }

    }


    /**
     * Returns the duration in milliseconds from metadata, or 0 when the path is null, the source
     * cannot be opened or the key is missing, since Long.parseLong(null) throws
     * NumberFormatException, which is caught.
     */
    private long getVideoTime(final String path) {
        long duration = 0;
        String dur;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (path != null) {
                File file = new File(path);
                mmr.setDataSource(file.getAbsolutePath());
            }
            dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            dur = null;
        } finally {
            // The retriever is released whether or not reading succeeded.
            try { mmr.release(); } catch (java.io.IOException e) { }
        }
        try{
            duration = Long.parseLong(dur);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Gets a thumbnail through reflection on MediaMetadataRetriever. At API 9 and below it calls
     * captureFrame; later it tries the embedded picture first and falls back to a decoded frame.
     * Any failure yields null.
     */
    @SuppressLint("NewApi")
    public static Bitmap getVideoThumbnail(String filePath) {
        Class mmrClass = null;
        Object mmrObj = null;
        Bitmap bitmap = null;
        try {
            mmrClass = Class.forName("android.media.MediaMetadataRetriever");
            mmrObj = mmrClass.newInstance();
            mmrClass.getMethod("setDataSource", String.class).invoke(mmrObj, filePath);
            if (android.os.Build.VERSION.SDK_INT <= 9) {
                bitmap = (Bitmap) mmrClass.getMethod("captureFrame").invoke(mmrObj);
            } else {
                byte[] data = (byte[]) mmrClass.getMethod("getEmbeddedPicture").invoke(mmrObj);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap == null) {
                    bitmap = (Bitmap) mmrClass.getMethod("getFrameAtTime").invoke(mmrObj);
                }
            }
        } catch (Exception e) {
        } finally {
            // release is only invoked when the instance was created, so a failed newInstance skips
            // it.
            if (null != mmrObj) {
                try {
                    mmrClass.getMethod("release").invoke(mmrObj);
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * The loop runs once with time 1, taking the sync frame nearest 1,000,000 microseconds (one
     * second in). That frame is written as JPEG at quality 80 to 1.jpg in the external storage
     * root and then returned.
     */
    public static Bitmap getBitmapsFromVideo(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 播放时长单位为毫秒
        int duration_new = Integer.valueOf(duration) / 1000;
        Bitmap bitmap = null;
        for (int time = 1; time <= 1; time++) {
            bitmap = media.getFrameAtTime(time * 1000 * 1000,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            String name = Environment.getExternalStorageDirectory() + File.separator
                    + time + ".jpg";
            FileOutputStream outStr;
            try {
                // If the frame is null, compress throws inside this try, the exception is printed,
                // and null is returned.
                outStr = new FileOutputStream(name);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStr);
                outStr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != bitmap) {
                return bitmap;
            }
        }
        return bitmap;
    }

    private void getSessionIdAndToken() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every grant re-runs getCameraPermission to move to the next missing permission. Only the
        // first result is checked, so for 1003 the camera grant alone counts as success.
        switch (requestCode) {
            case 1002:
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showToast("授权成功");
                    getCameraPermission();
                } else {
                    showToast("授权失败");
                }
                break;
            case 1011:
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showToast("授权成功");
                    getCameraPermission();
                } else {
                    showToast("授权失败");
                }
                break;
            case 1003:
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showToast("授权成功");
                    getCameraPermission();
                } else {
                    showToast("授权失败,允许授权后才能使用");
                }
                break;
            case 1014:
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    showToast("授权成功");
                    getCameraPermission();
                } else {
                    showToast("授权失败");
                }
                break;
        }
    }

    /**
     * Handles the recorder's result: a non-empty returned path replaces the current selection, and
     * the list is re-scanned with that path preselected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1014) {
            String filePath = data.getStringExtra("filePath");
            if (!TextUtils.isEmpty(filePath)) {
                if (null != mListPictureSelector) {
                    mListPictureSelector.clear();
                }
            }
            getVideoFromFile(filePath);
        }
    }

    /**
     * One grid entry: DATA holds the file path, DURATION the length in milliseconds, isSelect the
     * radio state, and isLastPic marks the record-tile sentinel.
     */
    private class VideoParmas {
        int id;
        String path;
        String title;
        long DURATION;
        long SIZE;
        String DATA;
        String ARTIST;
        String ALBUM;
        String DISPLAY_NAME;
        boolean isSelect;
        boolean isLastPic;
        Bitmap videoThumbnail;

    }
}
