/*
 * Registers an account in two requests that share one callback class. getCaptcha asks for an SMS
 * code and, once the server accepts, starts a 60-second button countdown. register sends the
 * phone, the code and the MD5 of the password. The callback's flag (1 captcha, 2 register) picks
 * what a successful response does. A CODE_REGISTERED answer to either request hands the phone on
 * to RegisteredInOtherAppActivity. The static saveUser writes a login response into the stored
 * user and is also used by LoginHualongWangActivity.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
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
import com.seltatro.fengdu.util.EncryptUtils;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.TimeFormateUtils;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册: phone, SMS captcha (type "1") and a password. A phone that already has an account goes on
 * to RegisteredInOtherAppActivity to log in there; a new account is stored as logged in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /** getCaptcha type of a registration. */
    private static final String CAPTCHA_TYPE = "1";
    /** The server's code for a phone that is registered already. */
    private static final int CODE_REGISTERED = 1;

    private Activity activity;
    private EditText et_phone, et_code, et_pwd1, et_pwd2;
    private TextView btn_sendCode, tv_commit;
    private CheckedTextView ctv_isagree;
    /**
     * Seconds left in the captcha countdown. The value 60 means no countdown is running, and the
     * send button only works at that value.
     */
    private int num = 60;
    /**
     * Set by timeAction and cancelled in onDestroy. It is null until the first captcha request
     * succeeds.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.register_activity);
        ((TextView) findViewById(R.id.tv_top_title)).setText("注册");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseTools.getInstance().closeKeyBoard(et_phone);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
        btn_sendCode = (TextView) findViewById(R.id.btn_sendCode);
        btn_sendCode.setOnClickListener(this);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        ctv_isagree = (CheckedTextView) findViewById(R.id.ctv_isagree);
        ctv_isagree.setOnClickListener(this);
        findViewById(R.id.login_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_isagree:
                // The check mark is toggled here by hand on each tap.
                ctv_isagree.setChecked(!ctv_isagree.isChecked());
                break;
            case R.id.login_user_agreement:
                openPage("用户协议", Net.USER_PROTOCOL_URL);
                break;
            case R.id.tv_privacy_check:
                openPage("隐私政策", Net.PRIVACY_URL);
                break;
            case R.id.btn_sendCode:
                String phone = et_phone.getText().toString().trim();
                // Checks run in order: empty phone, then the number check. A phone gets a captcha
                // request only if isNotNumber returns true.
                if (phone.equals("")) {
                    BaseTools.getInstance().showToast(activity, "请输入手机号");
                } else if (!BaseTools.getInstance().isNotNumber(phone)) {
                    BaseTools.getInstance().showToast(activity, "无效的手机号码");
                } else if (num == 60) {
                    getCaptcha(phone);
                }
                break;
            case R.id.tv_commit:
                checkMessage();
                break;
            default:
                break;
        }
    }

    private void openPage(String title, String url) {
        WebViewIntentParam param = new WebViewIntentParam();
        param.setHideBottom(true);
        param.setHideTop(false);
        param.setHideTopMore(true);
        param.setTitleTop(title);
        IntentManager.intentToX5WebView(mContext, param, IntentManager.setInfoUrl(url));
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast. register runs only when
     * every check passes. An empty phone is not checked separately here and fails the number
     * check.
     */
    private void checkMessage() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd1 = et_pwd1.getText().toString().trim();
        String pwd2 = et_pwd2.getText().toString().trim();
        if (!BaseTools.getInstance().isNotNumber(phone)) {
            BaseTools.getInstance().showToast(activity, "无效的手机号码");
        } else if (code.equals("")) {
            BaseTools.getInstance().showToast(activity, "请输入验证码");
        } else if (pwd1.equals("") || pwd2.equals("")) {
            BaseTools.getInstance().showToast(activity, "请把注册信息输入完整！");
        } else if (!pwd1.equals(pwd2)) {
            BaseTools.getInstance().showToast(activity, "两次密码输入不一致");
        } else if (!BaseTools.isLetterDigit(pwd1)) {
            BaseTools.getInstance().showToast(activity, getString(R.string.password_warning));
        } else if (!ctv_isagree.isChecked()) {
            BaseTools.getInstance().showToast(activity, "请阅读并同意用户协议和隐私政策");
        } else {
            register(phone, code, pwd1);
        }
    }

    /**
     * Every request reads the session id from the stored user at send time, with an empty string
     * when there is none.
     */
    private String sessionId() {
        UserClass uc = new UserDao(activity).queryForId(1);
        return uc == null || uc.getSessionId() == null ? "" : uc.getSessionId();
    }

    /** Signed as the other captcha requests are. */
    private void getCaptcha(String phone) {
        // With no network, no request is sent and the countdown does not start.
        if (!BaseTools.getInstance().isNetworkOK(activity)) {
            showToast(Configs.NOTE_NONETWORK_MSG);
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appId", Configs.appId);
        map.put("sessionId", sessionId());
        map.put("phone", phone);
        map.put("type", CAPTCHA_TYPE);
        // The current time goes into the signed parameters along with phone and type.
        map.put("time", TimeFormateUtils.timestamp(System.currentTimeMillis()));
        try {
            // EncryptUtils builds the request from the sorted map and the getCaptcha address. If
            // MD5 is unavailable, only the stack trace is printed and no request is sent.
            RequestParams params = HttpsUtils.setXtuilsHttps(EncryptUtils.getInstance().getMD5(map, Net.URL + "getCaptcha.html"));
            x.http().post(params, new callBack(1));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getCaptcha, the request is built directly from body parameters, without the
     * EncryptUtils step or a time parameter.
     */
    private void register(String phone, String code, String pwd) {
        RequestParams params = new RequestParams(Net.URL + "register.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId());
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("captcha", code);
        // As at login, only the MD5 of the trimmed password is sent.
        params.addBodyParameter("pwd", BaseTools.getInstance().getMD5(pwd));
        x.http().post(HttpsUtils.setXtuilsHttps(params), new callBack(2));
    }

    /** The phone has an account already: log in with it on RegisteredInOtherAppActivity. */
    private void toRegisteredLogin(String message) {
        Intent intent = new Intent(activity, RegisteredInOtherAppActivity.class);
        intent.putExtra("message", message);
        // The phone is read from the field when the response arrives, not from the request that
        // was sent.
        intent.putExtra("phoneNum", et_phone.getText().toString().trim());
        startActivity(intent);
        // Finished, so going back from the login screen does not return to registration.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** 60 second countdown of the captcha button. */
    private void timeAction() {
        // A new Timer is made per call. Overlap is kept out by the num == 60 gate, which stays
        // closed until the countdown resets num. Trace: the first tick at 100 ms sets num to 59
        // and shows "59秒后重发". The tick at 58.1 s sets num to 1, so done is true, and the button
        // returns to "发送验证码" with num reset to 60. The labels run from 59 down to 2.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // num is changed on the timer thread but reset to 60 on the UI thread.
                num--;
                // The result is fixed in a final local before posting, so the UI runnable acts on
                // this tick's outcome even if num changes before it runs.
                final boolean done = num <= 1;
                if (done) {
                    // Stops both the task and the timer thread once the countdown ends.
                    cancel();
                    timer.cancel();
                }
                // Views are only touched on the UI thread, never from the timer thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            btn_sendCode.setText("发送验证码");
                            btn_sendCode.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
                            num = 60;
                        } else {
                            btn_sendCode.setText(num + "秒后重发");
                            btn_sendCode.setBackgroundResource(R.drawable.bg_yuanjiao_gray);
                        }
                    }
                });
            }
        }, 100, 1000);
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown, so no tick posts to the views of a finished activity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The flag is 1 for a captcha response and 2 for a register response. It only matters once the
     * code is 0.
     */
    private class callBack extends MainCallBack {
        private final int flag;

        callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
        }

        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onWaiting() {
            BaseTools.getInstance().openProgressDialog(activity, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onMySuccess(String result) {
            try {
                LoginResponseBean bean = new Gson().fromJson(result, LoginResponseBean.class);
                if (bean == null) {
                    BaseTools.getInstance().showToast(activity, "数据解析错误");
                } else if (bean.code == CODE_REGISTERED) {
                    toRegisteredLogin(bean.message);
                } else if (bean.code != 0) {
                    BaseTools.getInstance().showToast(activity, bean.message);
                } else if (flag == 1) {
                    BaseTools.getInstance().showToast(activity, "验证码已发送，请注意查收！");
                    timeAction();
                } else if (flag == 2 && bean.data != null) {
                    // A new registration is always stored as login type 0, a phone account.
                    saveUser(activity, bean, 0);
                    BaseTools.getInstance().showToast(activity, "注册成功");
                    BaseTools.getInstance().closeKeyBoard(et_pwd2);
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }
    }

    /**
     * The account is stored as the logged-in user, the way LoginActivity stores a login; loginType
     * is the stored login type (0 a phone account).
     */
    static void saveUser(Context context, LoginResponseBean bean, int loginType) {
        // Reuses the stored row 1 if it exists. Fields not set below keep their earlier values,
        // and id 1 is forced so the single-user row is written.
        UserDao dao = new UserDao(context);
        UserClass uc = dao.queryForId(1);
        if (uc == null) {
            uc = new UserClass();
        }
        uc.setId(1);
        uc.setToken(bean.data.token);
        uc.setNickname(bean.data.nickName);
        uc.setImg_url(bean.data.imgUrl);
        uc.setTelephone(bean.data.phone);
        uc.setUserId(bean.data.userId);
        uc.setIs_login(1);
        uc.setLogin_type(loginType);
        // Gender 1 is stored as 男 and 2 as 女. Any other value, 0 included, is stored as 保密.
        uc.setSex(bean.data.gender == 1 ? "男" : bean.data.gender == 2 ? "女" : "保密");
        uc.setEmail(bean.data.email);
        // The union id is cleared, so no earlier value carries over into this login.
        uc.setUnionId("");
        dao.update(uc);
        // The authentication flag is kept as display text in preferences, apart from the user row.
        SPreferencesmyy.setData(context, "isAuthenticed", bean.data.isAuthenticated ? "已认证" : "未认证");
    }
}
