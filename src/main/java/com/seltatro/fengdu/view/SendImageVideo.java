/*
 * Lets a user attach either up to nine images or one video to a post, shown as a horizontal strip
 * of square thumbnails or as a single video preview. Pickers and the camera are launched through
 * the context cast to an Activity, so the host Activity must forward its onActivityResult and
 * onRequestPermissionsResult calls to this view. Images arrive from a multi-select picker, from
 * the camera, or as a comma-separated path string given to setImageViewInScrollView. For a video,
 * one frame is uploaded as its cover first, and only after the cover URL returns is the video
 * uploaded and shown through uiHandler. imagePathList, allImageCount and the trailing add tile
 * chooseMore track the image strip, while mVideoUrl and videoPic hold the video state.
 */
package com.seltatro.fengdu.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.ReadLocalVideoActivity;
import com.seltatro.fengdu.activity.VideoPlayer;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.activity.MultiImageSelector;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.dataclass.PoliticsHomeVo;
import com.seltatro.fengdu.dataclass.UploadImgBatchDataClass;
import com.seltatro.fengdu.interfacer.GetDataFromServerCallBackInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.util.ImageFactory;
import com.seltatro.fengdu.util.Options;
import com.seltatro.fengdu.util.RequestBuilder;
import com.seltatro.fengdu.util.RequestDataAndGetNoteMsg;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.videoupload.UpLoadSmallVideoUtils;
import com.seltatro.fengdu.videoupload.VideoUpLoadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The context passed in must be an Activity: dialogs, permission requests and every result-based
 * launch cast it, and a ClassCastException from those casts is only caught where a try block
 * surrounds it.
 */
public class SendImageVideo extends LinearLayout implements View.OnClickListener {
    private HorizontalScrollView mPoliticsIssueScroll;
    public LinearLayout llScrollview;
    private Dialog dialog;
    private View chooseMore;
    private View ivAdd;
    /**
     * Paths of the thumbnails currently in the strip, one per tile and equal to that tile's tag,
     * so a close button can remove its own entry with List.remove(Object).
     */
    private List<String> imagePathList = new ArrayList();
    private ArrayList<String> mSelectPath;
    /**
     * Running image count compared against cutsomeIamgeCount to decide whether the add tile is
     * appended after the thumbnails and whether the add entries stay hidden.
     */
    private int allImageCount;
    /**
     * Image cap; with fewer images than this the add tile stays at the end of the strip.
     */
    private int cutsomeIamgeCount = 9;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * album results from camera results.
     */
    private final int REQUESTCODE_BT_ALBUM = 291;
    private final int REQUESTCODE_BT_TAKE_PHOTPO = 292;
    /**
     * Set by takePhoto before the camera starts and read when the camera result arrives, so it
     * must not change in between.
     */
    private String mCamerPath = "";
    private File vFile;

    private ImageView iv_deletepicture;

    private ImageView ivShowVideo;
    private FrameLayout flShowVideo;
    private View mView;
    /**
     * Remote address of the uploaded video, used by the play button; cleared when images are
     * picked or the video is deleted.
     */
    public String mVideoUrl;
    /**
     * Cover image address of the video, either from setVideoUpdate or from the cover upload
     * response.
     */
    public String videoPic;
    private LinearLayout ll_send_image_video;
    private LinearLayout ll_photo_add;

    /**
     * Returns the live list that this view keeps mutating, not a snapshot.
     */
    public List<String> getImagePathList() {
        return imagePathList;
    }

    private LinearLayout ll_video_add;

    private Context context;
    /**
     * Permission request codes; onRequestPermissionsResult reacts to 100 and 101, while 102 falls
     * into its default branch.
     */
    private static final int CAMER_REQUEST_CODE = 102;
    private static final int MCAMER_REQUEST_CODE = 101;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    private int screeWidth;
    private int screeHeight;

    /**
     * Layout-inflation constructor; init builds and attaches the whole child tree immediately.
     */
    public SendImageVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with a null root, so the root's XML layout params are dropped and replaced at
        // the end of this block with full screen width and WRAP_CONTENT height (-2).
        mView = LayoutInflater.from(context).inflate(R.layout.send_image_video, null);
        mPoliticsIssueScroll = (HorizontalScrollView) mView.findViewById(R.id.politics_issue_scroll);

        llScrollview = (LinearLayout) mView.findViewById(R.id.scrollview_linnear);

        ivShowVideo = (ImageView) mView.findViewById(R.id.ivShowVideo);
        flShowVideo = (FrameLayout) mView.findViewById(R.id.flShowVideo);

        iv_deletepicture = (ImageView) mView.findViewById(R.id.iv_deletepicture);
        iv_deletepicture.setOnClickListener(this);

        //播放视频
        ivShowVideo.setOnClickListener(this);


        screeWidth = ScreenUtils.getScreenWidth(context);
        screeHeight = ScreenUtils.getScreenHeight(context);

        // chooseMore is the trailing add tile appended after thumbnails while under the cap; ivAdd
        // is inflated here and later only removed from the strip.
        chooseMore = LayoutInflater.from(context).inflate(R.layout.choose_image_more, null);
        ivAdd = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);

        ll_photo_add = (LinearLayout) mView.findViewById(R.id.ll_photo_add);
        ll_video_add = (LinearLayout) mView.findViewById(R.id.ll_video_add);
        ll_send_image_video = (LinearLayout) mView.findViewById(R.id.ll_send_image_video);
        final RelativeLayout.LayoutParams vLp = new RelativeLayout.LayoutParams(screeWidth, -2);
        mView.setLayoutParams(vLp);

        // Square tile of 30% of screen width, e.g. 1080 px wide gives 324 x 324 px; the same size
        // is reused for every thumbnail.
        RelativeLayout.LayoutParams chooseMoreParams = new RelativeLayout.LayoutParams((int) (screeWidth * 0.3), (int) (screeWidth * 0.3));
        chooseMore.setLayoutParams(chooseMoreParams);
        chooseMore.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showMyDialog(R.layout.politics_dilog_take_photo);
            }
        });
        // Without storage permission the tap only requests it; onRequestPermissionsResult merely
        // toasts on grant, so the user must tap again to get the dialog.
        ll_photo_add.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    showMyDialog(R.layout.politics_dilog_take_photo);

                }
            }


        });
        // Camera is checked first and requested together with storage under code 102; if camera is
        // granted but storage is not, storage alone is requested; only with both does the local
        // video picker open.
        ll_video_add.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    int permission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                    if (permission2 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMER_REQUEST_CODE);
                    } else {
                        int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission1 != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        } else {
                            goToReadLocalVideoActivity();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.addView(mView);
    }

    /**
     * Hides the add-entry row when the strip is on screen and holds at least one child, and shows
     * it otherwise; isShown is false if any ancestor is hidden, which also shows the row.
     */
    public void supportfun() {
        if (llScrollview != null && llScrollview.isShown()) {
            if (llScrollview.getChildAt(0) != null) {
                ll_send_image_video.setVisibility(GONE);
            } else {
                ll_send_image_video.setVisibility(VISIBLE);
            }
        } else {
            ll_send_image_video.setVisibility(VISIBLE);
        }

    }

    /**
     * Serves both the bottom dialog's buttons, wired by dilogControlClick, and the video preview
     * and delete icons wired in init.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick_photo:
                try {
                    // The dialog is dismissed only when the album actually opens, so it stays up
                    // while a permission prompt is shown.
                    int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission1 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        pickImage();
                        dismissMyDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_take_photo:
                try {
                    // Same ordering as the video entry: camera first under code 101, then storage,
                    // and only then the capture intent.
                    int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, MCAMER_REQUEST_CODE);
                    } else {
                        int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission1 != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        } else {
                            takePhoto();
                            dismissMyDialog();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_cancel:
                dismissMyDialog();
                break;
            case R.id.ivShowVideo:
                // Playback needs an uploaded or restored video address; a cover-only state from
                // setVideoUpdate without a comma leaves mVideoUrl as it was and may land in the
                // toast branch.
                if (!TextUtils.isEmpty(mVideoUrl)) {
                    Intent ztintent = new Intent(context, VideoPlayer.class);
                    ztintent.putExtra("fileurl", mVideoUrl);
                    context.startActivity(ztintent);
                } else {
                    BaseTools.getInstance().showToast(context, "视频地址为空");
                }

                break;
            case R.id.iv_deletepicture:
                // Removing the video clears all three video fields and brings back both add
                // entries, so a new image or video can be chosen.
                flShowVideo.setVisibility(GONE);
                showPhotoVideo();
                mVideoUrl = "";
                videoPic = "";
                fileUrl = "";
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new bottom-anchored dialog each call, full width (-1) and content height (-2);
     * every leaf view inside gets this view as its click listener.
     */
    private void showMyDialog(int layoutID) {
        View view = LayoutInflater.from(context).inflate(layoutID, null);
        LinearLayout lldaynighmode = (LinearLayout) view.findViewById(R.id.lldaynighmode);
        try {
            // Reads the settings record with id 1; on any exception the background stays as
            // inflated and the dialog is still shown.
            if (new SettingDao(context).queryForId(1).isNightStyle == 0) {//日间模式
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {//夜间模式
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = new Dialog(context, R.style.take_photo_anim);
        dialog.setContentView(view);
        dilogControlClick((ViewGroup) view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        RelativeLayout.LayoutParams vLp = new RelativeLayout.LayoutParams(-1, -2);
        attributes.width = vLp.width;
        attributes.height = vLp.height;
        dialog.getWindow().setAttributes(attributes);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Recursive walk: every descendant that is not a ViewGroup, labels included, gets this
     * listener, and clicks on ids not in the switch fall to its default branch.
     */
    private void dilogControlClick(ViewGroup viewGroup) {
        if (viewGroup == null)
            return;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                dilogControlClick((ViewGroup) childAt);
            } else {
                childAt.setOnClickListener(this);
            }
        }
    }

    /**
     * The picker's result comes back to the Activity with request code 1012, which
     * onActivityResult handles by starting the cover and video upload chain.
     */
    private void goToReadLocalVideoActivity() {
        //读取本地视频
        Intent readLocalIntent = new Intent(context, ReadLocalVideoActivity.class);
        readLocalIntent.putExtra("jumpfromwhere", "问政");
        readLocalIntent.putExtra("videoTime", 15000);
        ((Activity) context).startActivityForResult(readLocalIntent, 1012);
    }

    /**
     * 加载图片或视频的显示
     */
    public void setImageViewInScrollView(String imageView) {
        //图片或者视频地址
        if (imageView != null && !TextUtils.isEmpty(imageView)) {
            // String.split drops trailing empty pieces, so "a.jpg," yields one path and "," yields
            // none, and with none nothing below runs.
            String[] tempPicture = imageView.split(",");
            if (tempPicture.length > 0) {
                final RelativeLayout.LayoutParams vLp = new RelativeLayout.LayoutParams((int) (screeWidth * 0.3), (int) (screeWidth * 0.3));
                String[] pictures = imageView.split(",");
                llScrollview.removeView(ivAdd);//移除+号图片
                for (int i = 0; i < pictures.length; i++) {
                    final View itemView = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                    final ImageView image_close = (ImageView) itemView.findViewById(R.id.image_close);
                    // Set to this call's path count rather than added to any earlier count.
                    allImageCount = pictures.length;
                    image_close.setVisibility(VISIBLE);
                    image_close.bringToFront();
                    // Close handler: at zero images the add tile goes and both add entries return;
                    // otherwise the add tile is removed and re-added so it stays last without
                    // being attached twice, since addView on a view that already has a parent
                    // throws.
                    image_close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llScrollview.removeView(itemView);
                            imagePathList.remove(itemView.getTag());
                            allImageCount--;
                            if (allImageCount == 0) {
                                llScrollview.removeView(chooseMore);
                                showPhotoVideo();
                            } else {
                                if (allImageCount <= cutsomeIamgeCount) {
                                    llScrollview.removeView(chooseMore);
                                    llScrollview.addView(chooseMore);
                                    hidePhotoVideo();
                                }
                            }
                        }
                    });
                    ImageView imageViewItem = (ImageView) itemView.findViewById(R.id.image);
                    imageViewItem.setPadding(5, 5, 5, 5);
                    imageViewItem.setScaleType(ImageView.ScaleType.FIT_XY);
                    String imagePth = pictures[i];
                    ImageLoader.getInstance().displayImage(imagePth, imageViewItem);
                    itemView.setLayoutParams(vLp);
                    llScrollview.addView(itemView);
                    // The tag carries the path so the close handler above can remove the matching
                    // entry from imagePathList.
                    itemView.setTag(imagePth);
                    imagePathList.add(imagePth);
                }
                if (pictures.length > 0) {
                    if (ll_send_image_video != null) {
                        ll_send_image_video.setVisibility(GONE);
                    }
                } else {
                    if (ll_send_image_video != null) {
                        ll_send_image_video.setVisibility(VISIBLE);
                    }
                }

                // E.g. three paths give a count of 3, under 9, so the add tile is appended;
                // exactly nine paths remove it again just below.
                if (allImageCount < cutsomeIamgeCount) {
                    llScrollview.addView(chooseMore);
                }
                if (pictures.length == 9) {
                    llScrollview.removeView(chooseMore);
                }
            }
        }
    }

    private String fileUrl;

    /**
     * 加载图片或视频的显示--后台数据加载(视频、图片各自的加载数据不同)
     */
    public void setVideoUpdate(String videoUpdate) {
        if (!TextUtils.isEmpty(videoUpdate)) {
            flShowVideo.setVisibility(VISIBLE);
            hidePhotoVideo();

            if (videoUpdate.contains(",")) {
                String[] urls = videoUpdate.split(",");
                //位置0 是视频地址 位置1是视频截图地址
                if (urls != null && urls.length > 1 && !TextUtils.isEmpty(urls[1])) {
                    mVideoUrl = urls[0];
                    videoPic = urls[1];

                    ImageLoader.getInstance().displayImage(urls[1], ivShowVideo, Options.getListOptions());
                    llScrollview.setVisibility(GONE);
                }
            } else {
                videoPic = videoUpdate;

                ImageLoader.getInstance().displayImage(videoUpdate, ivShowVideo, Options.getListOptions());
                llScrollview.setVisibility(GONE);
            }
        }
    }

    /**
     * Nulling the field makes the next showMyDialog build a fresh dialog; the method does nothing
     * when no dialog is showing.
     */
    private void dismissMyDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Allows up to nine images without a camera tile and passes the current paths as preselected;
     * the cast holds because imagePathList is created as an ArrayList and never reassigned here.
     */
    private void pickImage() {
        MultiImageSelector selector = MultiImageSelector.create(context);
        selector.showCamera(false);
        selector.count(9);
        selector.multi();
        selector.origin((ArrayList<String>) imagePathList);
        selector.start((Activity) context, REQUESTCODE_BT_ALBUM);
    }

    private void takePhoto() {
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri fileUri = null;
        // Each capture gets a new timestamp-named file under a myimage folder on external storage;
        // the parent folder is created when missing.
        mCamerPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
        vFile = new File(mCamerPath);

        if (!vFile.exists())
            vFile.getParentFile().mkdirs();
        else if (vFile.exists()) {
            vFile.delete();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, vFile.getAbsolutePath());
            fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            fileUri = Uri.fromFile(vFile);
        }
        // "output" is the value of MediaStore.EXTRA_OUTPUT, telling the camera app where to write
        // the full-size image.
        i.putExtra("output", fileUri);
        ((Activity) context).startActivityForResult(i, REQUESTCODE_BT_TAKE_PHOTPO);
    }

    /***
     * 图片和视频的回传
     * @param requestCode 请求码
     * @param resultCode 成功失败
     * @param data 拿到图片列表
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, final PoliticsHomeVo vo) {
        if (resultCode == Activity.RESULT_OK) {
            RelativeLayout.LayoutParams vLp = new RelativeLayout.LayoutParams((int) (screeWidth * 0.3), (int) (screeWidth * 0.3));
            if (requestCode == REQUESTCODE_BT_ALBUM) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                // The selector returns the ticked set including paths already shown; keep only new ones.
                mSelectPath.removeAll(imagePathList);
                // E.g. two tiles shown and three ticked paths returned: after removeAll one is
                // new, so the count goes from 2 to 3.
                allImageCount += mSelectPath.size();
                llScrollview.setVisibility(View.VISIBLE);
                //移除+号 图片
                llScrollview.removeView(chooseMore);
                for (int i = 0; i < mSelectPath.size(); i++) {
                    // Picking at least one new image discards any video address and cover, since
                    // images and a video are not kept together.
                    mVideoUrl = videoPic = "";
                    final View itemView = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                    final ImageView image_close = (ImageView) itemView.findViewById(R.id.image_close);
                    image_close.setVisibility(VISIBLE);
                    image_close.bringToFront();

                    //删除图片
                    image_close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llScrollview.removeView(itemView);
                            imagePathList.remove(itemView.getTag());
                            allImageCount--;
                            if (allImageCount == 0) {
                                llScrollview.removeView(chooseMore);
                                if (vo != null) {
                                    showPhotoVideo();
                                    hideVideo();
                                } else {
                                    showPhotoVideo();
                                }
                            } else {
                                if (allImageCount <= cutsomeIamgeCount) {
                                    llScrollview.removeView(chooseMore);
                                    llScrollview.addView(chooseMore);
                                    hidePhotoVideo();
                                }
                            }
                        }
                    });
                    ImageView image = (ImageView) itemView.findViewById(R.id.image);
                    image.setPadding(5, 5, 5, 5);
                    String path = mSelectPath.get(i);
                    ImageLoader.getInstance().displayImage("file://" + path, image);
                    itemView.setLayoutParams(vLp);
                    llScrollview.addView(itemView);
                    itemView.setTag(path);
                    imagePathList.add(path);
                }
                // No new images and an empty strip bring back the add entries; otherwise under the
                // cap hides them and re-appends the add tile, and exactly nine removes it.
                if (allImageCount == 0) {
                    showPhotoVideo();
                } else {
                    if (allImageCount < cutsomeIamgeCount) {
                        hidePhotoVideo();
                        llScrollview.addView(chooseMore);
                    }
                }
                if (imagePathList.size() == 9) {
                    hidePhotoVideo();
                    llScrollview.removeView(chooseMore);
                }
            } else if (requestCode == REQUESTCODE_BT_TAKE_PHOTPO) {
                // Counted before the tile is built; if inflation throws, the exception is printed
                // and the count keeps the increment.
                allImageCount++;
                llScrollview.removeView(chooseMore);
                try {
                    final View itemView = LayoutInflater.from(context).inflate(R.layout.choise_image_view, null);
                    final ImageView image_close = (ImageView) itemView.findViewById(R.id.image_close);
                    image_close.setVisibility(VISIBLE);
                    image_close.bringToFront();
                    image_close.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            llScrollview.removeView(itemView);
                            allImageCount--;
                            if (allImageCount == 0) {
                                llScrollview.removeView(chooseMore);
                                if (vo != null) {
                                    showPhotoVideo();
                                    hideVideo();
                                } else {
                                    showPhotoVideo();
                                }
                            } else {
                                if (allImageCount <= cutsomeIamgeCount) {
                                    llScrollview.removeView(chooseMore);
                                    llScrollview.addView(chooseMore);
                                    hidePhotoVideo();
                                }
                            }
                            // Here the path is removed after the count logic, unlike the other
                            // close handlers; the list and the count are kept separately, so the
                            // order does not affect either.
                            imagePathList.remove(itemView.getTag());
                        }
                    });
                    ImageView image = (ImageView) itemView.findViewById(R.id.image);
                    itemView.setLayoutParams(vLp);
                    ImageLoader.getInstance().displayImage("file://" + mCamerPath, image);
                    llScrollview.addView(itemView);
                    if (allImageCount < cutsomeIamgeCount) {
                        hidePhotoVideo();
                        llScrollview.addView(chooseMore);
                    }
                    itemView.setTag(mCamerPath);
                    imagePathList.add(mCamerPath);
                    if (imagePathList.size() == 9) {
                        llScrollview.removeView(chooseMore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 1012) {
                //选择本地视频后的回调
                BaseTools.getInstance().openProgressDialog(context, null, "视频上传中。。。");
                fileUrl = data.getStringExtra("filePath");
                // If fileUrl is empty, bitmap keeps its previous value, possibly null, and a null
                // bitmap is skipped in dealPicture, so an empty pics string is uploaded.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                if (!TextUtils.isEmpty(fileUrl)) {
                    mmr.setDataSource(fileUrl);
                    bitmap = mmr.getFrameAtTime();
                }
                ArrayList<Bitmap> bmpList = new ArrayList<>();
                bmpList.add(bitmap);
                //先上传视频截图，成功后再上传视频
                dealPicture(bmpList);
            }
        }
    }

    //视频首帧截图
    private Bitmap bitmap;
    /**
     * Second stage of the video chain: a non-empty maxUrls becomes videoPic and the local file at
     * fileUrl is handed to UpLoadSmallVideoUtils; otherwise the progress dialog closes with a
     * save-failed toast.
     */
    private GetDataFromServerCallBackInterface UploadImgBatchCallBack = new GetDataFromServerCallBackInterface() {

        @Override
        public void success(String ID, DataClass dataClass) {
            UploadImgBatchDataClass uploadImgBatchResult = (UploadImgBatchDataClass) dataClass;
            if (uploadImgBatchResult != null && !TextUtils.isEmpty(uploadImgBatchResult.data.maxUrls)) {
                videoPic = uploadImgBatchResult.data.maxUrls;
                UpLoadSmallVideoUtils upVideo = new UpLoadSmallVideoUtils(context, fileUrl, new VideoUpLoadListener() {

                    @Override
                    public void onFailure(PutObjectRequest arg0, ClientException arg1, ServiceException arg2) {
                        BaseTools.getInstance().closeProgressDialog();
                    }

                    public void onProgress(PutObjectRequest request, long bytesComplete, long totalBytes) {
                        // E.g. 512 of 2048 bytes gives (512 * 100) / 2048 = 25; multiplying first
                        // keeps the integer division from rounding to 0.
                        long percent = (bytesComplete * 100) / totalBytes;
                        if (Net.TEST_TOAST) {
                        }
                    }

                    public void onSuccess(PutObjectRequest arg0, PutObjectResult arg1, String arg2) {
                        if (Net.TEST_TOAST) {
                        }
                        // The returned address becomes mVideoUrl, and message 0 moves the UI
                        // update onto uiHandler's thread instead of the upload callback's thread.
                        mVideoUrl = arg2;
                        uiHandler.sendEmptyMessage(0);
                    }
                });
            } else {
                BaseTools.getInstance().closeProgressDialog();
                Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void finish() {
        }

        @Override
        public void error(String errorMsg) {
            BaseTools.getInstance().closeProgressDialog();
            Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds this
     * view; message 0 runs refreshUI.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    refreshUI();
                    break;
            }
            return false;
        }
    });

    /**
     * Encodes each non-null bitmap with ImageFactory.bitmapToString and joins them with commas;
     * here a single bitmap is passed, so pics is one encoded image or empty.
     */
    private void dealPicture(ArrayList<Bitmap> bmpList) {
        String pics = "";
        if (bmpList != null && bmpList.size() > 0) {
            for (int i = 0; i < bmpList.size(); i++) {
                if (i == 0) {
                    if (bmpList.get(i) != null) {
                        pics = ImageFactory.bitmapToString(bmpList.get(i));
                    }
                } else {
                    if (bmpList.get(i) != null) {
                        pics += ("," + ImageFactory.bitmapToString(bmpList.get(i)));
                    }
                }
            }
        }
        try {
            uploadImgBatch(pics);
        } catch (Exception e) {
            BaseTools.getInstance().closeProgressDialog();
            e.printStackTrace();
        }
    }

    //批量上传图片
    private void uploadImgBatch(String pics) {
        // Posts the encoded images with the app id; the response is parsed into
        // UploadImgBatchDataClass and delivered to UploadImgBatchCallBack, which continues the
        // chain.
        RequestBuilder.RequestObject uploadImgBatch = new RequestBuilder.RequestObject();
        uploadImgBatch.method = "my/uploadImgBatch.html";
        uploadImgBatch.map.put("appId", Configs.appId);
        uploadImgBatch.map.put("pics", pics);
        UploadImgBatchDataClass dataClass = new UploadImgBatchDataClass();
        RequestDataAndGetNoteMsg.getInstance().postAsynGetData(uploadImgBatch, UploadImgBatchCallBack, dataClass);
    }


    /**
     * The success toast is shown before the check; with a video address the preview and cover are
     * shown and the strip hidden, otherwise both add entries return.
     */
    private void refreshUI() {
        Toast.makeText(context, "视频上传成功", Toast.LENGTH_SHORT).show();
        if (!TextUtils.isEmpty(mVideoUrl)) {
            flShowVideo.setVisibility(VISIBLE);
            hidePhotoVideo();
            GlideImageLoader.getInstance().loadImage(videoPic, ivShowVideo);
            llScrollview.setVisibility(GONE);
        } else {
            flShowVideo.setVisibility(GONE);
            showPhotoVideo();
        }
        BaseTools.getInstance().closeProgressDialog();
    }

    /**
     * Leaves the outer row's visibility as it is, unlike showPhotoVideo, which also shows that
     * row.
     */
    private void hidePhotoVideo() {
        ll_photo_add.setVisibility(GONE);
        ll_video_add.setVisibility(GONE);
    }

    //隐藏添加视频的入口
    public void hideVideo() {
        ll_video_add.setVisibility(GONE);
    }

    private void showPhotoVideo() {
        ll_send_image_video.setVisibility(VISIBLE);
        ll_photo_add.setVisibility(VISIBLE);
        ll_video_add.setVisibility(VISIBLE);
    }

    /**
     * 用户权限处理,
     * 授权成功时提示用户
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    BaseTools.getInstance().showToast(context, "授权成功");
                }
                break;
            case MCAMER_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BaseTools.getInstance().showToast(context, "授权成功");
                }

                break;
            default:
                break;
        }
    }
}
