/*
 * Logs in with a 华龙网 account name and password and, on success, stores the account as the
 * logged-in user through RegisterActivity.saveUser. It then returns RESULT_OK to its caller. The
 * login button checks both fields first and only then calls sendLogin. sendLogin builds the
 * request, and its callback turns the server's JSON into a stored user, a toast with the server's
 * message, or an error toast. A progress dialog covers the request from onWaiting to onFinished.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.bean.response.LoginResponseBean;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;

import java.util.TreeMap;

import org.xutils.x;

/**
 * 华龙网账号登录: the account (its phone) and password of the 华龙网 platform, whose accounts the
 * app's server shares, sent to the same signed login address as LoginActivity's.
 */
public class LoginHualongWangActivity extends BaseActivity {
    /**
     * Kept so the anonymous listeners and the callback can reach the activity as a Context.
     */
    private Activity activity;
    private EditText et_name, et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.login_hualongwang_activity);
        ((TextView) findViewById(R.id.tv_top_title)).setText("华龙网账号登录");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTools.getInstance().closeKeyBoard(et_name);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so a field holding only spaces counts as empty. The name is
                // checked before the password, so only one toast shows at a time.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    BaseTools.getInstance().showToast(activity, "请输入华龙网账号！");
                } else if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                    BaseTools.getInstance().showToast(activity, "请输入密码！");
                } else {
                    sendLogin();
                }
            }
        });
    }

    private void sendLogin() {
        BaseTools.getInstance().closeKeyBoard(et_pwd);
        // The session id comes from the stored user, or is an empty string when no user is stored
        // yet.
        UserClass uc = new UserDao(activity).queryForId(1);
        // A TreeMap keeps the parameters in key order whatever order they are put in.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appId", Configs.appId);
        map.put("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        map.put("loginName", et_name.getText().toString().trim());
        // Only the MD5 of the trimmed password goes into the request, never the typed text.
        map.put("pwd", BaseTools.getInstance().getMD5(et_pwd.getText().toString().trim()));
        map.put("place", Configs.place);
        map.put("lng", Configs.lng);
        map.put("lat", Configs.lat);
        x.http().post(HttpsUtils.setXtuilsHttps(Net.login(map)), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                try {
                    LoginResponseBean bean = new Gson().fromJson(result, LoginResponseBean.class);
                    // Success needs both code 0 and a data object. A code 0 with null data falls
                    // through to the message toast.
                    if (bean != null && bean.code == 0 && bean.data != null) {
                        // A response loginType of 1 is stored as 0, the phone-account type in
                        // saveUser. Any other value is stored as 1, so a loginType of 2 is stored
                        // as 1.
                        RegisterActivity.saveUser(activity, bean, bean.data.loginType == 1 ? 0 : 1);
                        BaseTools.getInstance().showToast(activity, "登录成功");
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else if (bean != null) {
                        BaseTools.getInstance().showToast(activity, bean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(activity, "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
            }

            @Override
            public void onWaiting() {
                BaseTools.getInstance().openProgressDialog(activity, null, "正在获取数据，请稍后...");
            }

            @Override
            public void onFinished() {
                BaseTools.getInstance().closeProgressDialog();
            }
        });
    }
}
