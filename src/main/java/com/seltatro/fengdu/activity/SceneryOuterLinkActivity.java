/*
 * Shows a scenery item's external link in a Tencent X5 WebView, with a title bar, a share button
 * and a comment bar along the bottom. onCreate reads the SceneryContentVo extra, normalizes its
 * link and copies its fields into one NewListInfo. The title bar, comment bar, JS bridge and share
 * dialog all use that same NewListInfo. Navigation updates its shareUrl and the share listener
 * updates its isPraised, so later shares see both changes. Results from the share SDK, the comment
 * bar and the camera or gallery pickers come back through onActivityResult. The X5 user agent is
 * reapplied on every resume and after every activity result.
 */
package com.seltatro.fengdu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SceneryContentVo;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.ShareItemDataClass;
import com.seltatro.fengdu.interfacer.CommentInterface;
import com.seltatro.fengdu.interfacer.NewDetailZhuanTiInterface;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils_New;
import com.seltatro.fengdu.util.WebViewUtils;
import com.seltatro.fengdu.view.CommentBottomView;

import java.io.File;

public class SceneryOuterLinkActivity extends BaseActivity implements View.OnClickListener,NewDetailZhuanTiInterface, CommentInterface {

    LinearLayout llBack;
    ImageView ivShare;

    SceneryContentVo sceneryContentVo;
    WebView webView;
    WebSettings webSettings;
    private JavascriptInterfaceUtils javascriptInterfaceUtils;

    TextView tvTitle;
    /**
     * The outer link after normalization; it is loaded first and loaded again when a 1001 result
     * asks for a refresh.
     */
    String linkUrl;
    /** Host the page may move within; links to other hosts open outside, away from the JS bridges. */
    private String pageHost;
    /** Until the outer link first finishes loading, its own redirects may move pageHost. */
    private boolean pageLoaded;
    //分享的
    NewListItemDataClass.NewListInfo mNewListInfo;
    // 评论底部布局
    private CommentBottomView commentBottomView;
    /**
     * Of all the share dialog actions, only a successful like is recorded: the entry must be named
     * 赞 (so not 删除) and isIncome must be true. It sets isPraised to "1", which showShare reads so
     * the next dialog opens already liked.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass shareItem, Boolean isIncome, int sourceType) {
            if (!("删除".equals(shareItem.getShareName()))) {
                if ("赞".equals(shareItem.getShareName())) {
                    if (isIncome) {
                        mNewListInfo.isPraised = "1";
                    }
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenery_out_link_activity);
        // Without this extra, linkUrl and mNewListInfo both stay null.
        sceneryContentVo = (SceneryContentVo) getIntent().getSerializableExtra("sceneryContentVo");
        if (sceneryContentVo != null) {
            linkUrl = sceneryContentVo.getLinkUrl();
            if (!linkUrl.contains("http://") && !linkUrl.contains("https://")) {
                linkUrl = "http://" + linkUrl;
            }
        }
        // Order matters: init and initWebview both pass mNewListInfo on, so it must be built
        // first.
        toChangeNewListInfo();
        init();
        initWebview();

    }

    private void init() {
        tvTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTitle.setText("");
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.tv_main_search);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
        ivShare.setImageBitmap(bitmap);
        commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
        // The comment bar gets the same NewListInfo instance, not a copy made here.
        commentBottomView.setData(mNewListInfo, this, null, null);
    }

    private void initWebview() {
        webView = (WebView) findViewById(R.id.scenery_webview);
        webSettings = webView.getSettings();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // The app cache is capped at 1024 * 1024 * 9 = 9,437,184 bytes (9 MiB).
        webSettings.setAppCacheMaxSize(1024 * 1024 * 9);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        WebViewUtils.setUserAgentString(webView, getApplicationContext());
        // Media may start playing without a tap once API 17 or later is running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //允许媒体自动播放
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // From API 21, compatibility mode lets an https page load some http resources; older
        // versions keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            //允许混合内容
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page sees this bridge as AppJsObj. It holds mNewListInfo, so page callbacks work on
        // the same data that share uses.
        javascriptInterfaceUtils = new JavascriptInterfaceUtils(null, mContext, webView, mNewListInfo, null,null);
        //添加JS回调接口
        webView.addJavascriptInterface(javascriptInterfaceUtils, "AppJsObj");
        // A second bridge that pages reach as New_AppJsObj.
        webView.addJavascriptInterface(new JavascriptInterfaceUtils_New(mContext, webView), "New_AppJsObj");
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // Starts from the host of the normalized link; redirects may change it until the first
        // page finishes loading.
        pageHost = linkUrl == null ? null : Uri.parse(linkUrl).getHost();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches tel: anywhere in the URL, then drops the first four characters as the
                // scheme.
                if (url.contains("tel:")) {
                    String phoneNo = url.substring(4, url.length());
                    // A number string of 8 characters or fewer is swallowed: true is returned and
                    // nothing is dialed.
                    if (phoneNo.length() > 8) {
                        String[] phoeArrays = phoneNo.split(",");
                        // For example, tel:023123456,023654321 splits into two entries and opens
                        // the picker dialog. A single entry of nine or more characters opens the
                        // dialer directly.
                        if (phoeArrays.length == 1) {
                            Uri uri = Uri.parse("tel:" + phoeArrays[0].trim());
                            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (phoeArrays.length > 1) {
                            showCustomeDialog(phoeArrays);
                        }
                    }
                    return true;
                }
                // URLs without a host (such as javascript: or about:) leave pageHost alone.
                String host = Uri.parse(url).getHost();
                if (!pageLoaded && host != null) {
                    // a redirect of the outer link itself (e.g. to https or a www host)
                    pageHost = host;
                }
                // When the helper reports the URL as handled outside pageHost, the WebView loads
                // nothing more here.
                if (WebViewUtils.openOutsidePageHost(mContext, url, pageHost)) {
                    return true;
                }
                // Same-host navigation is loaded here, and shareUrl follows it, so sharing sends
                // the page being viewed rather than the first link.
                view.loadUrl(url);
                mNewListInfo.shareUrl = url;
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After the first finished page, pageHost is fixed, so later hosts no longer
                // replace it.
                pageLoaded = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // The client must be set before this call, so that the redirects of the first load go
        // through the host tracking.
        webView.loadUrl(linkUrl);
    }

    //转换成新的数据结构
    private void toChangeNewListInfo() {
        if (sceneryContentVo != null) {
            mNewListInfo = new NewListItemDataClass.NewListInfo();
            // id and informationId both come from the same scenery id.
            mNewListInfo.id = String.valueOf(sceneryContentVo.getId());
            mNewListInfo.imgs = sceneryContentVo.getImageUrl();
            mNewListInfo.informationId = String.valueOf(sceneryContentVo.getId());
            mNewListInfo.title = sceneryContentVo.getName();
            mNewListInfo.content = sceneryContentVo.getSynopsis();
            mNewListInfo.sourceType = String.valueOf(sceneryContentVo.getSourceType());
            mNewListInfo.detailViewType = String.valueOf(sceneryContentVo.getDetailViewType());
            // Starts as the normalized link; shouldOverrideUrlLoading later overwrites it with
            // each page loaded in place.
            mNewListInfo.shareUrl = linkUrl;
            mNewListInfo.synopsis = sceneryContentVo.getSynopsis();
            mNewListInfo.url = sceneryContentVo.getUrl();
            // String concatenation turns the comment type into text the same way String.valueOf
            // does for the fields above.
            mNewListInfo.commentType =  sceneryContentVo.getCommentType()+"";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.tv_main_search://分享
                // The url argument is passed as empty; the share link comes from
                // mNewListInfo.shareUrl.
                showShare(mNewListInfo, "");
                break;
            default:
                break;
        }
    }

    public void showShare(NewListItemDataClass.NewListInfo mNewListInfo, String url) {
        // The dialog gets one extra action, the report entry.
        String [] reportMode = new String[] {"举报"};
        ShareDialogBean shareDialogBean = new ShareDialogBean();
        String shareImgUrl;
        // imgs is a comma-separated list, and only the first entry is shared: "a.jpg,b.jpg" gives
        // "a.jpg". When imgs is empty, the app-wide default share image is used.
        if(!TextUtils.isEmpty(mNewListInfo.imgs)){
            shareImgUrl = mNewListInfo.imgs.split(",")[0];
        }else{
            shareImgUrl = Configs.shareImageUrl;
        }
        shareDialogBean.shareUrl = mNewListInfo.shareUrl;
        shareDialogBean.shareImageUrl = shareImgUrl;
        shareDialogBean.shareTitle = mNewListInfo.title;
        shareDialogBean.shareContext = mNewListInfo.synopsis;
        shareDialogBean.newsId = mNewListInfo.id;
        shareDialogBean.informationId = mNewListInfo.informationId;
        // A like recorded earlier by shareListener makes the dialog open in the liked state.
        if("1".equals(mNewListInfo.isPraised)){
            shareDialogBean.setPraised(true);
        }
        shareDialogBean.sourceType = mNewListInfo.sourceType;
        BaseTools.getInstance().openShareDialog(mContext, null, reportMode, shareDialogBean, shareListener, 0, null,null,null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding comes first and any exception is only logged, so the request-code handling
        // below still runs.
        try{
            WebViewUtils.setUserAgentString(webView,getApplicationContext());
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            commentBottomView.onActivityResult(requestCode, resultCode, data);
        }catch(Exception e){
            e.printStackTrace();
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // A 1001 result reloads the outer link only when it carries freshLoad set to
                    // true.
                    case 1001:
                        if(data != null){
                            boolean isFresh = data.getBooleanExtra("freshLoad", false);
                            if (isFresh) {
                                webView.loadUrl(linkUrl);
                            }
                        }
                        break;
                    // A 10000 result calls the page's loginCallBack function.
                    case 10000:
                        webView.loadUrl("javascript:loginCallBack()");
                        break;
                    // A 10001 result builds a temporary bridge on the same WebView to run its JS
                    // callback.
                    case 10001:
                        JavascriptInterfaceUtils tempJavascriptInterfaceUtils = new JavascriptInterfaceUtils(mContext, webView);
                        tempJavascriptInterfaceUtils.callBackJsFunction();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the comment bar and false is returned. The superclass handler is
        // skipped for back, while other keys reach it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            commentBottomView.onKeyDown(keyCode, event);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showCustomeDialog(String[] phoeArrays) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.call_phone_dialog, null);
        LinearLayout temView = (LinearLayout) contentView.findViewById(R.id.telephone_container_ll);
        // Each number gets a 1-pixel divider row followed by a 120-pixel tappable row.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
        LinearLayout.LayoutParams lineparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < phoeArrays.length; i++) {
            TextView lineView = new TextView(this);
            lineView.setLayoutParams(lineparam);
            lineView.setBackgroundColor(Color.parseColor("#DAD9DB"));
            temView.addView(lineView);
            final TextView telText = new TextView(this);
            telText.setLayoutParams(param);
            telText.setText(phoeArrays[i]);
            telText.setTextColor(Color.parseColor("#d11516"));
            telText.setGravity(Gravity.CENTER);
            // The row shows the raw entry, but the number is trimmed before dialing, so spaces
            // after commas do not reach the dialer.
            final String telNumber = phoeArrays[i].trim();
            telText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("tel:" + telNumber);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            temView.addView(telText);
        }
        LinearLayout lldaynighmode = (LinearLayout) contentView.findViewById(R.id.lldaynighmode);
        try {
            SettingDao settingDao1 = new SettingDao(getApplicationContext());
            // Reads settings row 1. An isNightStyle of 0 gives a clear overlay and any other value
            // a translucent dark one. Any failure, such as a missing row, is only logged and the
            // dialog still shows.
            if (settingDao1.queryForId(1).isNightStyle == 0) {
                if (lldaynighmode != null)
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                if (lldaynighmode != null)
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog sits at the bottom, as wide as the screen and as tall as its content;
        // con_params only supplies the MATCH_PARENT and WRAP_CONTENT values.
        final Dialog dialog = new Dialog(this, R.style.take_photo_anim);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        RelativeLayout.LayoutParams con_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = con_params.width;
        layoutParams.height = con_params.height;
        window.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    //*********************************************评论底部条******************************************************
    //请求选择系统相册返回码
    private static final int CHOOSEPICTURE = 1008;
    //请求照相返回码
    private static final int TAKE_PICTURE = 0;
    //请求拍照权限的code
    private static final int CAMER_REQUEST_CODE = 102;
    //获取sd卡读取权限的code
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    //粗略定位权限的code
    private static final int ACCESS_COARSE_LOCATION_CODE = 100;

    /**
     * Called by the comment bar to attach a local image.
     */
    @Override
    public void goToCommentGallery() { //去选择本地图片
        try {
            // Without the storage permission, this call only asks for it and does not open the
            // picker afterwards; the user has to tap again.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有权限 先去动态申请权限
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                // Allows one picture; the result comes back under request code 1008.
                Intent intent = new Intent(mContext, ReadLocalImageActivity.class);
                intent.putExtra("picNum", 1);
                startActivityForResult(intent, CHOOSEPICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the comment bar to attach a camera photo.
     */
    @Override
    public void takePhoto() {
        try {
            // Only the camera permission is checked, but both the camera and storage permissions
            // are requested.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有权限 先去动态申请权限
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , CAMER_REQUEST_CODE);
            } else {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                // The path is stored on the comment bar so that it can find the photo when the
                // result is forwarded in onActivityResult. The millisecond timestamp gives each
                // shot its own name.
                commentBottomView.mCamerPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
                File file = new File(commentBottomView.mCamerPath);
                // Creates the missing myimage directory, or deletes an old file with the same name
                // so the camera can write a new one.
                if (!file.exists()) {
                    //如果不存在则创建路径，避免提示找不到文件夹异常
                    file.getParentFile().mkdirs();
                } else if (file.exists()) {
                    //如果存在先删除，因为拍照是覆盖，但是防止存在后名称一样导致覆盖不掉
                    file.delete();
                }

                Uri uri;

                //7.0及以上通过 MediaStore 获取 uri，以下直接使用文件 uri
                if (Build.VERSION.SDK_INT >= 24) {
                    // From API 24, a MediaStore row pointing at the file supplies a content URI.
                    // Older versions pass the file URI directly.
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    uri = Uri.fromFile(file);
                }
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                // Request code 0; the captured image is written to the URI above.
                mContext.startActivityForResult(getImageByCamera, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never consumes a fling, so the gesture goes on to other handlers.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Sets the user agent again each time the page comes back to the foreground.
        WebViewUtils.setUserAgentString(webView,getApplicationContext());
    }
}
