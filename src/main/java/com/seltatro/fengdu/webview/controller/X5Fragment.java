/*
 * A fragment that shows a CommonWebView page between a top bar and a comment bar, all set up from
 * the fragment arguments. onCreateView inflates the layout only once. On that first pass
 * getIntentParam reads the arguments, calls initView to link the views to each other, and then
 * applies the visibility and theme flags. Every onCreateView records a start time and logs the
 * visit; onDestroy records the leave time and logs the visit again with both times. onResume
 * reloads the session and token from the user table and, after a phone login, calls a page
 * JavaScript callback with the token parameters. onActivityResult passes every result on to the
 * share API, the web view and the comment bar.
 */
package com.seltatro.fengdu.webview.controller;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.umeng.socialize.UMShareAPI;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.ReadLocalImageActivity;
import com.seltatro.fengdu.common.AddViewCount;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.interfacer.CommentInterface;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.CommentBottomView;
import com.seltatro.fengdu.view.CommonTopBar;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;
import com.seltatro.fengdu.webview.view.CommonWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class X5Fragment extends BaseFragement implements CommentInterface {

    /**
     * Set in initView; onActivityResult calls it without a null check, so it must exist before any
     * result arrives.
     */
    private UMShareAPI mShareAPI;
    /**
     * Request code 0, used for the camera capture started in takePhoto.
     */
    private static final int TAKE_PICTURE = 0; //页面跳转与回调标志
    /**
     * Null until initView runs; onResume and onActivityResult use it without a check.
     */
    private CommonWebView webView;//x5 webView 父类
    /**
     * Inflated root kept across onCreateView calls, so the views and their wiring are built once
     * per fragment instance.
     */
    private View mView = null;
    private CommonTopBar mTopBar;
    private CommentBottomView commentBottomView;
    private FrameLayout contentLayout;
    private FrameLayout videoLayout;
    private WebViewIntentParam mIntentParam;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    /**
     * Entry time, set again on every onCreateView and sent with each visit log.
     */
    private String strCurrentTime = "";
    /**
     * Stays empty until onDestroy, so the visit log sent from onCreateView carries an empty leave
     * time.
     */
    private String leaveCurrentTime = "";
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Copied from the news item in getIntentParam; of these three, only newsid is read again, when
     * reading points are awarded.
     */
    private String informationId;
    private String newsid;
    private String newstitle;
    /**
     * Overlay whose background tint gives the night-mode effect.
     */
    private LinearLayout lldaynighmode;//夜间模式
    /**
     * 110; goToCommentGallery and takePhoto use it when only storage permission is missing.
     */
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 110;
    /**
     * Filled by getSessionIdAndToken from the user row with id 1.
     */
    private UserClass user;
    private String token;
    private String tokenParams;
    /**
     * 1000 + 8 = 1008, the request code for the album picker in goToCommentGallery.
     */
    private static final int CHOOSEPICTURE = 1000 + 8;// 请求码  读取本地相册


    public CommonWebView getWebView() {
        return webView;
    }

    private Boolean isRegister = false;

    private Boolean isRegister2 = isRegister;


    /**
     * Loads user row 1, writes its session id into the shared Configs.sessionId and keeps its
     * token in this fragment (blank values become ""), then builds tokenParams through Configs. If
     * the row is null, the first call on user throws; the exception is printed and the earlier
     * tokenParams is returned, which is null on the first call.
     */
    private String getSessionIdAndToken() {

        try {
            UserDao userDao = new UserDao(mContext.getApplicationContext());
            user = userDao.queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                Configs.sessionId = "";
            } else {
                Configs.sessionId = user.getSessionId();
            }

            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
            tokenParams = Configs.getTokenParams(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenParams;
    }

    @Override
    public void onResume() {
        // The web view is resumed before super.onResume().
        webView.onResume();
        super.onResume();


        // Refreshed on every resume, so the login callback below gets the parameters for the
        // current session.
        tokenParams = getSessionIdAndToken();


        //手机登录后回调页面的登录函数
        if ((Boolean) SPreferencesmyy.getData(this.mContext, "isPhoneLogined", false)) {

            // The login flag is cleared only when a callback name exists. With no name the flag
            // stays true and is checked again on the next resume.
            if (!TextUtils.isEmpty(JavascriptInterfaceUtils.loginBackActionJsFunction)) {
                SPreferencesmyy.setData(this.mContext, "isPhoneLogined", false);
                // With callback name f this becomes "javascript:f(" + tokenParams + ")".
                // tokenParams is put in as it is, so it must already be a valid JavaScript
                // argument.
                String action = "javascript:" + JavascriptInterfaceUtils.loginBackActionJsFunction + "(" + tokenParams + ")";
                webView.loadUrl(action);
            }
        }

    }

    @Override
    public void onPause() {
        // The catch makes sure a failure here still reaches super.onPause(), which Android
        // requires.
        try {
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    /**
     * Public version of the night-mode step at the end of initView. isNightStyle 0 gives a fully
     * transparent overlay; any other value gives black at alpha 0x99 (153/255, about 60%).
     */
    public void settinglldaynighmode() {
        try {
            SettingDao settingDao = new SettingDao(mContext.getApplicationContext());

            if (settingDao.queryForId(1).isNightStyle == 0) {


                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }

            } else {


                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Adjust-resize makes the window shrink its layout when the soft keyboard is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Only the first call inflates and runs getIntentParam; later calls return the same mView
        // with its existing wiring.
        if (mView == null) {
            mView = inflater.inflate(R.layout.x5_fragment, container, false);
            getIntentParam();
        }


        // 开始浏览的时间
        Date date = new Date(System.currentTimeMillis());
        strCurrentTime = formatter.format(date);


        if (mNewListInfo != null) {
            // The logged id is informationId when it is non-empty, otherwise id.
            BaseTools.getInstance().userVisitColumnLog((Activity) mContext, (mNewListInfo.getInformationId() != null && !TextUtils.isEmpty(mNewListInfo.informationId)) ? mNewListInfo.informationId : mNewListInfo.getId(), mNewListInfo.getSourceType(), strCurrentTime, leaveCurrentTime);
        }

        //点击浏览量 +1
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.sourceType) && mNewListInfo.sourceType.equals("2")) {
            AddViewCount.getInstance().addViewCount((Activity) mContext, mNewListInfo.id, mNewListInfo.sourceType);
        }


        // Reading points are requested for source types 1, 2, 19 and 22 using newsid, on every
        // onCreateView call.
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.sourceType) && ("1".equals(mNewListInfo.sourceType) || "2".equals(mNewListInfo.sourceType) || "19".equals(mNewListInfo.sourceType) || "22".equals(mNewListInfo.sourceType))) {
            UserIntegralSystem.getInstance().userIntegralAddPointOfReadArticle(getActivity(), newsid);
        }

        return mView;
    }

    /**
     * Must run after mIntentParam and mNewListInfo are read, because it passes both into the top
     * bar, the comment bar and the web view. The three views also get references to each other.
     */
    private void initView() {
        mShareAPI = UMShareAPI.get(mContext);

        mTopBar = (CommonTopBar) mView.findViewById(R.id.mTopBar);
        commentBottomView = (CommentBottomView) mView.findViewById(R.id.comment_bottom_view);
        webView = (CommonWebView) mView.findViewById(R.id.webView);

        // This fragment is passed to the top bar and the comment bar as one of their setData
        // arguments.
        mTopBar.setData(mIntentParam, webView, mNewListInfo, this);
        commentBottomView.setData(mNewListInfo, this, mTopBar, webView);
        commentBottomView.setDataWebView(webView);

        contentLayout = (FrameLayout) mView.findViewById(R.id.new_x5_content_layout);
        videoLayout = (FrameLayout) mView.findViewById(R.id.new_detail_video_layout);


        webView.setData(mTopBar, mNewListInfo, commentBottomView, contentLayout, videoLayout, mIntentParam);

        lldaynighmode = (LinearLayout) mView.findViewById(R.id.lldaynighmode);

        // Same night-mode tint as settinglldaynighmode, applied once when the views are first set
        // up.
        try {
            SettingDao settingDao = new SettingDao(mContext.getApplicationContext());

            if (settingDao.queryForId(1).isNightStyle == 0) {


                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }

            } else {


                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole body is in one try. If the bundle is null, the first getSerializable throws,
     * initView never runs and webView stays null.
     */
    private void getIntentParam() {
        Bundle bundle = getArguments();
        try {
            //webView params
            mIntentParam = (WebViewIntentParam) bundle.getSerializable("intentParam");

            mNewListInfo = (NewListItemDataClass.NewListInfo) (bundle.getSerializable("newscontent"));
            if (mNewListInfo != null) {
                newsid = mNewListInfo.id;
                informationId = mNewListInfo.informationId;
                newstitle = mNewListInfo.title;
            }

            // Runs after both argument objects are read, because initView passes them on.
            initView();


            // Reload is true only when the "MallGridViewAdapter" extra equals
            // "ExchangeRecordsAdapter" or "MallGridViewAdapter"; a missing or empty value gives
            // false. A non-text value fails the CharSequence cast, and the catch then skips all
            // the remaining setup.
            if (TextUtils.isEmpty((CharSequence) bundle.getSerializable("MallGridViewAdapter"))) {
                webView.setWebviewReload(false);
            } else {
                if ("ExchangeRecordsAdapter".equals(bundle.getSerializable("MallGridViewAdapter")) || "MallGridViewAdapter".equals(bundle.getSerializable("MallGridViewAdapter"))) {
                    webView.setWebviewReload(true);
                } else {
                    webView.setWebviewReload(false);
                }
            }

            // A null mIntentParam throws here and skips the remaining setup.
            commentBottomView.hideBottomZan(mIntentParam.isHideBottomZan);
            commentBottomView.hideBottomCollect(mIntentParam.isHideBottomCollect);
            commentBottomView.hideBottomComment(mIntentParam.isHideBottomComment);

            if (mIntentParam.isHideTop) {
                mTopBar.setVisibility(View.GONE);
            } else {
                mTopBar.setVisibility(View.VISIBLE);
            }
            if (mIntentParam.isHideBottom) {
                commentBottomView.setVisibility(View.GONE);
            } else {
                // Advert items hide the bottom bar even when the caller did not ask for it. The
                // flag is written back into mIntentParam, the same object given to the top bar and
                // the web view.
                if (mNewListInfo != null && Configs.isAdver(mNewListInfo)) {
                    mIntentParam.isHideBottom = true;
                    commentBottomView.setVisibility(View.GONE);
                } else {
                    commentBottomView.setVisibility(View.VISIBLE);
                }
            }

            // Detail view type "1" or source type "23" switches both bars to the alternate theme.
            if ("1".equals(mNewListInfo.getDetailViewType()) || "23".equals(mNewListInfo.getSourceType())) {

                mTopBar.setThemeConfig(true);

                commentBottomView.setThemeConfig(true);
            }

            // Removes mView from any parent so that onCreateView can return it for the framework
            // to attach.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            registerBoradcastReceiver();
            // sourceType is trimmed here, so " 2" also triggers the broadcast; the check in
            // onCreateView does not trim.
            if (!TextUtils.isEmpty(mNewListInfo.sourceType) && mNewListInfo.sourceType.trim().equals("2")) {
                sendBoradCastView();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void goToCommentGallery() {
        //       跳转到本地相册选择图片
        try {
            // When storage permission is missing, this only makes the request and does not open
            // the picker; the user has to tap again after granting it.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                Intent intent = new Intent(mContext, ReadLocalImageActivity.class);
                // Asks the picker for a single image; its result comes back under request code
                // 1008.
                intent.putExtra("picNum", 1);
                startActivityForResult(intent, CHOOSEPICTURE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void takePhoto() {
        try {
            // A missing camera permission triggers a request for both camera and storage under
            // code 101, then the method returns.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext,
                        new String[]{Manifest.permission.CAMERA
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                return;
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                commentBottomView.mCamerPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
                File comCamerFile = new File(commentBottomView.mCamerPath);

                // Creates the folder for a new file; an older file at the same path is deleted
                // first.
                if (!comCamerFile.exists()) {
                    comCamerFile.getParentFile().mkdirs();
                } else if (comCamerFile.exists()) {
                    comCamerFile.delete();
                }
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    ContentValues cv = new ContentValues(1);
                    cv.put(MediaStore.Images.Media.DATA, comCamerFile.getAbsolutePath());
                    uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                } else {
                    uri = Uri.fromFile(comCamerFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The result comes back with request code TAKE_PICTURE (0).
                startActivityForResult(intent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // None of the three receivers is filtered by request code here; each gets every result.
        mShareAPI.onActivityResult(requestCode, resultCode, data);


        webView.onActivityResult(requestCode, resultCode, data);
        commentBottomView.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onDestroy() {
        // 结束浏览的时间
        Date date = new Date(System.currentTimeMillis());
        // Recorded before the log call, so the log carries both the entry time and the leave time.
        leaveCurrentTime = formatter.format(date);

        if (mNewListInfo != null) {
            BaseTools.getInstance().userVisitColumnLog((Activity) mContext, (mNewListInfo.getInformationId() != null && !TextUtils.isEmpty(mNewListInfo.informationId)) ? mNewListInfo.informationId : mNewListInfo.getId(), mNewListInfo.getSourceType(), strCurrentTime, leaveCurrentTime);
        }

        super.onDestroy();
    }


    /**
     * Builds an IntentFilter for the POLITICS_VIEW_DETAIL action.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Configs.POLITICS_VIEW_DETAIL);
    }

    /**
     * Sends the page id with flag "BrowseVolume" on the POLITICS_VIEW_DETAIL action;
     * getIntentParam calls it only for sourceType "2".
     */
    public void sendBoradCastView() {
        Intent mIntent = new Intent(Configs.POLITICS_VIEW_DETAIL);
        mIntent.putExtra("politicsFlag", "BrowseVolume");
        mIntent.putExtra("politicsId", mNewListInfo.id);
        mContext.sendBroadcast(mIntent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, so for code 101 (camera plus storage) the message
        // reflects the camera grant alone.
        switch (requestCode) {
            case 101:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case 109:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                    // For code 109, a grant reloads the web view when it exists.
                    if (webView != null) {
                        webView.reload();
                    }
                } else {
                    showToast("授权失败");
                }
                break;
            // This is the last case, so having no break cannot fall through.
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
            }
        }
    }
}
