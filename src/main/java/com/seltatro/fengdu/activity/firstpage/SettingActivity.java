/*
 * Runs the settings screen: it shows the stored user and app preferences, saves changes the user
 * makes, and handles account actions such as logout. initView wires every row and switch first,
 * and initUserData then fills them from the user row 1 and the settings row 1 through UserDao and
 * SettingDao, plus two flags in SPreferencesmyy. Each switch listener re-reads settings row 1,
 * changes one field and writes it back, so the database row stays the single record of those
 * choices. Logout posts the stored session to the server, and the inner callBack clears the local
 * user row only when the server answers with code 0.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.DataCleanManager;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.UpdataAPP;
import com.seltatro.fengdu.view.BottomDiaogThreeButton;
import com.seltatro.fengdu.view.SlideSwitch;
import com.seltatro.fengdu.view.SlideSwitch.SlideListener;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.io.File;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description : 设置界面
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
    /**
     * Nothing in this class assigns this field directly, so the night switch checks it for null
     * before painting it.
     */
    @ID("lldaynighmode")
    private LinearLayout mLinearLayout;
    private TextView tv_title;
    private LinearLayout liner_changePhoneNum;
    private LinearLayout liner_changePwd;
    private TextView tv_logout;
    private TextView tv_version;
    private LinearLayout liner_version;
    private LinearLayout liner_xieyi;
    private TextView tv_changePhoneNum;
    private LinearLayout liner_cache;
    private TextView tv_cache;
    private LinearLayout liner_fontSize;
    private TextView tv_fontSize;
    private SlideSwitch switch_push;
    private SlideSwitch switch_location;
    private SlideSwitch switch_umeng;
    private SlideSwitch switch_night;
    private SlideSwitch switch_noPic;


    /**
     * Keeps this activity as a FragmentActivity so the DAOs, dialogs and anonymous listeners can
     * share one context reference.
     */
    private FragmentActivity activity;

    /**
     * Views must be bound by initView before initUserData runs, because initUserData writes
     * straight into those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.setting_activity);
        initView();


        initUserData();


    }





    /**
     * Refreshes the rows each time the screen returns, for example after the phone-number screen,
     * so the masked number and login rows stay current. On first launch this runs after onCreate,
     * so the data is loaded twice.
     */
    @Override
    protected void onResume() {
        initUserData();
        super.onResume();
    }

    /**
     * Fills the screen in three separate try blocks, so a failure reading the user or settings row
     * is only logged and does not stop the cache size from being shown.
     */
    private void initUserData() {
        UserClass uc = new UserDao(activity).queryForId(1);
        try {
            // An absent user row or a null or empty token counts as logged out, which hides
            // logout, change-password and change-phone.
            if (uc == null || uc.getToken() == null || uc.getToken().equals("")) {
                tv_logout.setVisibility(View.GONE);
                liner_changePwd.setVisibility(View.GONE);
                liner_changePhoneNum.setVisibility(View.GONE);
            } else {
                // A logged-in user with no telephone still hides both phone-based rows and clears
                // the number label.
                if (uc == null || TextUtils.isEmpty(uc.getTelephone())) {
                    liner_changePwd.setVisibility(View.GONE);
                    liner_changePhoneNum.setVisibility(View.GONE);
                    tv_changePhoneNum.setText("");
                } else {
                    liner_changePwd.setVisibility(View.VISIBLE);
                    // The number is shown in the form returned by dealPhoneShowStar rather than in
                    // full.
                    tv_changePhoneNum.setText(BaseTools.getInstance().dealPhoneShowStar(uc.getTelephone()));
                    liner_changePhoneNum.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Settings are stored as ints: 0 means off and any other value means on.
        SettingClass sc = new SettingDao(activity).queryForId(1);

        try {

            if (sc.isPush == 0) {
                switch_push.setState(false);
            } else {
                switch_push.setState(true);
            }
            if (sc.isNightStyle == 0) {
                switch_night.setState(false);
            } else {
                switch_night.setState(true);
            }
            if (sc.isNoPic == 0) {
                switch_noPic.setState(false);
            } else {
                switch_noPic.setState(true);
            }
            // Location and the switch_umeng flag live in SPreferencesmyy, not in SettingDao, and
            // default to false when the key is absent.
            Boolean isLocation = (boolean) SPreferencesmyy.getData(mContext, Configs.KET_LOCATION, false);
            if (isLocation) {
                switch_location.setState(true);
                // Writing back the value just read stores it explicitly, so a key that was only
                // defaulted to false becomes a saved false.
                SPreferencesmyy.setData(mContext, Configs.KET_LOCATION, true);
            } else {
                switch_location.setState(false);
                SPreferencesmyy.setData(mContext, Configs.KET_LOCATION, false);
            }

            Boolean isUmeng = (boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false);
            if (isUmeng) {
                switch_umeng.setState(true);
                SPreferencesmyy.setData(mContext, Configs.KET_UMENG, true);
            } else {
                switch_umeng.setState(false);
                SPreferencesmyy.setData(mContext, Configs.KET_UMENG, false);
            }

            // The mapping is 1 small, 2 medium, 3 large. Any other value leaves the label as the
            // layout set it.
            if (sc.fontsize == 1) {
                tv_fontSize.setText("小");
            } else if (sc.fontsize == 2) {
                tv_fontSize.setText("中");

            } else if (sc.fontsize == 3) {
                tv_fontSize.setText("大");
            }


            tv_version.setText("2.3.5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The size string comes from DataCleanManager and is shown exactly as returned.
            String allCacheSize = DataCleanManager.getAllCacheSize(activity);
            tv_cache.setText("" + allCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds every view field and attaches listeners. It must run before initUserData, which
     * dereferences these fields without checks.
     */
    private void initView() {
        // Opens the system app-details settings page for this package, so the user can change
        // permissions outside the app.
        findViewById(R.id.liner_privacy_setting).setOnClickListener(v->{
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "package" scheme URI built from getPackageName names the app whose details page
            // is opened.
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        });

        // This row is bound only by id here, and onClick handles it under liner_yins.
        findViewById(R.id.liner_yins).setOnClickListener(this);


        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calling the transition after finish sets the closing animation, the mirror of
                // the slide used when opening screens.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            }
        });
        tv_title = (TextView) findViewById(R.id.tv_top_title);
        tv_title.setText("设置");

        liner_changePhoneNum = (LinearLayout) this.findViewById(R.id.liner_changePhoneNum);
        liner_changePhoneNum.setOnClickListener(this);

        liner_changePwd = (LinearLayout) this.findViewById(R.id.liner_changePwd);
        liner_changePwd.setOnClickListener(this);

        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);

        tv_version = (TextView) findViewById(R.id.tv_version);
        liner_version = (LinearLayout) this.findViewById(R.id.liner_version);
        liner_version.setOnClickListener(this);


        liner_xieyi = (LinearLayout) this.findViewById(R.id.liner_xieyi);
        liner_xieyi.setOnClickListener(this);


        tv_changePhoneNum = (TextView) findViewById(R.id.tv_changePhoneNum);

        liner_cache = (LinearLayout) this.findViewById(R.id.liner_cache);
        liner_cache.setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);

        liner_fontSize = (LinearLayout) this.findViewById(R.id.liner_fontSize);
        liner_fontSize.setOnClickListener(this);
        tv_fontSize = (TextView) findViewById(R.id.tv_fontSize);

        switch_push = (SlideSwitch) findViewById(R.id.switch_push);
        // Each listener loads settings row 1 and saves it back with update after changing one
        // field. setId(1) keeps the update aimed at that same row.
        switch_push.setSlideListener(new SlideListener() {

            @Override
            public void open() {
                SettingClass sc = new SettingDao(activity).queryForId(1);
                sc.setId(1);
                sc.setIsPush(1);
                // 打开推送
                XinhualongApplication.getApp().initJpush();
                JPushInterface.resumePush(mContext);
                new SettingDao(activity).update(sc);
                SPreferencesmyy.setData(SettingActivity.this, Configs.KET_JPUSH, true);

            }

            @Override
            public void close() {
                SettingClass sc = new SettingDao(activity).queryForId(1);
                sc.setId(1);
                sc.setIsPush(0);
                // 关闭推送
                JPushInterface.stopPush(mContext);
                new SettingDao(activity).update(sc);

                SPreferencesmyy.setData(SettingActivity.this, Configs.KET_JPUSH, false);
            }
        });

        switch_location = (SlideSwitch) findViewById(R.id.switch_location);
        // These listeners only store the flag, and initUserData reads it back on the next refresh.
        switch_location.setSlideListener(new SlideListener() {

            @Override
            public void open() {
                // 打开定位
                SPreferencesmyy.setData(SettingActivity.this, Configs.KET_LOCATION, true);
            }

            @Override
            public void close() {
                // 关闭定位
                SPreferencesmyy.setData(SettingActivity.this, Configs.KET_LOCATION, false);
            }
        });
        switch_umeng = (SlideSwitch) findViewById(R.id.switch_umeng);
        switch_umeng.setSlideListener(new SlideListener() {

            @Override
            public void open() {
                // 打开友盟
                XinhualongApplication.getApp().initUmengSetting();
                SPreferencesmyy.setData(SettingActivity.this, Configs.KET_UMENG, true);
            }

            @Override
            public void close() {
                // 关闭友盟
                SPreferencesmyy.setData(SettingActivity.this, Configs.KET_UMENG, false);
            }
        });
        switch_night = (SlideSwitch) findViewById(R.id.switch_night);
        switch_night.setSlideListener(new SlideListener() {

            @Override
            public void open() {
                SettingClass sc = new SettingDao(activity).queryForId(1);
                sc.setId(1);
                sc.setIsNightStyle(1);
                new SettingDao(activity).update(sc);
                if (mLinearLayout != null) {
                    // The night overlay is a translucent black background on the mode layout, and
                    // turning it off sets it back to fully transparent.
                    mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }

            @Override
            public void close() {
                SettingClass sc = new SettingDao(activity).queryForId(1);
                sc.setId(1);
                sc.setIsNightStyle(0);
                new SettingDao(activity).update(sc);

                if (mLinearLayout != null) {
                    mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
        });
        switch_noPic = (SlideSwitch) findViewById(R.id.switch_noPic);
        // Only the isNoPic flag is saved here. Reading it is left to the rest of the app.
        switch_noPic.setSlideListener(new SlideListener() {

            @Override
            public void open() {
                SettingClass sc = new SettingDao(activity).queryForId(1);
                sc.setId(1);
                sc.setIsNoPic(1);
                new SettingDao(activity).update(sc);
                // 应用不加载图片
            }

            @Override
            public void close() {
                SettingClass sc = new SettingDao(activity).queryForId(1);
                sc.setId(1);
                sc.setIsNoPic(0);
                new SettingDao(activity).update(sc);
                // 应用加载图片
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Dispatches clicks from the rows that registered this activity as their listener.
        switch (v.getId()) {
            // The agreement and privacy rows open the same web view setup with different titles
            // and URLs, with the bottom bar and the top "more" control hidden.
            case R.id.liner_xieyi:
                //用户协议
                WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                webViewIntentParam.setHideBottom(true);
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setHideTopMore(true);
                webViewIntentParam.setTitleTop("用户协议");
                IntentManager.intentToX5WebView(mContext, webViewIntentParam, IntentManager.setInfoUrl(Net.USER_PROTOCOL_URL));
                break;
            case R.id.liner_yins:
                //隐私政策
                WebViewIntentParam webViewIntentParam2 = new WebViewIntentParam();
                webViewIntentParam2.setHideBottom(true);
                webViewIntentParam2.setHideTop(false);
                webViewIntentParam2.setHideTopMore(true);
                webViewIntentParam2.setTitleTop("隐私政策");
                IntentManager.intentToX5WebView(mContext, webViewIntentParam2, IntentManager.setInfoUrl(Net.PRIVACY_URL));

                break;
            // This screen stays on the back stack, so onResume shows the new number when the user
            // returns.
            case R.id.liner_changePhoneNum:
                startActivity(new Intent(this, ChangPhoneNumActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.liner_changePwd:
                // The password screen replaces this one because finish is called, so going back
                // skips the settings screen.
                startActivity(new Intent(this, ChangPassWordActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.liner_version:
                // The true flag is passed to UpdataAPP together with the activity before updateAPP
                // starts the update check.
                new UpdataAPP(activity, true).updateAPP();
                break;
            case R.id.tv_logout:
                logOut();
                break;
            case R.id.liner_cache:
                // Removes the app's cache directory, then the size is read again
                // to update the label.
                DataCleanManager.cleanAllAppData(activity, "" + activity.getCacheDir());
                try {
                    String allCacheSize = DataCleanManager.getAllCacheSize(activity);
                    if ("0.0".equals(allCacheSize)) {
                        tv_cache.setText("" + allCacheSize);
                    } else {
                        tv_cache.setText("0MB");
                    }
                    BaseTools.getInstance().showToast(activity, "缓存已清除");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the cache directory is deleted, the image loader's disk and memory caches
                // are cleared too, so the images it shows are loaded again.
                ImageLoader.getInstance().clearDiskCache();//清除硬盘缓存
                ImageLoader.getInstance().clearMemoryCache();//清除内存缓存
                break;
            case R.id.liner_fontSize:
                // The dialog lists sizes from large to small, so button 1 "大" stores 3 and button
                // 3 "小" stores 1. Each choice updates the label right away and closes the dialog.
                final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(this);
                Button btn_1 = (Button) dialog.getButton1();
                Button btn_2 = (Button) dialog.getButton2();
                Button btn_3 = (Button) dialog.getButton3();
                btn_1.setText("大");
                btn_2.setText("中");
                btn_3.setText("小");
                dialog.btn_1_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingClass sc = new SettingDao(activity).queryForId(1);
                        sc.fontsize = 3;
                        new SettingDao(activity).update(sc);
                        tv_fontSize.setText("大");
                        dialog.dismiss();
                    }
                });
                dialog.btn_2_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingClass sc = new SettingDao(activity).queryForId(1);
                        sc.fontsize = 2;
                        new SettingDao(activity).update(sc);
                        tv_fontSize.setText("中");
                        dialog.dismiss();
                    }
                });
                dialog.btn_3_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingClass sc = new SettingDao(activity).queryForId(1);
                        sc.fontsize = 1;
                        new SettingDao(activity).update(sc);
                        tv_fontSize.setText("小");
                        dialog.dismiss();
                    }
                });
                dialog.btn_cancel_Listener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                break;

            default:
                break;
        }


    }

    /**
     * Sends appId, sessionId and token from user row 1 to Net.URL plus "logout.html". The reply is
     * handled by callBack with flag 1.
     */
    private void logOut() {
        // 创建RequestParams对象
        String url;
        url = Net.URL + "logout.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        UserClass uc = new UserDao(activity).queryForId(1);
        params.addBodyParameter("sessionId", uc.getSessionId());
        params.addBodyParameter("token", uc.getToken());

        //处理参数
        params = HttpsUtils.setXtuilsHttps(params);
        // 发起请求
        x.http().post(params, new callBack(1));
    }

    /**
     * Returning false reports the fling as not consumed, so no fling gesture does anything on this
     * screen.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Handles the logout request's lifecycle. onWaiting opens a progress dialog and onFinished
     * closes it.
     */
    private class callBack extends MainCallBack {

        /**
         * Selects which reply handling onMySuccess runs. Only 1, the logout reply, is acted on,
         * and any other value makes a success a no-op.
         */
        int flag = -1;

        public callBack(int flag) {
            super();
            this.flag = flag;
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
            BaseTools.getInstance().openProgressDialog(SettingActivity.this, null, "正在退出登录，请稍后...");
        }

        @Override
        public void onMySuccess(String result) {
            try {
                if (flag == 1) {
                    AllBackData allBackData = new Gson().fromJson(result, AllBackData.class);
                    // WANT_LOGIN_CODE sends the user to the login flow through Configs without
                    // clearing local data.
                    if (allBackData != null && allBackData.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else {
                        // Only code 0 counts as a successful logout. Any other code shows the
                        // server's message.
                        if (allBackData != null && allBackData.code == 0) {
                            // Clears the global openId and blanks the login fields of user row 1,
                            // so initUserData treats the user as logged out afterwards.
                            Configs.openId = "";
                            BaseTools.getInstance().showToast(activity, "退出登录成功");
                            UserClass uc = new UserDao(activity).queryForId(1);
                            uc.setId(1);
                            uc.setToken("");
                            uc.setIs_login(0);
                            uc.setImg_url("");
                            uc.setUnionId("");
                            uc.setTelephone("");
                            uc.setNickname("");
                            new UserDao(activity).update(uc);
                            // Login opens before this screen finishes, so the user lands on login
                            // instead of the previous screen.
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            finish();
                        } else {
                            BaseTools.getInstance().showToast(activity, allBackData.message);
                        }
                    }

                }
            } catch (Exception e) {
                // A malformed reply that makes Gson throw ends here and shows a parse-error toast
                // instead of crashing.
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network failures show the shared Configs.INTENT_ERROR text. The progress dialog is
            // closed in onFinished.
            BaseTools.getInstance().showToast(SettingActivity.this, Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
        }
    }
}
