/*
 * A LinearLayout that inflates a layout holding a WebView, configures it for JavaScript, caching,
 * DOM storage and inline video, and exposes two JavaScript bridge objects to the page. The host
 * Activity constructs it from XML and then calls setData to hand over the top bar, bottom bar,
 * content and video layouts and the first URL. The host must also forward onResume, onPause,
 * onDestory and onActivityResult. Requests from the page arrive through the bridges and the
 * JsCallbackInfterface methods, and results go back by loading "javascript:" URLs that call global
 * page functions. The stored user session, the grade dialog fields and the pending file-chooser
 * callbacks are state shared across these calls, and the casts assume the context is an Activity.
 */
package com.seltatro.fengdu.webview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.ShareDialog;
import com.seltatro.fengdu.common.UserIntegralSystem;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.PushToControllerDataClass;
import com.seltatro.fengdu.dataclass.ShareDialogBean;
import com.seltatro.fengdu.dataclass.ShareItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.dataclass.WzSaveIntegralDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.JsCallbackInfterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils_New;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.util.UpPictureUtils;
import com.seltatro.fengdu.util.WebViewUtils;
import com.seltatro.fengdu.view.CommentBottomView;
import com.seltatro.fengdu.view.CommonTopBar;
import com.seltatro.fengdu.webview.model.BottomBarConfig;
import com.seltatro.fengdu.webview.model.TopBarConfig;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Method;

/**
 * Hosts one WebView together with the host's top and bottom bars. It also acts as the click
 * listener for its back button and the star-rating dialog, and as the callback target for the
 * JavaScript bridges.
 */
public class CommonWebView extends LinearLayout implements JsCallbackInfterface, View.OnClickListener{
    /**
     * 顶部和底部
     */
    private CommonTopBar topBar;
    /**
     * Package-private and null until setData runs; callbackReplyComment and setBottomBarConfig
     * dereference it.
     */
    CommentBottomView bottomView;
    private FrameLayout contentLayout;
    /**
     * Overwritten by every constructor call, so it refers only to the most recently built view.
     */
    private static CommonWebView instance;
    private WebView mWebView;

    /**
     * Created in showCustomView to wrap the full-screen video view on top of the window's decor
     * view; hideCustomView removes it.
     */
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Request codes passed to startActivityForResult for the file chooser; onActivityResult
     * matches them before its main switch, so other request codes must not reuse 1 or 2.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending chooser callbacks, held until onActivityResult delivers a value and then cleared, so
     * each chooser gets exactly one answer.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private Context context;
    private WebSettings settings;
    private Button textview_finish;
    private AlertDialog builder;
    /**
     * Star views of the rating dialog, looked up again every time showGradeDialog builds a new
     * dialog.
     */
    private ImageView img1, img2, img3, img4, img5;
    private String token;
    private UserClass user;
    private String tokenParams;
    private ProgressDialog progressBar;
    /**
     * Empty by default, so submitGrade falls back to the id carried by mNewListInfo unless
     * showGradeDialog supplied one.
     */
    private String governanceId = "";
    /**
     * Created in initView during construction, so setData can call into it without a null check.
     */
    private JavascriptInterfaceUtils jsUtils;
    private UMShareAPI mShareAPI = null;
    /**
     * The first URL given to setData; request code 1001 in onActivityResult reloads it.
     */
    private String url = "";
    private BottomBarConfig bottomBar;
    /**
     * 是否开启左右滑动手势
     */
    private boolean isContral = false;
    /**
     * 是否需要刷新页面
     */
    private boolean isWebviewReload = false;
    /**
     * 是否显示返回按钮
     */
    private boolean isShowIvBack = false;
    /**
     * 是否已经注入js，如果已经注入js，就不需要再注入了
     */
    private boolean hasInsertJs = false;
    /**
     * 包含webview的布局
     */
    private View view;

    /**
     * Null until setData receives a parameter; setmWebViewHeight and onPageFinished check for
     * null, but onRefreshHeight and onRefreshBottomHeight do not.
     */
    private WebViewIntentParam webViewIntentParam;

    private FrameLayout videoLayout;

    private NewListItemDataClass.NewListInfo mNewListInfo;
    /**
     * 音频焦点监听
     */
    private AudioManager.OnAudioFocusChangeListener listener;

    /**
     * Returns the WebView assigned in initView; the null branch gives the same result as returning
     * the field directly.
     */
    public WebView getWebview() {
        if (mWebView != null) {
            return mWebView;
        }
        return null;
    }

    /**
     * Builds the whole WebView setup inside the constructor, so the context must already be an
     * Activity here. setData must still be called before any URL is loaded or either bar is used.
     */
    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        instance = this;
        initView();
    }

    public boolean isWebviewReload() {
        return isWebviewReload;
    }

    public void setWebviewReload(boolean webviewReload) {
        isWebviewReload = webviewReload;
    }

    private AudioManager mAudioManager;

    /**
     * Repeats the user-agent setup that initView performs, for callers that need it applied again.
     */
    public void setUserAgentString() {
        if (mWebView != null) {
            WebViewUtils.setUserAgentString(mWebView, context);
        }
    }

    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Stores the collaborating views, shares the list item with the bridge, and starts loading the
     * item's URL when it is non-empty. A null item or an empty URL leaves the page blank until
     * loadUrl is called. The swipe-gesture flag is copied only when a parameter is given,
     * otherwise it stays false.
     */
    public void setData(final CommonTopBar topBar, NewListItemDataClass.NewListInfo newListInfo, final CommentBottomView bottomView, FrameLayout contentLayout, FrameLayout videoLayout, WebViewIntentParam param) {
        this.topBar = topBar;
        this.webViewIntentParam = param;
        this.bottomView = bottomView;
        this.mNewListInfo = newListInfo;
        this.contentLayout = contentLayout;
        this.videoLayout = videoLayout;
        jsUtils.setmNewListInfo(newListInfo);
        if (newListInfo != null && !TextUtils.isEmpty(newListInfo.url)) {
            this.url = mNewListInfo.url;
            mWebView.loadUrl(newListInfo.url);
        }
        if (param != null) {
            this.isContral = param.isContal;
        }

        // Registers the bridge with the rotation listener kept by BaseTools, using the arguments
        // false and null.
        BaseTools.getInstance().rotationUIListener(context, false, null, jsUtils);
    }

    /**
     * Copies only the hide-top flag and then recomputes margins; setmWebViewHeight reads only the
     * bottom flag, so this call changes the margins only if the bottom flag changed earlier.
     */
    public void onRefreshHeight(WebViewIntentParam params) {
        webViewIntentParam.setHideTop(params.getHideTop());
        setmWebViewHeight();
    }

    /**
     * Reserves 50dp, converted to pixels by dip2px, below the WebView while the bottom bar is
     * visible, and no margin when it is hidden. The cast requires the WebView's parent in the
     * layout to be a RelativeLayout.
     */
    private void setmWebViewHeight() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        if (webViewIntentParam != null) {
            if (!webViewIntentParam.getHideBottom()) {
                layoutParams.setMargins(0, 0, 0, BaseTools.getInstance().dip2px(context, 50f));
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            mWebView.setLayoutParams(layoutParams);
            // Asks the parent views not to intercept touches, so scrolling inside the page is not
            // taken over by an enclosing scroller.
            mWebView.requestDisallowInterceptTouchEvent(true);
        }
    }
    /**
     * Same as onRefreshHeight but for the bottom flag, which is the one the margin calculation
     * actually uses.
     */
    public void onRefreshBottomHeight(WebViewIntentParam params) {
        webViewIntentParam.setHideBottom(params.getHideBottom());
        setmWebViewHeight();
    }

    /**
     * Posts the load to the UI thread, so callers running on a bridge or network thread can use
     * it.
     */
    public void loadUrl(final String url) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Wires the inflated layout in this order: touch handling, video parameters, settings,
     * bridges, clients, and finally addView. jsUtils must exist before it is registered as
     * "AppJsObj".
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        /**
         * 友盟分享
         */
        mShareAPI = UMShareAPI.get(context);
        // Inflated without a root and attached by addView at the end of this method.
        view = LayoutInflater.from(context).inflate(R.layout.common_webview, null);
        ivBackWebview = (ImageView) view.findViewById(R.id.ivBackWebview);
        ivBackWebview.setOnClickListener(this);
        mWebView = (WebView) view.findViewById(R.id.mWebView);
        // Lets the page keep horizontal swipes for itself. With gesture control on, a touch in the
        // top half of the screen and back history present, parents are told not to intercept. For
        // example, on a 1920px-high screen a touch at rawY 900 (at most 960) is kept by the page,
        // while one at 1000 may be intercepted.
        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float eventY = event.getRawY();
                switch (event.getAction()) {
                    // 手指按下
                    case MotionEvent.ACTION_DOWN:
                        if (isContral && eventY <= ScreenUtils.getScreenHeight(context) / 2 && mWebView.canGoBack()) {
                            if (mWebView != null) {
                                mWebView.requestDisallowInterceptTouchEvent(true);
                            }
                        } else {
                            if (mWebView != null) {
                                mWebView.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isContral && eventY <= ScreenUtils.getScreenHeight(context) / 2 && mWebView.canGoBack()) {
                            if (mWebView != null) {
                                mWebView.requestDisallowInterceptTouchEvent(true);
                            }
                        } else {
                            if (mWebView != null) {
                                mWebView.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                    // 手指离开屏幕
                    case MotionEvent.ACTION_UP:
                        if (mWebView != null) {
                            mWebView.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                // The return value is the container's own onTouchEvent result; when that is false,
                // the WebView still handles the event itself.
                return CommonWebView.super.onTouchEvent(event);
            }

        });
        /**
         * 5.0及以上以兼容模式加载混合内容
         */
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets HTTPS pages load HTTP sub-resources the way the platform WebView does in
            // compatibility mode.
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings = mWebView.getSettings();
        Bundle data = new Bundle();

        data.putBoolean("standardFullScreen", false);
        // true表示标准全屏支持，false表示X5全屏支持。
        data.putBoolean("supportLiteWnd", true);
        // 开启小窗支持。

        data.putInt("DefaultVideoScreen", 1);
        // 设置视频启动方式。
        if (mWebView.getX5WebViewExtension() != null) {
            // The extension object is null when the extended core is not active, so these video
            // parameters are applied only when it is.
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }

        /**
         * 音频焦点监听
         */
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 隐藏滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Application cache limit of 9 * 1024 * 1024 = 9437184 bytes, stored under the app-private
        // "cache" directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 9);
        String filePath = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(filePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        WebViewUtils.setUserAgentString(mWebView, context);

        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= 14) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } // 用于播放视频

        ((Activity) context).getWindow().setFormat(PixelFormat.TRANSPARENT);

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The cache mode is chosen once, at construction; a later change in connectivity does not
        // switch it.
        if (BaseTools.getInstance().isNetworkOK(getContext())) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 无网络时优先使用缓存
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // At this point mNewListInfo is still null; setData supplies the real item later through
        // setmNewListInfo.
        jsUtils = new JavascriptInterfaceUtils((Activity) context, this, mShareAPI, mNewListInfo, this, mWebView);

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        /**
         * 4.2及以上允许媒体无需用户手势即可播放
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Page scripts reach these objects under the names "AppJsObj" and "New_AppJsObj", so
        // renaming either one breaks every page that calls it.
        mWebView.addJavascriptInterface(jsUtils, "AppJsObj");

        mWebView.addJavascriptInterface(new JavascriptInterfaceUtils_New(context, this), "New_AppJsObj");
        mWebView.setDownloadListener(new WebViewUtils(getContext()));
        /**
         * 添加webview的client
         */
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                /**
                 * 页面加载完成1秒后回调js
                 */
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:backCallFun()");
                    }
                }, 1000L);
                // Margins are reapplied after every page load, because the bottom-bar flag may
                // have changed while the page was loading.
                setmWebViewHeight();
                /**
                 * 当webview加载完成时加载用户最后在app中设置的字号
                 */
                Configs.getWebViewFontSize(mWebView, context);
                // The back button shows only when showRedBack is set and the page has history. On
                // the first page canGoBack is false, so it stays hidden; after following one link
                // it appears.
                if (webViewIntentParam != null) {
                    if (webViewIntentParam.showRedBack) {
                        if (mWebView != null && mWebView.canGoBack()) {
                            ivBackWebview.setVisibility(VISIBLE);
                        } else {
                            ivBackWebview.setVisibility(GONE);
                        }
                    } else {
                        ivBackWebview.setVisibility(GONE);
                    }
                } else {
                    ivBackWebview.setVisibility(GONE);
                }

                // hasInsertJs is never reset, so only the first page that finishes at progress 100
                // gets the injection, two seconds later. Later navigations are skipped.
                if (mWebView.getProgress() == 100 && !hasInsertJs) {
                    hasInsertJs = true;
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addImageClickListener(view);
                        }
                    }, 2000L);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                return WebViewUtils.shouldOverrideUrlLoading((Activity) context, mWebView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            handler.cancel();//证书错误时中止加载
        }
        });
        // Handles video full screen, alerts, file choosing and geolocation prompts.
        mWebView.setWebChromeClient(new MyWebChromeClient());
        addView(view);
    }

    /**
     * Returns 0 when checkDeviceHasNavigationBar says no bar exists; otherwise returns the system
     * dimension "navigation_bar_height" in pixels.
     */
    public final int getNavigationBarHeight(Context context) {
        int result = 0;
        if (checkDeviceHasNavigationBar(context)) {
            Resources res = context.getResources();
            result = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return result;

    }

    /**
     * Starts from the system resource config_showNavigationBar. The hidden property then overrides
     * it: "1" means no bar and "0" means a bar. Two manufacturers are treated as having no bar
     * when the property is unset. If reflection fails, the resource value is returned unchanged.
     */
    public boolean checkDeviceHasNavigationBar(Context paramContext) {
        //通过系统配置和qemu.hw.mainkeys属性判断是否有navigation bar
        boolean haveNav = false;
        Resources rs = paramContext.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = rs.getBoolean(id);

        }
        Class systemPropertiesClass = null;
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // get is a static method, so the object passed as receiver is ignored by reflection.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                haveNav = false;
            } else if ("0".equals(navBarOverride)) {
                haveNav = true;
            } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei") || Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                //华为、小米视为没有虚拟键
                haveNav = false;
            }
        } catch (Exception e) {

        }
        return haveNav;
    }


    /**
     * 发布组件
     *
     * @param topBarConfig
     */
    public void setTopBarConfig(final TopBarConfig topBarConfig) {
        post(new Runnable() {
            @Override
            public void run() {
                topBar.setTopBarConfig(topBarConfig);
            }
        });

    }

    /**
     * 发布底部条配置
     *
     * @param bottomBarConfig 底部工具栏配置
     */
    public void setBottomBarConfig(BottomBarConfig bottomBarConfig) {
        // The config is stored immediately but applied to the view later, on the UI thread.
        this.bottomBar = bottomBarConfig;
        post(new Runnable() {
            @Override
            public void run() {
                bottomView.setBottomBarConfig(bottomBarConfig);
            }
        });
    }

    /**
     * 分享组件
     *
     * @param shareDialogBean
     * @param webView
     */
    public void setShareConfig(ShareDialogBean shareDialogBean, CommonWebView webView) {
        // The webView argument is only null-checked; when topBar is present, both bars receive the
        // same bean.
        if (webView != null && topBar != null) {
            if (topBar != null) {
                topBar.setShareDialogBean(shareDialogBean);
            }
            if (bottomView != null) {
                bottomView.setShareDialogBean(shareDialogBean);
            }
        }
    }

    /**
     * webview调用，调用js回调
     *
     * @param type    回调方法
     * @param index   回调参数
     * @param content 回调内容
     */
    public void callBackJs(int type, String index, String content) {
        // Maps type 1 to 5 onto fixed page functions and ignores other values. index and content
        // are inserted as raw script text. For example, type 3 with "12" and "1" runs
        // cq_callBack_praise(12,1), and type 5 with "3" and "wx" runs cq_callBack_share(3,'wx').
        if (mWebView != null) {
            if (type == 1) {
                //跳入评论列表回调
                loadUrl("javascript:cq_callBack_reply(" + index + ")");
            } else if (type == 2) {
                //返回评论列表回调
                loadUrl("javascript:cq_callback_replyList()");
            } else if (type == 3) {
                //点赞回调
                loadUrl("javascript:cq_callBack_praise(" + index + "," + content + ")");
            } else if (type == 4) {
                //收藏回调
                mWebView.loadUrl("javascript:cq_callBack_collect(" + index + "," + content + ")");
            } else if (type == 5) {
                //分享回调
                loadUrl("javascript:cq_callBack_share(" + index + "," + "'" + content + "'" + ")");
            }
        }
    }

    /**
     * Reacts only to the "赞" item with isCancel true, marking the item as praised; it needs
     * mNewListInfo to be set.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass shareItemDataClass, Boolean isCancel, int shareCount) {
            if (!"删除".equals(shareItemDataClass.getShareName())) {
                if ("赞".equals(shareItemDataClass.getShareName())) {
                    if (isCancel) {
                        mNewListInfo.isPraised = "1";
                    }
                }
            }
        }
    };


    private void initWebViewFireChoose() {
        progressBar = new ProgressDialog(context);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * 手势滑动调回复回调方法，通知h5
     *
     * @param pushToControllerDataClass
     */
    @Override
    public void callbackReplyComment(PushToControllerDataClass pushToControllerDataClass) {
        // Forwards directly to the bottom bar, so setData must have run first.
        bottomView.callbackReplyComment(pushToControllerDataClass);
    }

    /**
     * 授权回调，把unionId传给js
     *
     * @param callbackName 回调方法名
     */
    @Override
    public void callBackAuthorization(String callbackName) {
        // Reads the stored user with id 1 and passes a JSON string as a single-quoted argument.
        // For unionId "abc" the page runs callbackName( '{"unionId":"abc"}'); with no user the
        // unionId is empty.
        if (mWebView != null) {
            UserClass userClass = new UserDao(context).queryForId(1);
            String unionId = userClass != null && !TextUtils.isEmpty(userClass.getUnionId()) ? userClass.getUnionId() : "";
            String params = " '{\"unionId\":\"" + unionId + "\"}'";
            mWebView.loadUrl("javascript:" + callbackName + "(" + params + ")");


        }
    }

    @Override
    public void showGradeDialog(final String governanceId) {
        this.governanceId = governanceId;
        gradeNumber = 0;
        builder = new AlertDialog.Builder(context).create();
        builder.show();
        builder.setTitle("请您为本次问政对象的服务评分");
        builder.getWindow().setContentView(R.layout.fivestars);
        img1 = (ImageView) builder.getWindow().findViewById(R.id.img1);
        img1.setOnClickListener(this);
        img2 = (ImageView) builder.getWindow().findViewById(R.id.img2);
        img2.setOnClickListener(this);
        img3 = (ImageView) builder.getWindow().findViewById(R.id.img3);
        img3.setOnClickListener(this);
        img4 = (ImageView) builder.getWindow().findViewById(R.id.img4);
        img4.setOnClickListener(this);
        img5 = (ImageView) builder.getWindow().findViewById(R.id.img5);
        img5.setOnClickListener(this);
        textview_finish = (Button) builder.getWindow().findViewById(R.id.bt_finish);
        textview_finish.setOnClickListener(this);
        builder.show();
    }

    /**
     * 恢复webview视频并刷新登录信息
     */
    public void onResume() {
        // Also reloads session and token from storage and releases the audio focus taken in
        // onPause.
        onResumeWebviewVideo();
    }

    /**
     * 视频停止播放
     */
    public void onPause() {
        onPauseWebviewVideo();
    }

    /**
     * 销毁webview方法，一定要在activity销毁时调用
     */
    public void onDestory() {
        // After this the WebView cannot be used, so nothing may load or post to it afterwards.
        mWebView.destroy();

    }

    /**
     * 停止视频播放
     */
    public void onPauseWebviewVideo() {
        // Audio focus APIs start above ECLAIR_MR1, so older systems return early. The loop asks
        // for transient focus up to 10 times; if every request is refused, it stops after the
        // tenth.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int i = 0;
        while (am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            i++;
            if (i >= 10) {
                break;
            }
        }
    }

    /**
     * Calls the WebView's onResume by reflection so paused media continues; a missing method is
     * only logged. Then it refreshes the session and abandons focus with the same listener used in
     * onPauseWebviewVideo.
     */
    private void onResumeWebviewVideo() {
        /**
         * 通过反射调用webview的onResume，恢复视频播放
         */
        try {
            mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[])null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSessionIdAndToken();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            return;
        }
        AudioManager am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(listener);
        }
    }


    /**
     * 0 means no star has been chosen yet; bt_finish refuses to submit in that state.
     */
    private int gradeNumber = 0;

    @Override
    public void onClick(View v) {
        // Tapping star k lights stars 1 to k and sets gradeNumber to k; tapping img3, for example,
        // gives three pressed stars and score 3. On finish, a score of 0 shows a prompt and keeps
        // the dialog open. Any other score is submitted when the network is available, and the
        // dialog is dismissed either way.
        switch (v.getId()) {
            case R.id.ivBackWebview:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.img1:
                img1.setImageResource(R.drawable.star_press);
                img2.setImageResource(R.drawable.star_normal);
                img3.setImageResource(R.drawable.star_normal);
                img4.setImageResource(R.drawable.star_normal);
                img5.setImageResource(R.drawable.star_normal);
                gradeNumber = 1;
                break;
            case R.id.img2:
                img1.setImageResource(R.drawable.star_press);
                img2.setImageResource(R.drawable.star_press);
                img3.setImageResource(R.drawable.star_normal);
                img4.setImageResource(R.drawable.star_normal);
                img5.setImageResource(R.drawable.star_normal);
                gradeNumber = 2;
                break;
            case R.id.img3:
                img1.setImageResource(R.drawable.star_press);
                img2.setImageResource(R.drawable.star_press);
                img3.setImageResource(R.drawable.star_press);
                img4.setImageResource(R.drawable.star_normal);
                img5.setImageResource(R.drawable.star_normal);
                gradeNumber = 3;
                break;
            case R.id.img4:
                img1.setImageResource(R.drawable.star_press);
                img2.setImageResource(R.drawable.star_press);
                img3.setImageResource(R.drawable.star_press);
                img4.setImageResource(R.drawable.star_press);
                img5.setImageResource(R.drawable.star_normal);
                gradeNumber = 4;
                break;
            case R.id.img5:
                img1.setImageResource(R.drawable.star_press);
                img2.setImageResource(R.drawable.star_press);
                img3.setImageResource(R.drawable.star_press);
                img4.setImageResource(R.drawable.star_press);
                img5.setImageResource(R.drawable.star_press);
                gradeNumber = 5;
                break;
            case R.id.bt_finish:
                if (gradeNumber == 0) {
                    BaseTools.getInstance().showToast(context, "请点击星星，为本次问政对象服务评分");
                } else {
// 提交评分
                    if (!BaseActivity.isNetworkAvailable(context)) {
                        BaseTools.getInstance().showToast(context, Configs.INTENT_ERROR);
                    } else {
                        submitGrade();
                    }
                    builder.dismiss();
                }
                break;
        }
    }

    /**
     * Posts the score with appId, session and token, sending empty strings when no user is stored.
     * The id is governanceId when non-empty; otherwise it comes from the list item, using getId
     * when sourceType is "2" and getInformationId in all other cases.
     */
    private void submitGrade() {
        UserClass userClass = new UserDao(context).queryForId(1);
        String url = Net.URL + "wz/score.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        if (userClass == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken());
        }

        if (!TextUtils.isEmpty(governanceId)) {
            params.addBodyParameter("id", governanceId);
        } else {

            if ("2".equals(mNewListInfo.sourceType)) {
                params.addBodyParameter("id", mNewListInfo.getId());
            } else {

                params.addBodyParameter("id", mNewListInfo.getInformationId());
            }
        }
        params.addBodyParameter("score", gradeNumber + "");
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        // Code 3 selects the grade-result branch in CallBack.onMySuccess.
        x.http().post(params1, new CallBack(false, 3));

    }

    /**
     * Response handler; onMySuccess acts only on code 3, and the remaining lifecycle hooks do
     * nothing.
     */
    public class CallBack extends MainCallBack {
        private boolean isAdd;
        private final int code;

        public CallBack(boolean isAdd, int code) {
            this.isAdd = isAdd;
            this.code = code;
        }

        @Override
        public void onCancelled(Callback.CancelledException cancelledException) {

        }

        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onMySuccess(String result) {
            try {
                // A code of "0" counts as success. A non-empty point value opens the integral
                // dialog; otherwise the server message is shown as a toast, or a default text when
                // the message is empty. Success also tells the page to refresh. Parse exceptions
                // are caught and printed.
                if (this.code == 3) {
                    WzSaveIntegralDataClass wzSaveIntegralDataClass = new Gson().fromJson(result, WzSaveIntegralDataClass.class);
                    if (wzSaveIntegralDataClass == null) {
                        return;
                    }

                    if ("0".equals(wzSaveIntegralDataClass.code)) {
                        if (wzSaveIntegralDataClass != null && wzSaveIntegralDataClass.data != null && wzSaveIntegralDataClass.data.point != null && !TextUtils.isEmpty(wzSaveIntegralDataClass.data.point)) {
                            String name2 = "评分提交成功";
                            UserIntegralSystem.getInstance().createCustomDialog(((Activity) context).getLayoutInflater(), (Activity) context, name2, wzSaveIntegralDataClass.data.point);
                        } else {
                            if (TextUtils.isEmpty(wzSaveIntegralDataClass.msg)) {
                                BaseTools.getInstance().showToast(context, "评分提交成功");
                            } else {
                                BaseTools.getInstance().showToast(context, wzSaveIntegralDataClass.msg);
                            }
                        }
                        mWebView.loadUrl("javascript:callBackRefresh()");
                    } else {
                        if (TextUtils.isEmpty(wzSaveIntegralDataClass.msg)) {
                            BaseTools.getInstance().showToast(context, "评分提交失败");
                        } else {
                            BaseTools.getInstance().showToast(context, wzSaveIntegralDataClass.msg);
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }

    }

    /**
     * Assigned in initView, the first thing built after inflation.
     */
    private ImageView ivBackWebview;

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }

        // ///////////////////////////////VIDEO重写区域////////////////////////////////////////
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame, so no loading indicator appears while video buffers.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            // Orientation is unlocked before the player is attached so full-screen video can
            // rotate; onHideCustomView removes the player first and then locks portrait again.
            CommonWebView.this.showCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            CommonWebView.this.hideCustomView();
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /**
         * 弹出js的alert提示
         *
         * @param webView   webview
         * @param s         链接
         * @param s1        内容
         * @param jsResult result
         * @return true
         */
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog cannot be cancelled, so the only way out is the button, which
                    // always calls confirm. The page's alert call waits until confirm runs;
                    // returning true tells the WebView that this dialog replaces its own.
                    AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext()).setTitle("详情提示：").setMessage(s1).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            jsResult.confirm();
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog builder1 = builder.create();
                    builder1.show();
                }
            });

            return true;
        }

        /**
         * These openFileChooser overloads serve older WebView versions that look methods up by
         * name. All of them route to openFileChooserImpl, and the capture argument is ignored.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooserImpl(valueCallback, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooserImpl(valueCallback, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooserImpl(valueCallback, acceptType);
        }

        // For Android > 5.0support
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true promises the callback will be answered later; onActivityResult always
            // answers it, with an empty array on cancel.
            openFileChooserImplForAndroid5(filePathCallback, fileChooserParams);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("位置信息");
                        builder.setMessage(origin + "允许获取您的地理位置信息吗？").setCancelable(true).setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, true);
                            }
                        }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, true);
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // 5.0以下
    private void openFileChooserImpl(ValueCallback<Uri> valueCallback, String acceptType) {
        // Only one pending callback is kept, so a second chooser opened before a result arrives
        // replaces the first.
        mUploadMessage = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        ((Activity) context).startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    // 5.0以上
    @SuppressLint("WrongConstant")
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (fileChooserParams.getAcceptTypes().length > 0) {
            i.setType(fileChooserParams.getAcceptTypes()[0]);
        } else {
            i.setType("*/*");
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_CHOOSER);
        contentSelectionIntent.putExtra(Intent.EXTRA_INTENT, i);
        contentSelectionIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        ((Activity) context).startActivityForResult(contentSelectionIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
            }
            mUploadMessageForAndroid5 = null;
        }
        if (resultCode == -1) {
            switch (requestCode) {
                case 272:
                    mWebView.loadUrl("javascript:callBackRefresh()");
                    break;
                case 291:
                    // 登录返回，刷新登录信息并通知h5
                    getSessionIdAndToken();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:loginCallBack()");
                            // A new bridge instance sends the session token to the page's login
                            // callback function after loginCallBack has been queued.
                            new JavascriptInterfaceUtils((Activity)context, mWebView).getSessionToken(JavascriptInterfaceUtils.loginCallBackJs);
                        }
                    });
                    break;
                case 1001:
                    // The initial URL is reloaded only when the result explicitly carries
                    // freshLoad true.
                    if (data != null && data.getBooleanExtra("freshLoad", false)) {
                        mWebView.loadUrl(url);
                    }
                    break;
                case 10000:
                    mWebView.loadUrl("javascript:loginCallBack()");
                    break;
                case 10001:
                    jsUtils.loginSuccessCallBack();
                    break;
                case 1010:
                    UpPictureUtils upPictureUtils = new UpPictureUtils();
                    upPictureUtils.callBackChoicePicture(context, data, jsUtils);
                    break;
                case 1011:
                    UpPictureUtils upPictureUtils2 = new UpPictureUtils();
                    upPictureUtils2.callBackTackPhoto(context, data, jsUtils);
                    break;
                case 20001:
                    JavascriptInterfaceUtils.actWebViewCallBack(data, (Activity) context, mWebView);
                    break;
                case 30000:
                    data.getStringExtra("location");
                    JavascriptInterfaceUtils.backPositionFunction(data.getStringExtra("locationJsonString"), (Activity) context, mWebView);
                    break;
                case 30001:
                    JavascriptInterfaceUtils.sendTwoDimensonalCodeToH5(context, data, mWebView);
                    break;

                case 1111:
                    // Forwards the file path and the video image URL from the result to the
                    // bridge's upload callback.
                    jsUtils.fileUploadCallackFun(data.getStringExtra("filePath"), data.getStringExtra("videoImgUrl"));
                    break;

                case 43775:
                    /**
                     * 刷新webview
                     */
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.reload();
                        }
                    });
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 获取sessionId和token，如果sessionId和token改变后，就需要重新获取sessionId和token
     */
    private String getSessionIdAndToken() {
        try {
            user = new UserDao(context.getApplicationContext()).queryForId(1);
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
            tokenParams = Configs.getTokenParams(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenParams;
    }


    /**
     * @return 当前webview是否可以返回
     */
    public boolean canGoBack() {
        // With canGoBack and goBack, the host can step back through page history before closing
        // the screen.
        if (mWebView != null) {
            return mWebView.canGoBack();
        } else {
            return false;
        }
    }

    /**
     * 返回上一个界面
     */
    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }


    /**
     * 全屏视频所在的窗口根布局
     */
    private FrameLayout decor;

    /**
     * Each call wraps the player view in a new container over the whole window. hideCustomView
     * removes only the most recent container.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        fullscreenContainer = new FrameLayout(context);
        // 将包含视频的ViewGroup添加至decorView中
        fullscreenContainer.addView(view);
        decor.addView(fullscreenContainer);
    }

    private void hideCustomView() {
        // 移除包含视频的ViewGroup
        if (decor != null) {
            if (fullscreenContainer != null) {
                decor.removeView(fullscreenContainer);
            }
        }
    }


    /**
     * 页面加载完成后注入js代码
     */
    private void addImageClickListener(WebView mWebView) {
        mWebView.loadUrl("javascript:((function () {})())");
    }
}
