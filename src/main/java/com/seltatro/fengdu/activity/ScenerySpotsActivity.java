/*
 * Shows one scenic spot passed in the intent as a SceneryContentVo: its name and place, an image
 * banner filled from a server request, a WebView with the spot's page, and a comment bar at the
 * bottom. onCreate runs initControl, requiredata and initWebView in that order, and the first
 * builds the banner list and the NewListInfo that the other two and the JS bridge rely on. The
 * image list request reports back through the inner CallBack, which shows a loading dialog while
 * it runs and then refills the banner. Links in the page are routed by host, and tel: links open
 * the dialer. Photo picking, camera capture, sharing and activity results are passed on to the
 * comment bar, the share dialog and the page.
 */
package com.seltatro.fengdu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SceneryContentVo;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.ShareItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.CommentInterface;
import com.seltatro.fengdu.interfacer.NewDetailZhuanTiInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils_New;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.util.WebViewUtils;
import com.seltatro.fengdu.view.CommentBottomView;
import com.seltatro.fengdu.view.ImageCycleViewCount;
import com.seltatro.fengdu.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements goToCommentGallery and takePhoto for its two interfaces, so callers holding this
 * activity as one of those interfaces reach the picker and the camera here.
 */
public class ScenerySpotsActivity extends Activity implements View.OnClickListener, NewDetailZhuanTiInterface, CommentInterface {
    private static final int ACCESS_COARSE_LOCATION_CODE = 100;
    /**
     * Permission request code used by goToCommentGallery.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    /**
     * Permission request code used by takePhoto, whose request asks for camera and storage
     * together.
     */
    private static final int CAMER_REQUEST_CODE = 102;                /*    启动相机的code */
    private CommentBottomView commentBottomView;
    /**
     * May be null when the intent extra is missing; the name labels, NewListInfo and the page load
     * are then skipped.
     */
    private SceneryContentVo sceneryContentVo;
    private ImageView ivBack, ivPersonHead;
    private TextView tvTitle, tvSceneryName, tvScenerAdd;
    private WebView webView;
    /** Host the page may move within; links to other hosts open outside, away from the JS bridges. */
    private String pageHost;
    /** Until the page first finishes loading, its own redirects may move pageHost. */
    private boolean pageLoaded;
    private WebSettings webSettings;
    private Context context;
    /**
     * Built from sceneryContentVo in initControl and shared with the comment bar, the AppJsObj
     * bridge and the share dialog; stays null when no vo was passed.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private JavascriptInterfaceUtils javascriptInterfaceUtils;
    /**
     * Request code for the camera capture started in takePhoto; the result reaches
     * commentBottomView through onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Request code for ReadLocalImageActivity, which goToCommentGallery starts asking for one
     * picture.
     */
    private static final int CHOOSEPICTURE = 1008;
    /**
     * One fragment instance, reused for every show and dismiss.
     */
    private LoadingDialog progressDialog = null;
    private RelativeLayout rlLocationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenery_spots_activity);
        // context must be set before initControl, which uses it for the screen width and the DAOs.
        context = this;
        sceneryContentVo = (SceneryContentVo) getIntent().getSerializableExtra("sceneryContentVo");
        // The order matters: initControl creates infos, the banner and mNewListInfo, requiredata's
        // callback writes into infos, and initWebView hands mNewListInfo to the JS bridge, which
        // would get null if it ran first.
        initControl();
        requiredata();
        initWebView();

    }

    private void initControl() {
        rlLocationView = (RelativeLayout) findViewById(R.id.rlLocationView);
        rlLocationView.setOnClickListener(this);
        progressDialog = new LoadingDialog();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_top_title);
        tvTitle.setText("旅游");
        tvSceneryName = (TextView) findViewById(R.id.scenery_spota_palce_name);
        tvScenerAdd = (TextView) findViewById(R.id.scenery_spots_loaction);
        if (sceneryContentVo != null) {
            tvSceneryName.setText(sceneryContentVo.getName());
            tvScenerAdd.setText(sceneryContentVo.getPlace());
        }
        ivPersonHead = (ImageView) findViewById(R.id.tv_main_search);
        ivPersonHead.setVisibility(View.VISIBLE);
        // The title is hidden, and the top-right view shows icon_ellipse; onClick maps its id to
        // showShare.
        tvTitle.setVisibility(View.INVISIBLE);
        ivPersonHead.setOnClickListener(this);
        Bitmap picMap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ellipse);
        ivPersonHead.setImageBitmap(picMap);
        icBannerSubjectPic = (ImageCycleViewCount) findViewById(R.id.icBannerSubjectPic);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icBannerSubjectPic.getLayoutParams();
        // Gives the banner a 16:9 height, dividing by 16 before multiplying by 9, so integer
        // division truncates: a 1080-pixel screen gives 1080/16 = 67, and 67 * 9 = 603.
        int realWidth = ScreenUtils.getScreenWidth(context);
        int realHeight = realWidth / 16;
        params.height = realHeight * 9;
        icBannerSubjectPic.setLayoutParams(params);
        // Starts with one empty entry so the banner has one page before the server list arrives;
        // CallBack later clears and refills this same list.
        infos = new ArrayList<>();
        infos.add("");
        icBannerSubjectPic.setImageResources(infos, mAdCycleViewListener);
        commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
        // 首先构建出NewListInfo
        if (this.sceneryContentVo != null) {
            // id and informationId both carry the spot id as strings.
            mNewListInfo = new NewListItemDataClass.NewListInfo();
            mNewListInfo.id = String.valueOf(sceneryContentVo.getId());
            mNewListInfo.imgs = this.sceneryContentVo.getImageUrl();
            mNewListInfo.informationId = String.valueOf(this.sceneryContentVo.getId());
            mNewListInfo.title = this.sceneryContentVo.getName();
            mNewListInfo.content = this.sceneryContentVo.getSynopsis();

            mNewListInfo.sourceType = String.valueOf(this.sceneryContentVo.getSourceType());
            mNewListInfo.detailViewType = String.valueOf(this.sceneryContentVo.getDetailViewType());
            mNewListInfo.shareUrl = this.sceneryContentVo.getShareUrl();
            mNewListInfo.synopsis = this.sceneryContentVo.getSynopsis();

            mNewListInfo.url = this.sceneryContentVo.getUrl();
            mNewListInfo.commentType = "" + this.sceneryContentVo.getCommentType();
            // The comment bar is bound only when a vo exists.
            commentBottomView.setData(mNewListInfo, this, null, null);
        }

        try {
            SettingDao orderdao1 = new SettingDao(getApplicationContext());
            // Settings come from row id 1; any failure is caught and printed, leaving the overlay
            // with its layout color.
            SettingClass orderlist1 = orderdao1.queryForId(1);
            // isNightStyle 0 makes the overlay fully transparent; any other value lays a
            // translucent black (alpha 0x99) over the content.
            if (orderlist1.isNightStyle == 0) {
                LinearLayout lldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
                if (lldaynighmode != null)
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                LinearLayout lldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
                if (lldaynighmode != null)
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ImageCycleViewCount icBannerSubjectPic;
    private ArrayList<String> infos;

    /**
     * Banner callbacks: a tap opens the full-screen viewer, and image display follows the
     * no-picture setting.
     */
    private ImageCycleViewCount.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewCount.ImageCycleViewListener() {

        @Override
        public void onImageClick(String info, int position, View imageView) {
            // Joins every banner URL with commas for BigPicActivity2, so ["a.jpg", "b.jpg"]
            // becomes "a.jpg,b.jpg"; position tells the viewer which image to show first.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < infos.size(); i++) {
                if (i < infos.size() - 1) {
                    sb.append(infos.get(i)).append(",");
                } else {
                    sb.append(infos.get(i));
                }
            }
            Intent intent = new Intent(context, BigPicActivity2.class);
            intent.putExtra("strImage", sb.toString());
            intent.putExtra("strImagedescs", "");
            intent.putExtra("indexStart", position);
            intent.putExtra("typeclass", "0");
            intent.putExtra("savedetail", "00");
            startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // 使用ImageLoader加载图片，无图模式下不加载
            try {
                SettingDao imageOptionDao = new SettingDao(context);
                SettingClass isNightStyle = imageOptionDao.queryForId(1);
                // Loads only when the settings row exists and isNoPic is 0; otherwise the
                // ImageView is left as it is.
                if (isNightStyle != null && isNightStyle.isNoPic == 0) {
                    ImageLoader.getInstance().displayImage(imageURL, imageView);// 单例
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void requiredata() {
        // Expects a stored user row with id 1; a null session id or token is sent as an empty
        // string.
        UserDao userDao = new UserDao(context);
        UserClass userClass = userDao.queryForId(1);
        // 构造RequestParams
        RequestParams params = new RequestParams(Net.URL + "tourismImageList.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
        params.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
        // Without a vo, tourismId is sent empty.
        params.addBodyParameter("tourismId", sceneryContentVo != null ? String.valueOf(sceneryContentVo.getId()) : "");
        // 设置Https
        RequestParams httpsParams = HttpsUtils.setXtuilsHttps(params);
        // type 1 selects the image-list branch in CallBack.onMySuccess.
        CallBack callBack = new CallBack(false, 1);
        x.http().post(httpsParams, callBack);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.secenry_spots_webview);
        webSettings = webView.getSettings();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 9);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // This second call decides the final value, so DOM storage ends up enabled.
        webSettings.setDomStorageEnabled(true);
        WebViewUtils.setUserAgentString(webView, getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false); // 播放媒体不需要用户手势
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, lets an HTTPS page load HTTP subresources in compatibility mode.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Two bridges are exposed: AppJsObj gets the mNewListInfo built in initControl, and
        // New_AppJsObj gets only the context and the view. Scripts in the page reach them by these
        // names.
        javascriptInterfaceUtils = new JavascriptInterfaceUtils(null, this, webView, mNewListInfo, null, null);
        webView.addJavascriptInterface(javascriptInterfaceUtils, "AppJsObj");
        // 添加新的进行处理..
        JavascriptInterfaceUtils_New javaInterfaceUtils_New = new JavascriptInterfaceUtils_New(context, webView);
        webView.addJavascriptInterface(javaInterfaceUtils_New, "New_AppJsObj");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Any URL containing tel: is handled here and never loaded in the WebView, so
                    // this branch always returns true.
                    if (url.contains("tel:")) {
                        // Drops the first four characters, the length of the tel: prefix, leaving
                        // for example "023-1234567,023-7654321".
                        String phoneNumber = url.substring(4, url.length());
                        // A string longer than eight characters is split on commas: one number
                        // dials directly, and several open showCustomeDialog to choose from. A
                        // short one such as "110" skips the split and dials as is, unless it is
                        // empty.
                        if (phoneNumber.length() > 8) {
                            String[] arrNumbers = phoneNumber.split(",");
                            if (arrNumbers.length == 1) {
                                Uri uri = Uri.parse("tel:" + arrNumbers[0].trim());
                                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);// 系统的拨号界面
                            } else if (arrNumbers.length > 1) {
                                showCustomeDialog(arrNumbers);
                            }
                        } else {
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                Uri uri = Uri.parse("tel:" + phoneNumber.trim());
                                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                            }
                        }
                        return true;
                    } else {
                        // Until the first onPageFinished, every navigation moves pageHost to the
                        // new host, so a page that redirects to another host while loading is kept
                        // inside. After that the host stays fixed.
                        String host = Uri.parse(url).getHost();
                        if (!pageLoaded && host != null) {
                            pageHost = host;
                        }
                        // When WebViewUtils returns true for a URL outside pageHost, the load is
                        // consumed here.
                        if (WebViewUtils.openOutsidePageHost(context, url, pageHost)) {
                            return true;
                        }
                        // Otherwise the URL is loaded in this same view.
                        view.loadUrl(url);
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the window in which navigations may move pageHost.
                pageLoaded = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        if (sceneryContentVo == null) {
            return;
        }
        SettingDao dao = new SettingDao(context);
        SettingClass sc = dao.queryForId(1);
        String urlStr = sceneryContentVo.getUrl();
        // No-picture mode adds a noimg flag with the right separator: "page.html?id=3" becomes
        // "page.html?id=3&noimg=noimg", and "page.html" becomes "page.html?noimg=noimg".
        if (sc != null && sc.isNoPic == 1) {
            if (sceneryContentVo.getUrl().indexOf("?") >= 0) {
                urlStr = sceneryContentVo.getUrl() + "&noimg=noimg";
            } else {
                urlStr = sceneryContentVo.getUrl() + "?noimg=noimg";
            }
        }
        // pageHost starts as the host of the URL actually loaded; a null URL leaves it null.
        pageHost = urlStr == null ? null : Uri.parse(urlStr).getHost();
        webView.loadUrl(urlStr);
    }

    @Override
    public void goToCommentGallery() {
        try {
            // Without storage permission this call only requests it, and the picker opens on a
            // later call once the permission is granted.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                //已允许程序访问储存空间
                Intent picIntent = new Intent(context, ReadLocalImageActivity.class);
                // Asks the picker for a single image; the result comes back under CHOOSEPICTURE
                // and is forwarded to commentBottomView.
                picIntent.putExtra("picNum", 1);
                startActivityForResult(picIntent, CHOOSEPICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takePhoto() {
        try {
            // Only the camera permission is checked, but camera and storage are requested
            // together.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    ) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMER_REQUEST_CODE);
            } else {
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                // Stores the target path on commentBottomView so it can find the photo when the
                // capture result returns; the millisecond timestamp gives each capture a new name.
                commentBottomView.mCamerPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
                File file = new File(commentBottomView.mCamerPath);
                // Creates the myimage folder on first use; a file already at this path is deleted
                // first.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                Uri uri_camera;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //将拍摄的照片存储到本地
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    uri_camera = getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    uri_camera = Uri.fromFile(file);
                }
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
                ((Activity) context).startActivityForResult(getImageByCamera, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                BaseTools.getInstance().closeKeyBoard(v);
                finish();
                break;
            case R.id.tv_main_search:
                showShare(mNewListInfo, "");
                break;
            case R.id.rlLocationView:
                // Reads the location flag from shared preferences, default false; the map opens
                // with the spot only when it is true, otherwise a toast asks for location.
                Boolean isExistLocation = (Boolean) SPreferencesmyy.getData(context, Configs.KET_LOCATION, false);
                if (isExistLocation) {
                    Intent intent = new Intent(context, BaiduMapActivity.class);
                    intent.putExtra("sceneryContentVo", sceneryContentVo);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.toast_please_open_location, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void showProgressDialog() {
        // Shows the dialog only when it is not already added, visible or being removed, so
        // overlapping requests don't add it twice. A leftover fragment tagged "loading" is removed
        // in the same transaction.
        if (!progressDialog.isAdded() && !progressDialog.isVisible() && !progressDialog.isRemoving()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("loading");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            progressDialog.show(ft, "loading");
        }
    }

    public void dismissProgressDialog() {
        // A failing dismiss is caught and printed.
        if (progressDialog != null && !progressDialog.isHidden()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {// 异常处理。
                e.printStackTrace();
            }
        }
    }

    public void showShare(NewListItemDataClass.NewListInfo newListInfo, String link) {
        String[] arr = new String[]{"举报"};
        ShareDialogBean shareText = new ShareDialogBean();
        // The share image is the first of the comma-separated imgs, so "x.jpg,y.jpg" gives
        // "x.jpg"; an empty or null value falls back to Configs.shareImageUrl.
        String imageUrl = !TextUtils.isEmpty(newListInfo.imgs) ? newListInfo.imgs.split(",")[0] : Configs.shareImageUrl;
        shareText.shareUrl = newListInfo.shareUrl;
        shareText.shareImageUrl = imageUrl;
        shareText.shareTitle = newListInfo.title;
        shareText.shareContext = newListInfo.synopsis;
        shareText.newsId = newListInfo.id;
        shareText.informationId = newListInfo.informationId;
        // Only the string "1" marks the item as already praised.
        if ("1".equals(newListInfo.isPraised)) {
            shareText.setPraised(true);
        }
        shareText.sourceType = newListInfo.sourceType;
        // Passes the dialog a single extra option from arr and reports each choice to
        // shareListener.
        BaseTools.getInstance().openShareDialog((Activity) context, null, arr, shareText, shareListener, 0, null, null, null);
    }

    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass shareName, Boolean istrue, int position) {
            if ("删除".equals(shareName.getShareName())) {
            } else if ("赞".equals(shareName.getShareName())) {
                // A confirmed praise sets isPraised to "1", so the next showShare opens as
                // praised.
                if (istrue) {
                    mNewListInfo.isPraised = "1";
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // For every result code, the user agent is set again and the result goes to the share
            // SDK and the comment bar before the checks below.
            WebViewUtils.setUserAgentString(webView, getApplicationContext());
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            commentBottomView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only RESULT_OK reaches the page: 10000 calls the page's loginCallBack(), 10001 has a new
        // JavascriptInterfaceUtils run its JS callback, and 1001 reloads the spot when freshLoad
        // is true.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 10000:
                        webView.loadUrl("javascript:loginCallBack()");
                        break;
                    case 10001:
                        JavascriptInterfaceUtils javascriptInterfaceUtils = new JavascriptInterfaceUtils(this, webView);
                        javascriptInterfaceUtils.callBackJsFunction();
                        break;
                    case 1001:
                        if (data != null) {
                            boolean freshLoad = data.getBooleanExtra("freshLoad", false);
                            if (freshLoad) {
                                // This reload uses getUrl() as stored, without the noimg flag
                                // added in initWebView.
                                webView.loadUrl(sceneryContentVo.getUrl());
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes only to commentBottomView, and Activity's own onKeyDown is not
            // called for it, so no default back action starts from here.
            commentBottomView.onKeyDown(keyCode, event);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void showCustomeDialog(final String[] arrNumbers) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.call_phone_dialog, null);// 得到加载view
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.telephone_container_ll);
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 120);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // Each number adds a one-pixel divider and a 120-pixel row, so two numbers add four views.
        // Rows show the raw text but dial it trimmed.
        for (int i = 0; i < arrNumbers.length; i++) {
            TextView divider = new TextView(context);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundColor(Color.parseColor("#DAD9DB"));
            ll.addView(divider);
            TextView tvTelephoneNumber = new TextView(context);
            tvTelephoneNumber.setLayoutParams(numberParams);
            tvTelephoneNumber.setText(arrNumbers[i]);
            tvTelephoneNumber.setTextColor(Color.parseColor("#d11516"));
            tvTelephoneNumber.setGravity(Gravity.CENTER);
            final String telephoneNumber = arrNumbers[i].trim();
            tvTelephoneNumber.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Uri uri = Uri.parse("tel:" + telephoneNumber);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);// 系统的拨号界面
                }
            });

            ll.addView(tvTelephoneNumber);
        }

        // Applies the same night-mode overlay as initControl to the dialog's view.
        LinearLayout lldaynighmode = (LinearLayout) v.findViewById(R.id.lldaynighmode);
        try {
            SettingDao orderdao = new SettingDao(getApplicationContext());
            SettingClass orderlist = orderdao.queryForId(1);
            if (orderlist.isNightStyle == 0) {
                if (lldaynighmode != null)
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                if (lldaynighmode != null)
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the dialog at the bottom, full width, with a height that fits its rows; a touch
        // outside closes it.
        Dialog picDialog = new Dialog(context, R.style.take_photo_anim);
        picDialog.setContentView(v);
        Window window = picDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.width = layoutParam.width;
        lp.height = layoutParam.height;
        window.setAttributes(lp);
        picDialog.setCanceledOnTouchOutside(true);
        picDialog.show();
    }

    /**
     * xUtils callback for this activity's requests; type chooses how onMySuccess reads the reply.
     */
    public class CallBack extends MainCallBack {

        private int type;
        private boolean isAdd;

        public CallBack(boolean isAdd, int type) {
            this.type = type;
            this.isAdd = isAdd;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // onStarted and onFinished pair the loading dialog around the request.
            showProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onMySuccess(String result) {
            try {
                JSONObject object = new JSONObject(result);
                if (type == 1) {
                    // Reads data.dataList as an array of strings and replaces the banner list with
                    // it; a reply without data keeps the current list.
                    if (object.has("data")) {
                        JSONObject object1 = object.getJSONObject("data");
                        JSONArray jsonArray = object1.getJSONArray("dataList");
                        if (jsonArray != null) {
                            infos.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String str = (String) jsonArray.get(i);
                                infos.add(str);
                            }
                        }
                    }
                    // An empty list gets one "" placeholder, so the banner always has a page.
                    if (infos.size() < 1) {
                        infos.add("");
                    }
                    icBannerSubjectPic.setImageResources(infos, mAdCycleViewListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            // Closes the loading dialog that onStarted opened.
            dismissProgressDialog();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the user agent each time the activity resumes.
        WebViewUtils.setUserAgentString(webView, getApplicationContext());
    }
}
