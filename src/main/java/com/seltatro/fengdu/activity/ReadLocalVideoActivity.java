/*
 * Lets the user pick one local video, or record a new one, and hands its path back to the calling
 * screen. On creation it reads intent options, builds a grid adapter over a list of video entries,
 * and fills that list from FileManager's video query. Each entry gets a duration read from its
 * file and a thumbnail, and one extra placeholder tile starts the recorder. Tapping a tile toggles
 * a single selection held in a one-element list and in fileUrl, which preview and finish both
 * read. Finish checks network access and a length limit chosen by jumpfromwhere before returning
 * the path; recording first walks a chain of permission requests, and its result reloads the list
 * with the new file preselected.
 */
package com.seltatro.fengdu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.adapter.CommonAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.EditNewsPhotoDataClass;
import com.seltatro.fengdu.dataclass.ParameterDataClass;
import com.seltatro.fengdu.dataclass.UserInfoDataClass;
import com.seltatro.fengdu.dataclass.VideoInfo;
import com.seltatro.fengdu.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;


public class ReadLocalVideoActivity extends BaseActivity implements View.OnClickListener{
    @ID("gvShowVideoList")
    private GridView gvShowVideoList;
    public static ArrayList<VideoParmas> allVideoList;
    private volatile boolean isCancelled=false;
    private ParameterDataClass.SaveContent saveContent;
    private EditNewsPhotoDataClass editNewsPhotoDataClass=null;

    /**
     * Picture descriptions copied from the addnewssavesuccessdescribe extra when that extra is
     * present.
     */
    private ArrayList<String> mListPicturedescribe=new ArrayList<String>();

    private CommonAdapter commonAdapter;
    /**
     * Grid backing list: video entries plus the shared placeholder tile; the adapter and click
     * handler read it by position.
     */
    private ArrayList<VideoParmas> mAlVideoList;
    /**
     * Raw results of the latest FileManager query, copied here before being turned into grid
     * entries.
     */
    private ArrayList<VideoInfo> mAlVideoInfoTemp;
    /**
     * Current selection; the click handler keeps it at zero or one entry, and preview and finish
     * use its size and first element.
     */
    private ArrayList<VideoParmas> mListPictureSelector;
    private UserInfoDataClass.UserInfo mUserInfo;
    private String videoUploadCallback;
    /**
     * Placeholder entry with isLastPic set; the same instance is added back on every reload and
     * drawn as the record button.
     */
    private VideoParmas videoParmas;

    private String url;
    private String picUrl;
    private String videoUrl;
    /**
     * Path of the chosen video, set when a tile is tapped or preselected by path; sent to the
     * preview player and returned as filePath.
     */
    private String fileUrl;
    @ID("tv_preview")
    private TextView tv_preview;
    @ID("tv_finish")
    private TextView tv_finish;
    /**
     * Maximum length in milliseconds from the caller, default 60*60*1000 = 3,600,000 (one hour);
     * forwarded to the recorder and used as the limit in the jumpfromjs case.
     */
    private int videoTime;
    /**
     * Caller tag: jumpfromjs puts the placeholder first and limits clips to videoTime, the other
     * named tag allows 180,000 ms, and null or anything else allows 15,000 ms.
     */
    private String jumpfromwhere;
    private AnimationDrawable animationDrawable;
    private ImageView ivMyyProgressanimation;
    /**
     * Created here and released in getVideoFromFile once entries have been built.
     */
    private MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readlocalvideo);
        initControl();
    }

    @Override
    public void setLeftClick() {
        // Only the back layout gets a listener, and only when the current layout contains it;
        // tapping it closes this screen.
        ImageView ivCommonTitleBack = (ImageView) findViewById(R.id.ivCommonTitleBack);
        LinearLayout llCommonTitleBack = (LinearLayout) findViewById(R.id.llCommonTitleBack);
        if (llCommonTitleBack != null) {
            llCommonTitleBack.setVisibility(View.VISIBLE);
            llCommonTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReadLocalVideoActivity.this.finish();
                }
            });
        }
    }

    private void initControl() {
        videoUploadCallback = getIntent().getStringExtra("videlUploadCallback");
        videoTime=getIntent().getIntExtra("videoTime",60*60*1000);
        // Must be read before getVideoFromFile runs, because initListData decides the placeholder
        // position from it.
        jumpfromwhere = getIntent().getStringExtra("jumpfromwhere");
        setLeftClick();
        setTitle("全部视频");

        player = new MediaPlayer();

        mAlVideoInfoTemp=new ArrayList<VideoInfo>();
        saveContent= (ParameterDataClass.SaveContent) getIntent().getSerializableExtra("parametersavecontent");
        editNewsPhotoDataClass=new EditNewsPhotoDataClass();
        editNewsPhotoDataClass= (EditNewsPhotoDataClass) getIntent().getSerializableExtra("editenewsphotoreturndata");
        ArrayList<String> addnewssavesuccess= (ArrayList<String>) getIntent().getSerializableExtra("addnewssavesuccess");
        if(getIntent().getStringArrayListExtra("addnewssavesuccessdescribe")!=null) {
            mListPicturedescribe.addAll(getIntent().getStringArrayListExtra("addnewssavesuccessdescribe"));
        }

        mAlVideoList=new ArrayList<VideoParmas>();
        videoParmas = new VideoParmas();
        videoParmas.isLastPic = true;

        mListPictureSelector = new ArrayList<VideoParmas>();
        tv_preview.setOnClickListener(this);
        tv_finish.setOnClickListener(this);

        // The adapter inflates item_videoview per cell with a ViewHolderVide and delegates binding
        // to handleCallBack.
        commonAdapter = new CommonAdapter(mContext, mAlVideoList,R.layout.item_videoview, ViewHolderVide.class,handleCallBack);
        gvShowVideoList.setAdapter(commonAdapter);

        // Every branch of getVideoFromFile dismisses this dialog after notifying the adapter.
        showProgressDialog("加载中",false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getVideoFromFile("");
            }
        });
    }

    /**
     * One grid entry; in this class only DISPLAY_NAME, DATA, DURATION, videoThumbnail, isSelect
     * and isLastPic are ever set.
     */
    private class VideoParmas extends Object{
        String ALBUM;
        String ARTIST;
        String DISPLAY_NAME;
        long DURATION;
        long SIZE;
        String DATA;
        Bitmap videoThumbnail;
        boolean isSelect;
        boolean isLastPic;
        int id;
        String path;
        String title;

    }

    /**
     * Rebuilds the grid from FileManager's video query; videopath names an entry to preselect.
     * When the query returns null or nothing, the grid gets only the placeholder tile, so the user
     * can still record.
     */
    private void getVideoFromFile(String videopath) {
        FileManager.getInstance(this);
        List<VideoInfo>videoInfos = FileManager.getVideos();
        if (videoInfos!=null&&videoInfos.size()>0) {
            mAlVideoInfoTemp.clear();
            mAlVideoInfoTemp.addAll(videoInfos);
            if (mAlVideoInfoTemp!=null&&mAlVideoInfoTemp.size()>0) {
                mAlVideoList.clear();
                initListData(videopath);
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
     * Converts each queried VideoInfo into a VideoParmas, reading its duration from the file and
     * its thumbnail by id. An entry whose path equals videopath is marked selected, stored in
     * fileUrl and added to mListPictureSelector, which is how a freshly recorded file arrives
     * preselected. The two branches differ only in where the placeholder goes: first for
     * jumpfromjs, last otherwise.
     */
    private void initListData(String videopath) {
        if(!TextUtils.isEmpty(jumpfromwhere)&&jumpfromwhere.equals("jumpfromjs")) {
            mAlVideoList.add(videoParmas);
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                VideoParmas videoParmase = new VideoParmas();
                videoParmase.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                videoParmase.DATA = mAlVideoInfoTemp.get(i).getPath();
                // Duration comes from opening each file with MediaMetadataRetriever, so building
                // the list costs one file open per video; an unreadable file gets 0.
                videoParmase.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                FileManager.getInstance(ReadLocalVideoActivity.this);
                videoParmase.videoThumbnail = FileManager.getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                if (videopath.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    videoParmase.isSelect=true;
                    fileUrl = videoParmase.DATA.toString();
                    mListPictureSelector.add(videoParmase);
                }
                mAlVideoList.add(videoParmase);
            }
        } else {
            for (int i = 0; i < mAlVideoInfoTemp.size(); i++) {
                VideoParmas videoParmase = new VideoParmas();
                videoParmase.DISPLAY_NAME = mAlVideoInfoTemp.get(i).getDisplayName();
                videoParmase.DATA = mAlVideoInfoTemp.get(i).getPath();
                videoParmase.DURATION = getVideoTime(mAlVideoInfoTemp.get(i).getPath());
                FileManager.getInstance(ReadLocalVideoActivity.this);
                videoParmase.videoThumbnail = FileManager.getVideoThumbnail(mAlVideoInfoTemp.get(i).getId());
                if (videopath.equals(mAlVideoInfoTemp.get(i).getPath())) {
                    videoParmase.isSelect=true;
                    fileUrl = videoParmase.DATA.toString();
                    mListPictureSelector.add(videoParmase);
                }
                mAlVideoList.add(videoParmase);
            }
            mAlVideoList.add(videoParmas);
        }
    }


    /**
     * Binds one grid cell. The placeholder cell hides the time, mask, logo and check mark, clears
     * any bitmap left from a recycled view, and starts the permission chain on tap. Video cells
     * show the check state, the thumbnail or a default image, and the mm:ss length.
     */
    private CommonAdapter.HandleCallBack handleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View view, ViewGroup viewGroup, Object o, final Object o1) {
            ViewHolderVide viewHolderVide = (ViewHolderVide) o;
            if (mAlVideoList.get(position).isLastPic) {
                viewHolderVide.tvVideoTime.setVisibility(View.GONE);
                viewHolderVide.ivVideoMasking.setVisibility(View.GONE);
                viewHolderVide.ivVideoLogo.setVisibility(View.GONE);
                viewHolderVide.ivselctortag.setVisibility(View.GONE);
                viewHolderVide.ivselectorpicture.setImageBitmap(null);
                viewHolderVide.ivselectorpicture.setBackgroundResource(R.drawable.icon_gotovideo);
                viewHolderVide.ivselectorpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCameraPermission();
                    }
                });

            } else {
                if (mAlVideoList.get(position).isSelect) {
                    viewHolderVide.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
                } else {
                    viewHolderVide.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
                }
                // Resets the background so a recycled placeholder cell does not keep the record
                // icon behind the thumbnail.
                viewHolderVide.ivselectorpicture.setBackgroundResource(0);
                if (mAlVideoList.get(position).videoThumbnail==null) {
                    viewHolderVide.ivselectorpicture.setBackgroundResource(R.drawable.icon_default4x3);
                } else {
                    viewHolderVide.ivselectorpicture.setImageBitmap(mAlVideoList.get(position).videoThumbnail);
                }

                viewHolderVide.tvVideoTime.setText(formatTime(mAlVideoList.get(position).DURATION));
                viewHolderVide.tvVideoTime.setVisibility(View.VISIBLE);
                viewHolderVide.ivVideoMasking.setVisibility(View.VISIBLE);
                viewHolderVide.ivVideoLogo.setVisibility(View.VISIBLE);
                viewHolderVide.ivselctortag.setVisibility(View.VISIBLE);
                // Tap toggles selection with a limit of one: tapping the selected tile empties the
                // selection, while tapping another tile while one is selected only shows the limit
                // toast, so the user must deselect first.
                viewHolderVide.ivselectorpicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mAlVideoList.get(position).isSelect){
                            mListPictureSelector.clear();
                            mAlVideoList.get(position).isSelect=false;
                        }else {
                            if(mListPictureSelector.size()>=1){
                                showToast("最多选择1个视频");
                            }else {
                                mListPictureSelector.add(mAlVideoList.get(position));
                                fileUrl = mAlVideoList.get(position).DATA.toString();
                                mAlVideoList.get(position).isSelect=  true;
                            }
                        }
                        // Redraws all cells so every check mark matches its entry's flag.
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Holder for one cell's views; passed to CommonAdapter as a class and handed back to
     * handleCallBack as its fourth argument.
     */
    public static class ViewHolderVide {
        ImageView ivselectorpicture, ivselctortag, ivVideoMasking,ivVideoLogo;
        TextView tvVideoTime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdAndToken();
    }

    private void getSessionIdAndToken(){

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_preview:
                // Preview needs a selection; fileUrl then holds the selected entry's path.
                if(mListPictureSelector.size()!=0){
                    Intent intent = new Intent(mContext, VideoPlayer.class);
                    intent.putExtra("fileurl", fileUrl);
                    startActivity(intent);
                } else {
                    showToast("请选择要预览的视频");
                }
                break;
            case R.id.tv_finish:
                // Network is checked first; without it none of the selection or length checks run.
                if(!isNetworkAvailable(mContext)){
                    Toast.makeText(mContext, Configs.INTENT_ERROR,Toast.LENGTH_LONG).show();
                }else {
                    if (mListPictureSelector.size()!=0) {
                        if(!TextUtils.isEmpty(jumpfromwhere)&&jumpfromwhere.equals("jumpfromjs")) {
                            // Allows 1,000 ms over videoTime: with videoTime 60,000, a 60,900 ms
                            // clip is returned and a 61,001 ms clip shows the limit message.
                            if (mListPictureSelector.get(0).DURATION>(videoTime+1000)) {
                                createCustomDialog(getLayoutInflater(), this);
                                return;
                            } else {
                                // The path goes back to the caller under filePath with RESULT_OK,
                                // and this screen closes.
                                Intent intent = new Intent();
                                intent.putExtra("filePath", fileUrl);
                                setResult(RESULT_OK, intent);
                                mContext.finish();
                            }
                        } else if (!TextUtils.isEmpty(jumpfromwhere)&&jumpfromwhere.equals("问政")) {
                            // 180,000 ms is three minutes, matching the message text chosen in
                            // createCustomDialog.
                            if (mListPictureSelector.get(0).DURATION>180000) {
                                createCustomDialog(getLayoutInflater(), this);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("filePath", fileUrl);
                                setResult(RESULT_OK, intent);
                                mContext.finish();
                            }
                        } else {
                            // 15,000 ms is fifteen seconds; this limit applies when jumpfromwhere
                            // is null or any unlisted value.
                            if (mListPictureSelector.get(0).DURATION>15000) {
                                createCustomDialog(getLayoutInflater(), this);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("filePath", fileUrl);
                                setResult(RESULT_OK, intent);
                                mContext.finish();
                            }
                        }
                    } else {
                        showToast("请选择要上传的视频");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the over-length message as a centered long Toast using the custom_dialog layout; the
     * text follows the same jumpfromwhere branches as the limits in onClick. Tapping the title
     * cancels the toast early, and any failure while inflating or showing is only printed.
     */
    public void createCustomDialog(final LayoutInflater layoutInflater, final Activity context) {
        try {
            View view = layoutInflater.inflate(R.layout.custom_dialog, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_custom_dialog);
            TextView tvToast = (TextView) view.findViewById(R.id.tvToast);
            if (!TextUtils.isEmpty(jumpfromwhere)&&jumpfromwhere.equals("jumpfromjs")) {
                tvToast.setText("视频时长超出限制，不能上传，请返回修改");
            } else if (!TextUtils.isEmpty(jumpfromwhere)&&jumpfromwhere.equals("问政")) {
                tvToast.setText("不能上传超过3分钟的视频");
            } else {
                tvToast.setText("不能上传超过15秒的视频");
            }
            final Toast toast = new Toast(context.getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(toast!=null){
                        toast.cancel();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats milliseconds as mm:ss after removing whole days and hours: 3,725,000 ms gives 0
     * days, 1 hour, 2 minutes and 5 seconds and returns 02:05, so clips of an hour or more show
     * only the remainder.
     */
    public  String  formatTime(long time)
    {

        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;
        long day = time / dd;
        long hour = (time - day * dd) / hh;
        long minute = (time - day * dd - hour * hh) / mi;
        long second = (time - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = time - day * dd - hour * hh - minute * mi - second * ss;
        String strMinute = minute < 10 ? "0" + minute : "" + minute;
        String strSecond = second < 10 ? "0" + second : "" + second;
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;
        return  strMinute+":"+strSecond;
    }


    // Requests each missing permission in turn, then opens the video recorder
    private void getCameraPermission(){
        // Each missing permission triggers one request and returns; onRequestPermissionsResult
        // calls this method again on grant, so the checks advance one step per dialog. The first
        // request also asks for storage write along with the camera.
        if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
        }else{
            if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
            }else{
                if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1014);
                }else{
                    if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.RECORD_AUDIO}, 1011);
                    }else{

                        // Reached only when camera, both storage permissions and audio are
                        // granted; the recorder gets the length limit, and its result returns
                        // through onActivityResult under 1014.
                        Intent intent = new Intent(mContext, VideoActivity.class);
                        intent.putExtra(Configs.VIDEOTIME,videoTime);
                        startActivityForResult(intent, 1014);
                    }
                }

            }

        }
    }

    /**
     * Returns the file's duration in milliseconds from its metadata, or 0 when the path is null,
     * the file cannot be opened or the duration key is missing, since parseLong then throws
     * NumberFormatException.
     */
    private long getVideoTime(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String durationStr = null;
        try {
            if (videoPath != null) {
                File file = new File(videoPath);
                mmr.setDataSource(file.getAbsolutePath());
            }
            durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            durationStr = null;
        } finally {
            try { mmr.release(); } catch (java.io.IOException e) { }
        }
        long duration=0;
        try {
            duration = Long.parseLong(durationStr);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Gets a thumbnail through MediaMetadataRetriever called by reflection. On API level 9 and
     * lower it uses captureFrame; otherwise it prefers the embedded picture and falls back to
     * getFrameAtTime. Any exception yields null, and the retriever is released in finally either
     * way.
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        Class<?> clazz = null;
        Object instance = null;
        try {
            // MediaMetadataRetriever is accessed by reflection
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();

            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, filePath);

            if (Build.VERSION.SDK_INT <= 9) {
                method = clazz.getMethod("captureFrame");
                bitmap = (Bitmap) method.invoke(instance);
            } else {
                byte[] data;
                method = clazz.getMethod("getEmbeddedPicture");
                data = (byte[]) method.invoke(instance);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0,
                            data.length);
                    // An embedded picture that decodes is returned at once; the finally block
                    // still releases the retriever before the return completes.
                    if (bitmap != null)
                        return bitmap;
                }
                method = clazz.getMethod("getFrameAtTime");
                bitmap = (Bitmap) method.invoke(instance);
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (clazz != null) {
                    if (instance != null) {
                        Method method = clazz.getMethod("release");
                        method.invoke(instance);
                    }
                }
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Grabs the sync frame nearest the one-second mark, writes it as a JPEG at quality 80 to 1.jpg
     * in the external storage root, and returns it. The loop body runs once, for i = 1.
     */
    public static Bitmap getBitmapsFromVideo(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int seconds = Integer.valueOf(time) / 1000;
        Bitmap b = null;
        for (int i = 1; i <= 1; i++) {
            // getFrameAtTime takes microseconds, so i * 1000 * 1000 is i seconds.
            b = retriever.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            String path = Environment.getExternalStorageDirectory() + File.separator + i + ".jpg";
            try {
                FileOutputStream os = new FileOutputStream(path);
                b.compress(Bitmap.CompressFormat.JPEG, 80, os);
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (b != null) {
                break;
            }
        }
        return b;
    }

    private void cancell() {
        isCancelled = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request code calls getCameraPermission again on grant to continue the chain; only
        // grantResults[0] is checked, so for 1003 the camera answer decides.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1003: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    getCameraPermission();
                }else {
                    showToast("授权失败,允许授权后才能使用");
                }
                break;
            }
            case 1002:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    getCameraPermission();
                }else {
                    showToast("授权失败");
                }
                break;
            case 1011: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    getCameraPermission();
                } else {
                    showToast("授权失败");
                }
                break;
            }
            case 1014: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    getCameraPermission();
                } else {
                    showToast("授权失败");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads duration through MediaPlayer; MediaPlayer.create returns null when the file cannot be
     * prepared, and the resulting exception leaves the result at 0.
     */
    private long getVideoMediaPlayerTime(Context context, File file){
        long diffence=0;
        try {
            Uri uri = Uri.fromFile(file);
            MediaPlayer mp = MediaPlayer.create(context, uri);
            diffence = mp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diffence;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case 1014:
                        String filePath = data.getStringExtra("filePath");
                        if(!TextUtils.isEmpty(filePath)){
                            if(mListPictureSelector!=null){
                                mListPictureSelector.clear();
                            }
                        }
                        getVideoFromFile(filePath);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
