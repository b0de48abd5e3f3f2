/*
 * Runs the screen for recovering or resetting an account password by phone captcha. The "str"
 * extra picks a type code that both server calls send. The send button checks the phone number and
 * posts a captcha request. A success response starts a one-second countdown that keeps the button
 * locked. Commit checks all four fields and posts the captcha with the password's getMD5 result.
 * Both calls carry the session id of the locally stored user with id 1 and share one callback
 * class, told apart by a flag.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.EncryptUtils;
import com.seltatro.fengdu.util.TimeFormateUtils;
import com.seltatro.fengdu.view.SingletonDialogJava;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the anonymous timer task and the inner callback class can reach the activity for
     * toasts, runOnUiThread and login redirects.
     */
    private Activity activity = null;

    private EditText et_phone, et_code, et_pwd1, et_pwd2;
    private TextView btn_sendCode, tv_commit, tv_title;
    /**
     * Countdown counter for the resend button; the value 60 means no countdown is running, and
     * both onClick and the captcha callback test for it.
     */
    private int num = 60;
    private Timer timer;
    private TimerTask task;

    /**
     * Type code sent as "type" to both getCaptcha and findPwd.
     */
    private String mWhereCanIGO = "";

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.activity = this;

        setContentView(R.layout.forget_password_activity);

        initView();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_top_title);
        // TextUtils.isEmpty is true for both a missing and an empty extra, so only a non-empty
        // "str" switches the screen into reset mode with type "16".
        if (TextUtils.isEmpty(getIntent().getStringExtra("str"))) {
            mWhereCanIGO = "2";//--默认值，找回密码
            tv_title.setText("忘记密码");
        } else {
            mWhereCanIGO = "16";//--重设密码
            tv_title.setText("重设密码");
        }

        // 返回按钮
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        // Closing with a slide-left/slide-right pair so the exit animation mirrors the usual
        // forward transition.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        btn_sendCode = (TextView) findViewById(R.id.btn_sendCode);
        btn_sendCode.setOnClickListener(this);


        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
    }

    @Override
    public void onClick(View v) {
        String phoneNo = "";
        switch (v.getId()) {
            case R.id.btn_sendCode:
                phoneNo = et_phone.getText().toString().trim();
                if (phoneNo.equals("")) {
                    BaseTools.getInstance().showToast(activity, "请输入手机号");
                    return;
                }

                // A true result from isNotNumber is treated here as a valid phone number;
                // validation is repeated in checkMessage because commit can be pressed without
                // ever sending a code.
                boolean isPhoneLegal = BaseTools.getInstance().isNotNumber(phoneNo);

                if (!isPhoneLegal) {
                    BaseTools.getInstance().showToast(activity, "无效的手机号码");
                    return;
                }

                // Ignores taps while a countdown is running, which blocks duplicate captcha
                // requests until the timer resets num to 60.
                if (num != 60) {
                    return;
                }

                getCaptcha();

                break;
            case R.id.tv_commit:
                checkMessage();
                break;
            default:
                break;
        }
    }

    private void checkMessage() {
        String phoneNo = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd1 = et_pwd1.getText().toString().trim();
        String pwd2 = et_pwd2.getText().toString().trim();

        if (phoneNo.equals("")) {
            BaseTools.getInstance().showToast(activity, "请输入手机号码");
            return;
        }

        boolean isPhoneLegal = BaseTools.getInstance().isNotNumber(phoneNo);

        if (!isPhoneLegal) {
            BaseTools.getInstance().showToast(activity, "无效的手机号码");
            return;
        }

        if (code.equals("")) {
            BaseTools.getInstance().showToast(activity, "请输入验证码");
            return;
        }

        // Phone and code already returned above if empty, so in practice this catches an empty
        // first or second password.
        if (pwd1.equals("") || code.equals("") || phoneNo.equals("") || pwd2.equals("")) {
            BaseTools.getInstance().showToast(activity, "请把注册信息输入完整！");
            return;
        }

        if (!pwd2.equals(pwd1)) {
            BaseTools.getInstance().showToast(activity, "两次密码输入不一致");
            return;
        } else {
            // Only pwd1 is checked against the letter/digit rule; pwd2 is known to be equal at
            // this point.
            boolean isOk = BaseTools.isLetterDigit(pwd1);

            if (!isOk) {
                BaseTools.getInstance().showToast(activity, getString(R.string.password_warning));
                return;
            }

            findPwd();

        }

    }

    //---60秒倒计时事件
    private void timeAction() {

        // A fresh Timer is created per countdown; timeAction is only called when num is 60, so two
        // timers never run at once from this code.
        timer = new Timer();

        task = new TimerTask() {

            @Override
            public void run() {

                // Runs on the Timer thread, so every view update below is posted through
                // runOnUiThread.
                num--;
                // Trace: the first tick after 100 ms makes num 59 and shows "59秒后重发"; the 59th
                // tick makes num 1, cancels the timer and posts the reset. Between cancel and that
                // posted reset num stays 1, so onClick still refuses to send.
                if (num == 1) {

                    System.out.println("--定时取消");

                    timer.cancel();

                    task.cancel();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_sendCode.setClickable(true);
                            btn_sendCode.setText("发送验证码");
                            btn_sendCode.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
                            num = 60;
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_sendCode.setText(num + "秒后重发");
                            btn_sendCode.setBackgroundResource(R.drawable.bg_yuanjiao_gray);
                        }
                    });
                }
            }
        };
        // First tick after 100 ms, then every 1000 ms, so the label changes almost at once after
        // the tap.
        timer.schedule(task, 100, 1000);
    }

    /**
     * 获取验证码
     */
    private void getCaptcha() {
        boolean isConnected = BaseTools.getInstance().isNetworkOK(activity);

        if (!isConnected) {
            showToast(Configs.NOTE_NONETWORK_MSG);
            return;
        }

        UserDao userDao = new UserDao(activity);
        // The session id comes from the locally stored user with id 1; without that row no request
        // is sent and a failure toast is shown instead.
        UserClass uc = userDao.queryForId(1);
        if (uc == null) {
            showToast(Configs.COMMENT_FAIL);
            return;
        }

        // TreeMap keeps the parameters in sorted key order before they and the endpoint URL are
        // handed to EncryptUtils.getMD5.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("appId", Configs.appId);
        map.put("sessionId", uc.getSessionId());
        map.put("phone", et_phone.getText().toString().trim());
        map.put("type", mWhereCanIGO);//--2 找回密码
        map.put("time", TimeFormateUtils.timestamp(System.currentTimeMillis()));

        try {
            // The getMD5 result is wrapped by HttpsUtils.setXtuilsHttps and posted with flag 1. A
            // NoSuchAlgorithmException is only printed, so the user gets no toast and no
            // countdown.
            RequestParams params = HttpsUtils.setXtuilsHttps(EncryptUtils.getInstance().getMD5(map, Net.URL + "getCaptcha.html"));
            x.http().post(params, new callBack(1));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }


    /**
     * 找回密码
     */
    private void findPwd() {

        // Unlike getCaptcha, parameters are added straight to RequestParams without the TreeMap
        // and EncryptUtils step; the URL also carries a leading slash.
        RequestParams params = new RequestParams(Net.URL + "/findPwd.html");
        params.addBodyParameter("appId", Configs.appId);


        UserDao userDao = new UserDao(activity);
        UserClass uc = userDao.queryForId(1);
        if (uc == null) {
            showToast(Configs.COMMENT_FAIL);
            return;
        }

        params.addBodyParameter("sessionId", uc.getSessionId());
        // Only the getMD5 result of the trimmed first password is sent, never the typed text
        // itself.
        String decode = BaseTools.getInstance().getMD5(et_pwd1.getText().toString().trim());
        params.addBodyParameter("pwd", decode);
        params.addBodyParameter("captcha", et_code.getText().toString().trim());
        params.addBodyParameter("phone", et_phone.getText().toString().trim());
        params.addBodyParameter("type", mWhereCanIGO);//--2 找回密码

        RequestParams tr = HttpsUtils.setXtuilsHttps(params);
        x.http().post(tr, new callBack(2));
    }


    private class callBack extends MainCallBack {
        /**
         * 1 marks a getCaptcha response and 2 a findPwd response; any other value makes
         * onMySuccess do nothing.
         */
        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network or server errors for either request end in the same generic toast;
            // onFinished still closes the progress dialog afterwards.
            BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
        }

        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onMySuccess(String result) {
            try {
                if (flag == 1) {
                    // Both branches parse into AllBackData. WANT_LOGIN_CODE sends the user to
                    // login, code 0 means success, and any other code shows the server's message.
                    AllBackData data = new Gson().fromJson(result, AllBackData.class);
                    if (data != null && data.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (data != null && data.code == 0) {
                        BaseTools.getInstance().showToast(activity, "验证码已发送，请注意查收！");

                        // Starts the countdown only if none is running, so a repeated success
                        // response does not stack a second timer.
                        if (num == 60) {
                            timeAction();
                        }


                    } else {
                        BaseTools.getInstance().showToast(activity, data.message);
                    }
                } else if (flag == 2) {
                    AllBackData data = new Gson().fromJson(result, AllBackData.class);
                    if (data != null && data.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else if (data != null && data.code == 0) {
                        // Closes the shared singleton dialog if it is still open before leaving,
                        // so it does not outlive this activity.
                        if (SingletonDialogJava.getInstance().isShowing()) {
                            SingletonDialogJava.getInstance().disMiss();

                        }
                        BaseTools.getInstance().showToast(activity, "密码已重置成功");

                        finish();

                    } else {
                        BaseTools.getInstance().showToast(activity, data.message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }

        @Override
        public void onWaiting() {
            // Opened by onWaiting and closed in onFinished, so the progress dialog brackets every
            // request from both calls.
            BaseTools.getInstance().openProgressDialog(activity, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onStarted() {
        }
    }

}
