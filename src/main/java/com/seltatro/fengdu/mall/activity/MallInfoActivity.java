/*
 * Opens a web page whose URL comes from the server. On create, the activity configures a Tencent
 * X5 WebView, requests the mall info endpoint with the app id, and loads the returned string into
 * the WebView. The back key closes the activity directly.
 */
package com.seltatro.fengdu.mall.activity;

import android.os.Build;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.control.ThemeSkin;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.mall.vo.MallInfoResult;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.WebViewUtils;
import com.seltatro.fengdu.view.TopBarView;

import java.util.HashMap;

public class MallInfoActivity extends BaseActivity {

    private TopBarView topBarView;
    private WebView infoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_main_info);
        initWidget();
        getInfo();
    }

    private void initWidget() {
        topBarView = (TopBarView) findViewById(R.id.mall_main_info_top_bar);
        topBarView.addMainTopBarView(this, ThemeSkin.mall_main_info);
        infoContent = (WebView) findViewById(R.id.mall_main_info_content);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        infoContent.getSettings().setJavaScriptEnabled(true);//允许使用js脚本
        WebViewUtils.setUserAgentString(infoContent, getApplicationContext());
        infoContent.getSettings().setUseWideViewPort(true);//将图片调整到适合全屏
        infoContent.getSettings().setLoadWithOverviewMode(true);//自伸缩
        //5.0以上允许加载http和https混合的页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_COMPATIBILITY_MODE, as in CommonWebView: http pictures still load inside
            // https pages on Android 5.0 and above, http scripts do not.
            infoContent.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Only the app id is sent. The response data field is used as the URL, so the WebView stays
     * blank until this request succeeds.
     */
    private void getInfo() {
        mParams = new HashMap<>();
        mParams.put("appId", Configs.appId);
        HttpHelper.getInstance().post(null, Net.MALL_MAIN_INFO, mParams, new HttpCallBack<MallInfoResult>() {
            @Override
            public void onSuccess(MallInfoResult result) {
                infoContent.loadUrl(result.getData());
            }

            @Override
            public void onFailure(String e) {
                // The failure is passed to the default callback handling, and no page is loaded.
                super.onFailure(e);
            }
        });
    }

    /**
     * Back finishes the activity at once instead of stepping back through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
