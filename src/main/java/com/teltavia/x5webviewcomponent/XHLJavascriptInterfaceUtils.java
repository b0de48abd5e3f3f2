/*
 * Bridges script in an X5 WebView to native features: QR recognition on long-pressed images, face
 * certification, opening a browser or Wi-Fi settings, map navigation, payment, sharing, saving
 * images, and picking and uploading images or videos. Page script calls the @JavascriptInterface
 * methods, and most results go back by loading a "javascript:" URL built by buildCallbackCall.
 * That helper accepts only a dotted identifier as the callback name and quotes the data as a JS
 * string. Every method uses the WebView passed to the constructor, and the share callback name
 * stays in a field from shareToPlatform until shareSuccess or shareError reads it.
 */
package com.teltavia.x5webviewcomponent;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oven.easyphotos.EasyPhotos;
import com.oven.easyphotos.callback.SelectCallback;
import com.oven.easyphotos.models.album.entity.Photo;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.basecomponet.base.BaseActivity;
import com.teltavia.basecomponet.config.Configs;
import com.teltavia.basecomponet.config.GlideEngine;
import com.teltavia.basecomponet.interfacer.FileUpLoadListener;
import com.teltavia.basecomponet.interfacer.JsUMengCallBack;
import com.teltavia.basecomponet.service.longclickvertifyqrcomponent.VerifyQrCodeService;
import com.teltavia.basecomponet.service.paycomponent.PayComponentService;
import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.teltavia.basecomponet.service.umengsharecomponent.ShareService;
import com.teltavia.basecomponet.utils.BaseTools;
import com.teltavia.basecomponet.utils.KtExtKt;
import com.teltavia.basecomponet.utils.MapUtil;
import com.teltavia.basecomponet.utils.UploadFileUtils;
import com.teltavia.x5webviewcomponent.sharefile.ShareFileBean;
import com.teltavia.x5webviewcomponent.sharefile.X5TbsFileServicePageActivity;
import com.xiaojinzi.component.impl.BiCallback;
import com.xiaojinzi.component.impl.Router;
import com.xiaojinzi.component.impl.RouterResult;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：java层接口实现
 */
public class XHLJavascriptInterfaceUtils implements JsUMengCallBack {

    /**
     * Set once in the constructor. Every result is loaded into it as script, and its context is
     * used to start activities and to find the hosting activity.
     */
    private WebView webView;

    /**
     * Set by shareToPlatform only when its JSON has shareCallBack, and otherwise keeps its earlier
     * value. While it is null, buildCallbackCall returns null, so share results reach no page
     * function.
     */
    private String UMengCallback;

    /**
     * 长按识别二维码操作
     */
    private VerifyQrCodeService verifyQrCodeService;

    /**
     * Fetches the service from ServiceManager on first use and caches it, so the constructor and
     * the long-click listener work with the same service object.
     */
    public VerifyQrCodeService getVerifyQrCodeService(){
        if (verifyQrCodeService==null){
            verifyQrCodeService = ServiceManager.get(VerifyQrCodeService.class);
        }
        return verifyQrCodeService;
    }

    public XHLJavascriptInterfaceUtils(WebView webView) {
        this.webView = webView;
        this.webView.setOnLongClickListener(longClickListener);
        // The service's instance is added as a lifecycle observer only when the WebView's context
        // is a BaseActivity. Any other context skips the registration.
        if (this.webView.getContext() instanceof BaseActivity) {
            ((BaseActivity) this.webView.getContext()).getLifecycle().addObserver(getVerifyQrCodeService().getInstance());
        }
    }

    /**
     * 网页内图片长按事件监听，识别网页中有没有二维码
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // For image hit types the extra holds the image URL, so a missing or empty extra means
            // there is nothing to check. Returning false leaves the long press unconsumed.
            if (webView != null && webView.getHitTestResult() != null && ObjectUtils.isNotEmpty(webView.getHitTestResult().getExtra())) {
                int type = webView.getHitTestResult().getType();
                switch (type) {
                    // Plain images and images inside links are handled the same way. The image URL
                    // is passed to the QR service, and returning true consumes the long press.
                    case WebView.HitTestResult.IMAGE_TYPE:// 处理长按图片的菜单项
                        getVerifyQrCodeService().verifyQr(webView.getContext(), webView.getHitTestResult().getExtra());
                        return true;
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: // 带有链接的图片类型
                        getVerifyQrCodeService().verifyQr(webView.getContext(), webView.getHitTestResult().getExtra());
                        return true;
                    // Other hit types, such as text or plain links, are not consumed.
                    default:
                        return false;
                }
            }
            return false;
        }
    };

    /**
     * 识别二维码
     */
    @JavascriptInterface
    @Deprecated
    public void webViewLongClick(String url) {
        // Fetches the service again instead of using the cached field. It registers that instance
        // with the activity lifecycle on every call whose context is a BaseActivity.
        VerifyQrCodeService verifyQrCodeService = ServiceManager.get(VerifyQrCodeService.class);
        verifyQrCodeService.verifyQr(webView.getContext(), url);

        if (webView.getContext() instanceof BaseActivity) {
            ((BaseActivity) webView.getContext()).getLifecycle().addObserver(verifyQrCodeService.getInstance());
        }
    }


    /**
     * 实名认证H5
     */
    @JavascriptInterface
    public void realNameCertify(String jsonStr) {
        //解析参数
        JsonObject jsonObject = new Gson().fromJson(jsonStr, JsonObject.class);

        // Only certifyType "4" opens the face certification route, and only when a callback name
        // is present. Any other type, or a missing callback, does nothing.
        if (jsonObject != null && jsonObject.has("certifyType")) {
            if (jsonObject != null && "4".equals(jsonObject.get("certifyType").getAsString())) {
                if (jsonObject.has("callback")) {
                    final String callback = jsonObject.get("callback").getAsString();
                    if (webView != null) {
                        // realName and idNumber are read directly and passed as the userName and
                        // userIdCard extras. The route's result comes back through
                        // forwardForIntent with a random request code.
                        Router.with(webView.getContext())
                                .host("alipay")
                                .path("alipay.facecertifyactivity")
                                .putString("userName", jsonObject.get("realName").getAsString())
                                .putString("userIdCard", jsonObject.get("idNumber").getAsString())
                                .requestCodeRandom()
                                .forwardForIntent(new BiCallback.BiCallbackAdapter<Intent>() {
                                    @Override
                                    public void onSuccess(RouterResult result, Intent data) {
                                        super.onSuccess(result, data);
                                        if (data != null) {
                                            Bundle bundle = data.getExtras();
                                            // The faceVerifyResult extra is read as a HashMap and
                                            // turned into JSON, which becomes the callback's
                                            // string argument. For example, a map with a=1 and
                                            // callback onCert gives onCert("{\"a\":1}").
                                            HashMap map = (HashMap) bundle.get("faceVerifyResult");
                                            String call = buildCallbackCall(callback, GsonUtils.toJson(map));
                                            if (call != null) {
                                                webView.loadUrl("javascript:" + call);
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * 点击H5调用手机浏览器打开网页
     */
    @JavascriptInterface
    public void OpenSystemWeb(String jsonStr) {
        //解析参数
        final JsonObject json = new Gson().fromJson(jsonStr, JsonObject.class);
        // Does nothing when url is missing. Otherwise the intent is started on the UI thread of
        // the WebView's context, which is cast to Activity for that.
        if (json.has("url")) {
            ((Activity) (webView.getContext())).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // ACTION_VIEW with CATEGORY_BROWSABLE asks for an app that can open the link,
                    // such as a browser.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(json.get("url").getAsString()));
                    webView.getContext().startActivity(intent);
                }
            });

        }
    }

    /**
     * 跳转设置连接wifi
     */
    @JavascriptInterface
    public void openSettingWifi() {
        webView.getContext().startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * 开启手机导航
     *
     * @param address
     */
    @JavascriptInterface
    public void showNavigation(String address) {
        // The address text is passed unchanged, and MapUtil chooses and launches the map app.
        MapUtil.openMapApp(address);
    }

    /**
     * 开启支付
     */
    @JavascriptInterface
    public void appPay(int payType, String orderInfo, String callback) {
        // When no payment service is registered, nothing happens and the page gets no reply.
        // Otherwise this object is passed along with the context, pay type, order info and
        // callback name.
        PayComponentService service = ServiceManager.get(PayComponentService.class);
        if (service != null) {
            service.doPayUtils(this, webView.getContext(), payType, orderInfo, callback);
        }
    }

    /**
     * A null or empty callback sends nothing. Otherwise the call is built and loaded on the UI
     * thread of the activity behind the WebView's context, so this method can be called from any
     * thread.
     */
    public void payCallbackFn(final String callback, final String data) {
        if (!TextUtils.isEmpty(callback)) {
            KtExtKt.getImplActivity(this.webView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //调用H5方法
                    String call = buildCallbackCall(callback, data);
                    if (call != null) {
                        String url = "javascript:" + call;
                        webView.loadUrl(url);
                    }
                }
            });
        }

    }


    @Override
    public void shareSuccess() {
        LogUtils.d("shareSuccess");
        // Sends the plain string success to the function stored in UMengCallback. Nothing loads
        // when no valid name was stored.
        String call = buildCallbackCall(UMengCallback, "success");
        if (call != null) {
            String url = "javascript:" + call;
            webView.loadUrl(url);
        }
    }

    @Override
    public void shareError(Throwable throwable) {
        LogUtils.d("shareError" + throwable);
        // String.valueOf turns the throwable into its toString text, or into "null" when it is
        // null, and that text is passed to the page.
        String call = buildCallbackCall(UMengCallback, String.valueOf(throwable));
        if (call != null) {
            String url = "javascript:" + call;
            webView.loadUrl(url);
        }
    }

    /**
     * 分享
     *
     * @param shareJson
     */
    @JavascriptInterface
    public void shareToPlatform(String shareJson) {
        //解析JSON
        //调用方法
        try {
            // This parse only extracts the callback name. A parse failure is printed, and the
            // share still goes ahead with the raw JSON.
            JSONObject playResJsonObject = new JSONObject(shareJson);
            if (playResJsonObject.has("shareCallBack")) {
                //友盟分享，回调js的方法名
                UMengCallback = playResJsonObject.optString("shareCallBack");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The share service gets the full JSON and this object as its JsUMengCallBack, which gives
        // it shareSuccess and shareError to report through.
        ShareService shareService = ServiceManager.get(ShareService.class);
        shareService.doShare(webView.getContext(), shareJson, this);
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveToAlbum(String json) {
        //解析JSON
        JsonObject jsonObject = GsonUtils.fromJson(json, JsonObject.class);
        // Without ImageAddress a toast reports failure. With it, the value is handed unchanged to
        // BaseTools.saveToAlbum.
        if (jsonObject.has("ImageAddress")) {
            //调用方法
            BaseTools.saveToAlbum(true, jsonObject.get("ImageAddress").getAsString());
        } else {
            ToastUtils.showLong("保存图片失败");
        }
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void sharePlaybill(String json) {
        //解析JSON
        JsonObject jsonObject = GsonUtils.fromJson(json, JsonObject.class);
        if (jsonObject.has("ImageAddress")) {
            String base64Str = jsonObject.get("ImageAddress").getAsString();
            // The current time in milliseconds names the file, so a time of 123456 ms gives
            // 123456.png inside the poster cache folder.
            String picName = System.currentTimeMillis() + ".png";
            // The base64 image is written on a background thread, and the dialog opens once the
            // file at that path is written.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    KtExtKt.base64StrToFilePic(base64Str, Configs.POSTER_CACHE_PICTURE_NAME, picName);
                    ServiceManager.get(ShellService.class).openShareDialogWithPoster(base64Str, Configs.POSTER_CACHE_PICTURE_NAME + File.separator + picName, true, true);
                }
            }).start();
        } else {
            // A missing ImageAddress only shows a toast, and the page gets no callback.
            ToastUtils.showLong("分享失败");
        }
    }

    /**
     * 分享图片
     * @param json
     */
    @JavascriptInterface
    public void shareImage(String json){
        //解析JSON
        JsonObject jsonObject = GsonUtils.fromJson(json, JsonObject.class);
        if (jsonObject.has("ImageAddress")) {
            // Same steps as sharePlaybill: the base64 text is written to a time-named PNG on a new
            // thread.
            String base64Str = jsonObject.get("ImageAddress").getAsString();
            String picName = System.currentTimeMillis() + ".png";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    KtExtKt.base64StrToFilePic(base64Str, Configs.POSTER_CACHE_PICTURE_NAME, picName);
                    // Unlike sharePlaybill, no base64 string is passed, so the dialog relies only
                    // on the file path, written just above.
                    ServiceManager.get(ShellService.class).openShareDialogWithPoster(null, Configs.POSTER_CACHE_PICTURE_NAME + File.separator + picName, true, false);
                }
            }).start();
        } else {
            ToastUtils.showLong("分享失败");
        }
    }

    /**
     * 分享文件
     * @param jsonStr
     */
    @JavascriptInterface
    public void xhlShareFile(String jsonStr){
        // The parsed bean's fileUrl, isShare and fileName are copied into extras, and
        // X5TbsFileServicePageActivity is started straight from the WebView's context.
        ShareFileBean shareFileBean = GsonUtils.fromJson(jsonStr,ShareFileBean.class);
        Intent intent = new Intent();
        intent.setClass(webView.getContext(), X5TbsFileServicePageActivity.class);
        intent.putExtra("fileUrl",shareFileBean.getFileUrl());
        intent.putExtra("isShare",shareFileBean.isShare());
        intent.putExtra("fileName",shareFileBean.getFileName());
        webView.getContext().startActivity(intent);
    }

    /**
     * 选择图片并上传，将上传后的地址以逗号拼接回调给H5
     */
    @JavascriptInterface
    public void chooseGallery(final String callback, final int lastPicture) {
        // The album is built and started on the UI thread of the activity behind the WebView's
        // context.
        KtExtKt.getImplActivity(this.webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EasyPhotos.createAlbum(KtExtKt.getImplActivity(XHLJavascriptInterfaceUtils.this.webView.getContext()), false, GlideEngine.getInstance())
                        //参数说明：上下文，是否显示相机按钮，图片加载引擎
                        .setCount(lastPicture)//参数说明：最大可选数
                        .setPuzzleMenu(false)
                        .setFileProviderAuthority(webView.getContext().getPackageName() + ".fileProvider")
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                                // Only Photo.path is collected. The paths list and the
                                // original-image flag are not used.
                                final List<String> path = new ArrayList<>();
                                for (Photo p : photos) {
                                    path.add(p.path);
                                }
                                // The first function receives the uploaded addresses, and the
                                // second runs on failure and replies with an empty string.
                                UploadFileUtils.batchUploadFilesToAliOss(new Function1<List<String>, Unit>() {
                                    @Override
                                    public Unit invoke(final List<String> strings) {
                                        // A null or empty result list sends nothing to the page,
                                        // unlike the failure branch.
                                        if (ObjectUtils.isNotEmpty(strings)) {
                                            KtExtKt.getImplActivity(XHLJavascriptInterfaceUtils.this.webView.getContext()).
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (ObjectUtils.isNotEmpty(callback)) {
                                                                // Joins the addresses with commas and no trailing
                                                                // comma. For example, [a, b, c] gives "a,b,c" and
                                                                // [a] gives "a".
                                                                String picList = "";
                                                                for (int i = 0; i < strings.size(); i++) {
                                                                    if (i == strings.size() - 1) {
                                                                        picList = picList + strings.get(i);
                                                                    } else {
                                                                        picList = picList + strings.get(i) + ",";
                                                                    }
                                                                }
                                                                chooseImgOrVideoCallBack(picList, callback);
                                                            }
                                                        }
                                                    });
                                        }
                                        return null;
                                    }
                                }, new Function1<String, Unit>() {
                                    @Override
                                    public Unit invoke(String s) {
                                        // On an upload failure the page is still called, with an
                                        // empty string as its argument.
                                        chooseImgOrVideoCallBack("", callback);
                                        return null;
                                    }
                                }, path);
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling the album also sends an empty string, just as an
                                // upload failure does.
                                chooseImgOrVideoCallBack("", callback);
                            }
                        });
            }
        });
    }

    @JavascriptInterface
    public void chooseVideo(final String callback) {
        KtExtKt.getImplActivity(this.webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only videos are listed, and at most one can be picked.
                EasyPhotos.createAlbum(KtExtKt.getImplActivity(XHLJavascriptInterfaceUtils.this.webView.getContext()), false, GlideEngine.getInstance())
                        .setVideo(true)//显示视频
                        .filter("video")//可加载gif/image/video
                        .setCount(1)
                        .setFileProviderAuthority(webView.getContext().getPackageName() + ".fileProvider")
                        .start(new SelectCallback() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginalImage) {
                                // Only the first selected path is used. An empty selection sends
                                // nothing to the page.
                                if (paths.size() > 0) {
                                    final List<String> path = new ArrayList<>();
                                    path.add(paths.get(0));
                                    final MediaMetadataRetriever media = new MediaMetadataRetriever();
                                    // The retriever reads the chosen file so that a frame from it
                                    // can become the cover image.
                                    media.setDataSource(path.get(0));

                                    // 先上传视频封面，再上传视频
                                    UploadFileUtils.uploadFileToAliOss(KtExtKt.bitmapToNativePath(media.getFrameAtTime(), Utils.getApp().getExternalCacheDir().getAbsolutePath() + File.separator + "temp"), new FileUpLoadListener() {
                                        @Override
                                        public void onSuccess(final String videoUrl) {
                                            // The video upload starts only after the cover upload
                                            // succeeds.
                                            UploadFileUtils.batchUploadFilesToAliOss(new Function1<List<String>, Unit>() {
                                                @Override
                                                public Unit invoke(final List<String> strings) {
                                                    if (ObjectUtils.isNotEmpty(strings)) {
                                                        KtExtKt.getImplActivity(XHLJavascriptInterfaceUtils.this.webView.getContext()).
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (ObjectUtils.isNotEmpty(callback)) {
                                                                            // The reply has the form {"picurl": cover address,
                                                                            // "video": first uploaded video address}.
                                                                            JSONObject jsonObject = new JSONObject();
                                                                            try {
                                                                                jsonObject.put("picurl", videoUrl);
                                                                                jsonObject.put("video", strings.get(0));
                                                                                chooseImgOrVideoCallBack(jsonObject.toString(), callback);
                                                                            } catch (JSONException e) {
                                                                                // A JSON error sends the same object with both
                                                                                // fields empty, which is also the reply on either
                                                                                // upload failure.
                                                                                chooseImgOrVideoCallBack("{\"picurl\":\"\",\"video\":\"\"}", callback);
                                                                                e.printStackTrace();
                                                                            }

                                                                        }
                                                                    }
                                                                });
                                                    }
                                                    return null;
                                                }
                                            }, new Function1<String, Unit>() {
                                                @Override
                                                public Unit invoke(String s) {
                                                    chooseImgOrVideoCallBack("{\"picurl\":\"\",\"video\":\"\"}", callback);
                                                    return null;
                                                }
                                            }, path);
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            chooseImgOrVideoCallBack("{\"picurl\":\"\",\"video\":\"\"}", callback);
                                        }

                                        @Override
                                        public void onProgress(long current, long total) {
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancel sends an empty string instead of the empty JSON object
                                // used for failures, so the page can tell the two apart.
                                chooseImgOrVideoCallBack("", callback);
                            }
                        });
            }
        });

    }

    /**
     * Used by both pickers. A callback name that fails the check in buildCallbackCall is dropped
     * without any call.
     */
    private void chooseImgOrVideoCallBack(String picList, String callback) {
        //调用H5
        String call = buildCallbackCall(callback, picList);
        if (call != null) {
            String url = "javascript: " + call;
            webView.loadUrl(url);
        }
    }

    /**
     * 拼接H5回调语句，回调名须为函数名（可带对象路径），参数以JS字符串形式传入
     */
    private static String buildCallbackCall(String callback, String data) {
        // The name must be a JS identifier or a dotted path such as app.onResult. Null, empty, or
        // any name with spaces, brackets or parentheses returns null, and callers then load
        // nothing.
        if (callback == null || !callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return null;
        }
        // The data becomes a quoted JS string literal. For example, callback cb with data a"b
        // gives cb("a\"b"), and null data becomes cb("null").
        return callback + "(" + JSONObject.quote(String.valueOf(data)) + ")";
    }
}
