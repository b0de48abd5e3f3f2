/*
 * Shows one web address in a WebView as a pager page and loads it the first time the page becomes
 * visible. Each visibility change sets pager swiping: pages with either link template code lock
 * it. It also toggles media: shown resumes the WebView and releases audio focus, while hidden or
 * paused takes transient focus and pauses it. Scripts reach native code through two bridge
 * objects. onActivityResult routes activity results by request code to reloads, picture callbacks,
 * JavaScript calls or the pending file-chooser callback. The inflated view is kept, so later
 * onCreateView calls return the same WebView and its loaded page.
 */
package com.seltatro.fengdu.fragement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils;
import com.seltatro.fengdu.util.JavascriptInterfaceUtils_New;
import com.seltatro.fengdu.util.UpPictureUtils;
import com.seltatro.fengdu.util.WebViewUtils;
import com.seltatro.fengdu.view.MyViewPagerScrollble;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NomalLinkFragment extends BaseFragement {
    /**
     * Set in onCreateView only when this fragment first inflates its view, so it holds the
     * fragment that built a view most recently.
     */
    public static NomalLinkFragment instance;
    private WebView nomal_link_web;
    private WebSettings settings;
    private View mViewWebView;
    private String templetCode;
    /**
     * Set only by setUserVisibleHint when it issues the first load, and cleared in onDestroy.
     */
    private boolean isWebLoad = false;

    /**
     * Keeps the last visibility hint so onCreateView can load at once if the page was shown before
     * its view existed.
     */
    private boolean isFragmentVisibleToUser = false;

    // 0 显示进度框，1 隐藏进度框
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages are skipped while the handling thread is flagged interrupted;
            // super.handleMessage still runs.
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        progressBar.show();
                        break;
                    case 1:
                        progressBar.hide();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Loaded on first show, and again after a 1001 result that asks for a fresh load.
     */
    private String columnsUrl;//资讯或者公告的href

    /**
     * With this constructor mViewPager stays null, so setPagerScroll does nothing for this page.
     */
    public NomalLinkFragment(String columnsUrl, String templetCode) {
        this.columnsUrl = columnsUrl;
        this.templetCode = templetCode;
    }

    public NomalLinkFragment(String columnsUrl, String templetCode, MyViewPagerScrollble mViewPager) {
        this.columnsUrl = columnsUrl;
        this.templetCode = templetCode;
        this.mViewPager = mViewPager;
    }

    /**
     * Locks or frees swiping of the pager this page was handed (none when NewsFragment2 makes it).
     */
    private void setPagerScroll(boolean scroll) {
        if (mViewPager != null) {
            mViewPager.setScanScroll(scroll);
        }
    }

    /**
     * A listener with an empty body, created in onCreateView; the same object goes to
     * requestAudioFocus and abandonAudioFocus so the release matches the request.
     */
    private AudioManager.OnAudioFocusChangeListener listener;

    private MyViewPagerScrollble mViewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            //部分界面不能滑动
            if (!TextUtils.isEmpty(templetCode)
                    && (templetCode.equals("P_NOMAL_LINK") || templetCode.equals("NOMAL_LINK"))) {
                setPagerScroll(false);
            } else {
                setPagerScroll(true);
            }
            openVoice();
            if (!isWebLoad) {//第一次加载
                // If the view is not built yet, isWebLoad stays false; onCreateView then loads
                // because isFragmentVisibleToUser is true.
                if (nomal_link_web != null) {
                    isWebLoad = true;
                    nomal_link_web.loadUrl(columnsUrl);
                }
            }
        } else {
            setPagerScroll(true);
            stopVoice();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        isWebLoad = false;
    }

    @Override
    public void onResume() {
        // Resumes media and reapplies the user agent on every resume, not only when the view is
        // built.
        super.onResume();
        openVoice();
        if (nomal_link_web != null) {
            WebViewUtils.setUserAgentString(nomal_link_web, getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
        stopVoice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mViewWebView == null) {
            instance = this;
            mViewWebView = inflater.inflate(R.layout.nomal_link_fragment
                    , container, false);
            nomal_link_web = (WebView) mViewWebView.findViewById(R.id.nomal_link_web);
            settings = nomal_link_web.getSettings();
            // Puts scrollbars inside the content area as an overlay, so they take no layout space.
            nomal_link_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            listener = new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                }
            };
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nomal_link_web.getSettings().setMediaPlaybackRequiresUserGesture(false);// 设置音频允许自动播放
            }
            if (Build.VERSION.SDK_INT >= 21) {
                nomal_link_web.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nomal_link_web.getSettings().setMediaPlaybackRequiresUserGesture(
                        false);// 设置音频允许自动播放
            }
            if (Build.VERSION.SDK_INT >= 21) {
                nomal_link_web.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // Kept in a field because onActivityResult hands it to the picture callbacks and calls
            // callBackJsFunction on it.
            jsUtils = new JavascriptInterfaceUtils(null, getActivity(), nomal_link_web, null, null, null);
            // "AppJsObj" and "New_AppJsObj" are the global names page scripts use to reach these
            // two objects.
            nomal_link_web.addJavascriptInterface(jsUtils, "AppJsObj");
            nomal_link_web.addJavascriptInterface(new JavascriptInterfaceUtils_New(mContext, nomal_link_web), "New_AppJsObj");
            // 1024 * 1024 * 9 = 9,437,184 bytes of application cache.
            settings.setAppCacheMaxSize(1024 * 1024 * 9);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setJavaScriptEnabled(true);

            //设置ua
            WebViewUtils.setUserAgentString(nomal_link_web, getActivity());
            nomal_link_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // 扩大比例的缩放
            nomal_link_web.getSettings().setUseWideViewPort(true);
            // 自适应屏幕
            nomal_link_web.getSettings().setLoadWithOverviewMode(true);
            nomal_link_web.setWebChromeClient(new MyWebChromeClient());

            //设置ua
            WebViewUtils.setUserAgentString(nomal_link_web, getActivity());


            if (isFragmentVisibleToUser) {
                nomal_link_web.loadUrl(columnsUrl);
            }
        }

        // The kept view may still hang on the container from an earlier onCreateView; a view can
        // have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mViewWebView.getParent();
        if (parent != null) {
            parent.removeView(mViewWebView);
        }
        return mViewWebView;
    }

    //停止播放语音
    public void stopVoice() {
        // Returns with no effect on API level 7 or lower and when the view is not built. Asks for
        // transient focus up to 10 times, stopping at the first grant (1). If all ten fail, count
        // reaches 10 and the loop ends without focus. The WebView is paused and its loading
        // stopped either way.
        if (nomal_link_web != null) {
            if (Build.VERSION.SDK_INT <= 7) { // Android 2.1
                return;
            }
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int requestFocus = -1;
            int count = 0;
            do {
                requestFocus = am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (requestFocus == 1) {
                    break;
                } else {
                    count = count + 1;
                }
            } while (count < 10);

            try {
                // onPause is called by reflection; any failure is only printed and stopLoading
                // still runs.
                Method pause = nomal_link_web.getClass().getMethod("onPause");
                pause.invoke(nomal_link_web, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            nomal_link_web.stopLoading();

        }
    }

    //打开播放语音
    public void openVoice() {
        // Runs in the reverse order of stopVoice: it resumes the WebView first and then releases
        // the focus that stopVoice took. On API level 7 or lower the WebView still resumes, but
        // focus is not touched.
        if (nomal_link_web != null) {
            try {
                Method pause = nomal_link_web.getClass().getMethod("onResume");
                pause.invoke(nomal_link_web, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT <= 7) { // Android 2.1
                return;
            }
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                // Abandoning focus when none is held has no lasting effect, so the onResume call
                // that comes before any stopVoice is harmless.
                am.abandonAudioFocus(listener);
            }
        }

    }


    /**
     * Hooks page progress, script alerts and file inputs into this fragment.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only full progress (100) dismisses the dialog; partial progress leaves it as it is.
            if (newProgress == 100) {
                dismissProgressDialog();
            }
            super.onProgressChanged(view, newProgress);

        }

        /**
         * Returning true tells the WebView the alert is handled here, so the page waits until
         * result.confirm runs. The dialog cannot be cancelled, so the ok button is the only way to
         * confirm.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                    .setTitle("详情提示：")
                    .setMessage(message)
                    .setPositiveButton("ok",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;

        }


        /**
         * Each single-Uri file request, whatever its extra arguments, goes to openFileChooserImpl,
         * and the accept type and capture hints are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);

        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        /**
         * Returning true takes charge of uploadMsg, which must get exactly one onReceiveValue;
         * that call happens in onActivityResult. The chooser parameters are ignored and images are
         * always asked for.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,
                                         FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(uploadMsg);
            return true;
        }

    }

    //这里的uploadMsg是指js的 <input type="file"/> 控件的事件处理结果，需要通过其中的 onReceiveValue方法将本地选择或拍摄的图片回传给js
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Array form of the pending file callback, answered under request code 2.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * These two request codes must stay distinct from the codes in onActivityResult's switches, or
     * file results would also trigger those branches.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    private JavascriptInterfaceUtils jsUtils;


    /**
     * Created only by initWebViewFireChoose; the handler's show and hide act on it.
     */
    private ProgressDialog progressBar;

    private void initWebViewFireChoose() {
        progressBar = new ProgressDialog(mContext);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Stores the callback before starting the picker, replacing any earlier pending one, so only
     * the latest request gets an answer.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadFile) {
        mUploadMessage = uploadFile;
        Intent i = new Intent(android.content.Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Wraps the image picker in a system chooser with a title, under request code 2.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        WebViewUtils.setUserAgentString(nomal_link_web, getActivity());
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Reloads only when the returned intent carries freshLoad set to true.
                case 1001://修改是否需要重新加载
                    if (intent != null) {
                        if (intent.getBooleanExtra("freshLoad", false)) {
                            nomal_link_web.loadUrl(columnsUrl);
                        }
                    }
                    break;
                case 1010:
                    new UpPictureUtils().callBackChoicePicture(mContext, intent, jsUtils);
                    break;
                case 1011:
                    new UpPictureUtils().callBackTackPhoto(mContext, intent, jsUtils);
                    break;
                case 10000:
                    // Runs the page's own loginCallBack function after a login screen returns OK.
                    nomal_link_web.loadUrl("javascript:loginCallBack()");
                    break;
                case 10001:
                    jsUtils.callBackJsFunction();
                    break;
                case 20001:
                    JavascriptInterfaceUtils.actWebViewCallBack(intent, getActivity(), nomal_link_web);
                    break;
                case 30000:
                    // Only the location JSON string is passed on to the page.
                    String cityName = intent.getStringExtra("location");
                    String locationJsonString = intent.getStringExtra("locationJsonString");
                    JavascriptInterfaceUtils.backPositionFunction(locationJsonString, getActivity(), nomal_link_web);
                    break;
            }
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // An early return here also skips the third pass, which has no case for codes 1 or 2.
            if (null == mUploadMessage) {
                return;
            }
            // A cancelled pick or missing intent gives null, and the single-Uri callback receives
            // that null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            // Cleared so a repeat result under the same code stops at the null check above.
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // The array callback gets an empty array instead of null when nothing was picked.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
        if (resultCode == -1) {
            switch (requestCode) {
                case 291:
                case 10001:
                    if (nomal_link_web != null) {
                        nomal_link_web.reload();
                    }
                    break;
            }
        }

    }


    /**
     * Builds a back-action parameter with an empty id and passes it to appBackApply on a new
     * bridge made from the activity and this WebView.
     */
    private void callBackJS() {
        JavascriptInterfaceUtils.AppBackJsParam param = new JavascriptInterfaceUtils.AppBackJsParam();
        param.id = "";
        new JavascriptInterfaceUtils(getActivity(), nomal_link_web).appBackApply(param);
    }

}
