package com.seltatro.fengdu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.firstpage.ChangPhoneNumCodeActivity;
import com.seltatro.fengdu.application.XinhualongApplication;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UnBindoaDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 账号绑定: the account's phone (bound or changed through the phone code screen; signing in for
 * points needs one) and its WeChat, QQ and Weibo accounts, bound through the platform's
 * authorisation and unbound with a tap.
 */
public class BindThirdAccountActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PHONE = 1;

    private TextView tv_bind_phone, tv_bind_wx, tv_bind_qq, tv_bind_sina;
    private AccountsBack.Data accounts;

    /** The answer of my/thirdAccounts.html and my/bindThirdAccount.html. */
    static class AccountsBack {
        int code;
        String message;
        Data data;

        static class Data {
            String phone;
            boolean wx;
            boolean qq;
            boolean sina;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_bind_third_account_activity);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ((TextView) findViewById(R.id.tv_top_title)).setText("账号绑定");
        tv_bind_phone = findViewById(R.id.tv_bind_phone);
        tv_bind_wx = findViewById(R.id.tv_bind_wx);
        tv_bind_qq = findViewById(R.id.tv_bind_qq);
        tv_bind_sina = findViewById(R.id.tv_bind_sina);
        findViewById(R.id.liner_bind_phone).setOnClickListener(this);
        findViewById(R.id.liner_bind_wx).setOnClickListener(this);
        findViewById(R.id.liner_bind_qq).setOnClickListener(this);
        findViewById(R.id.liner_bind_sina).setOnClickListener(this);
        loadAccounts();
    }

    private RequestParams params(String page) {
        UserClass uc = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + page);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        return params;
    }

    private void loadAccounts() {
        x.http().post(HttpsUtils.setXtuilsHttps(params("my/thirdAccounts.html")), new AccountsCallBack(null));
    }

    private void showAccounts() {
        tv_bind_phone.setText(TextUtils.isEmpty(accounts.phone) ? "去绑定" : accounts.phone);
        tv_bind_wx.setText(accounts.wx ? "已绑定" : "未绑定");
        tv_bind_qq.setText(accounts.qq ? "已绑定" : "未绑定");
        tv_bind_sina.setText(accounts.sina ? "已绑定" : "未绑定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_bind_phone:
                startActivityForResult(new Intent(this, ChangPhoneNumCodeActivity.class), REQUEST_PHONE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.liner_bind_wx:
                bindOrUnbind(SHARE_MEDIA.WEIXIN, "0", accounts != null && accounts.wx);
                break;
            case R.id.liner_bind_sina:
                bindOrUnbind(SHARE_MEDIA.SINA, "1", accounts != null && accounts.sina);
                break;
            case R.id.liner_bind_qq:
                bindOrUnbind(SHARE_MEDIA.QQ, "2", accounts != null && accounts.qq);
                break;
            default:
                break;
        }
    }

    /** type as login.html takes it: 0 WeChat, 1 Sina, 2 QQ. */
    private void bindOrUnbind(SHARE_MEDIA platform, final String type, boolean bound) {
        if (accounts == null) {
            return;
        }
        if (bound) {
            RequestParams params = params("my/unbindThirdAccount.html");
            params.addBodyParameter("type", type);
            x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
                @Override
                public void onMySuccess(String result) {
                    UnBindoaDataClass back = new UnBindoaDataClass();
                    back.getDataClassFromStr(result);
                    if ("0".equals(back.code) && back.data) {
                        BaseTools.getInstance().showToast(BindThirdAccountActivity.this, "解绑成功");
                        loadAccounts();
                    } else {
                        BaseTools.getInstance().showToast(BindThirdAccountActivity.this, back.msg);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    BaseTools.getInstance().showToast(BindThirdAccountActivity.this, Configs.INTENT_ERROR);
                }
            });
            return;
        }
        // Third-party accounts go through the share SDK, which runs only when the user allowed it.
        if (!(Boolean) SPreferencesmyy.getData(mContext, Configs.KET_UMENG, false)) {
            BaseTools.getInstance().showToast(this, "请先在设置中打开第三方服务");
            return;
        }
        XinhualongApplication.getApp().initUmengSetting();
        final UMShareAPI shareAPI = UMShareAPI.get(this);
        shareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                shareAPI.getPlatformInfo(BindThirdAccountActivity.this, platform, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // Each platform names the account id its own way (as LoginActivity reads it).
                        String openId = platform == SHARE_MEDIA.SINA ? data.get("idstr") : data.get("openid");
                        RequestParams params = params("my/bindThirdAccount.html");
                        params.addBodyParameter("type", type);
                        params.addBodyParameter("openId", openId == null ? "" : openId);
                        x.http().post(HttpsUtils.setXtuilsHttps(params), new AccountsCallBack("绑定成功"));
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        BaseTools.getInstance().showToast(BindThirdAccountActivity.this, platform + "授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                BaseTools.getInstance().showToast(BindThirdAccountActivity.this, platform + "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                BaseTools.getInstance().showToast(BindThirdAccountActivity.this, platform + "授权取消");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadAccounts();
        }
    }

    /** Shows the accounts of the answer; toast, when given, is shown on success. */
    private class AccountsCallBack extends MainCallBack {
        private final String toast;

        AccountsCallBack(String toast) {
            this.toast = toast;
        }

        @Override
        public void onMySuccess(String result) {
            AccountsBack back = new Gson().fromJson(result, AccountsBack.class);
            if (back.code == 0 && back.data != null) {
                accounts = back.data;
                showAccounts();
                if (toast != null) {
                    BaseTools.getInstance().showToast(BindThirdAccountActivity.this, toast);
                }
            } else {
                BaseTools.getInstance().showToast(BindThirdAccountActivity.this, back.message);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            BaseTools.getInstance().showToast(BindThirdAccountActivity.this, Configs.INTENT_ERROR);
        }
    }
}
