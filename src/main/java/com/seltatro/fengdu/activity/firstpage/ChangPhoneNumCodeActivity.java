/*
 * Lets the user either change the account's phone number or close the account, depending on the
 * "fromWhere" intent extra, where "pushToSignOut" selects closing. initView loads the locally
 * stored user (record id 1) and, when closing, shows that user's number masked. The send button
 * validates the number and calls getCaptcha. The commit button calls sendChangePhone or
 * signOutAccount. One inner callBack class handles all three responses, told apart by a flag; a
 * successful captcha starts timeAction, whose countdown shares num with the send button's guard.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.common.ActContainer;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.EncryptUtils;
import com.seltatro.fengdu.util.TimeFormateUtils;

import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangPhoneNumCodeActivity extends BaseActivity implements OnClickListener {
    private FragmentActivity activity;
    private TextView tv_title;
    private TextView tv_commit;
    private EditText et_phoneNum;
    private EditText et_code;
    private TextView btn_sendCode;
    /**
     * "pushToSignOut" selects account closing; any other value, including null when the extra is
     * absent, selects the phone change.
     */
    private String fromWhere;//更换手机号 以及注销账号
    /**
     * Loaded once in initView from UserDao record id 1; may be null, and onClick and getCaptcha
     * both check for that.
     */
    private UserClass userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.change_phonenum_code_activity);
        initView();
        // Registering here lets ActContainer.finishAllActivity, called after a successful account
        // closure, finish this screen too.
        ActContainer.getInstance().addActivity(this);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        tv_title = findViewById(R.id.tv_top_title);
        // Default title for the phone change; the closing branch below overwrites it.
        tv_title.setText("更换手机号");
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        et_phoneNum = findViewById(R.id.et_phoneNum);
        et_code = findViewById(R.id.et_code);
        btn_sendCode = findViewById(R.id.btn_sendCode);
        btn_sendCode.setOnClickListener(this);

        fromWhere = getIntent().getStringExtra("fromWhere");
        userinfo = new UserDao(activity).queryForId(1);
        if ("pushToSignOut".equals(fromWhere)) {
            // Returning early leaves the phone-change labels in place, but onClick then rejects
            // every tap with a failure toast because userinfo is null in closing mode.
            if (userinfo == null) {
                return;
            }
            tv_title.setText("注销账号");
            tv_commit.setText("确认注销");
            // Keeps characters 0–2 and 7–10 of the stored number, e.g. "13812345678" becomes
            // "138****5678"; substring(7, 11) requires the stored number to have at least 11
            // characters.
            et_phoneNum.setText(userinfo.getTelephone().substring(0, 3) + "****" + userinfo.getTelephone().substring(7, 11));
        }
    }

    @Override
    public void onClick(View view) {
        // Stops the closing path before it reads fields of a null userinfo in the cases below.
        if ("pushToSignOut".equals(fromWhere) && userinfo == null) {
            showToast(Configs.COMMENT_FAIL);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_sendCode:
                // closing the account: the captcha goes to the account's own phone, shown masked
                String phone = "pushToSignOut".equals(fromWhere) ? userinfo.getTelephone() : et_phoneNum.getText().toString().trim();
                // The text is already trimmed, so input made only of spaces counts as empty here.
                if (phone.equals("")) {
                    BaseTools.getInstance().showToast(activity, "请输入手机号码");
                    return;
                }
                // A false result from isNotNumber rejects the number with the "enter a correct
                // number" toast.
                if (!BaseTools.getInstance().isNotNumber(phone)) {
                    BaseTools.getInstance().showToast(activity, "请输入正确的手机号码");
                    return;
                }
                // num is 60 only while no countdown runs, so taps during the countdown are ignored
                // and no second captcha is requested.
                if (num != 60) {
                    return;
                }
                getCaptcha();
                break;
            case R.id.tv_commit:
                // Closing uses the full stored number, not the masked text shown in the field.
                if ("pushToSignOut".equals(fromWhere)) {
                    signOutAccount(userinfo.getTelephone());
                } else {
                    sendChangePhone();
                }
                break;
        }

    }

    // —————————————————————————————————————定時獲取————————————————————————————————————
    private Timer timer;
    /**
     * Both timer and task are replaced on each timeAction call; the task cancels itself and its
     * timer when the countdown ends.
     */
    private TimerTask task;
    /**
     * Countdown seconds shared between the timer thread and the UI thread; 60 means idle and lets
     * the send button work.
     */
    private int num = 60;

    /**
     * The first tick comes after 100 ms and later ticks every 1000 ms on the Timer's own thread.
     * Button changes are posted to the UI thread because views may only be touched there.
     */
    private void timeAction() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Starting from 60, the ticks show "59秒后重发" down to "2秒后重发"; the tick that reaches
                // 1 stops the timer and restores the button, about 59 seconds in all.
                num--;
                if (num == 1) {
                    System.out.println("--定时取消");
                    timer.cancel();
                    task.cancel();
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            btn_sendCode.setClickable(true);
                            btn_sendCode.setText("发送验证码");
                            btn_sendCode.setBackgroundResource(R.drawable.bg_yuanjiao_blue);
                            // The reset to 60 runs on the UI thread after the cancel, so num stays
                            // at 1 until then and the onClick guard still blocks sends.
                            num = 60;
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            btn_sendCode.setText(num + "秒后重发");
                            btn_sendCode.setBackgroundResource(R.drawable.bg_yuanjiao_gray);
                        }
                    });
                }
            }
        };
        timer.schedule(task, 100, 1000);
    }


    /**
     * 获取验证码
     */
    private void getCaptcha() {
        // No request is built without a network; the user gets the no-network toast instead.
        if (!BaseTools.getInstance().isNetworkOK(activity)) {
            showToast(Configs.NOTE_NONETWORK_MSG);
            return;
        }
        if (userinfo == null) {
            showToast(Configs.COMMENT_FAIL);
            return;
        }
        // A TreeMap keeps keys in alphabetical order, so EncryptUtils.getMD5 always receives the
        // arguments in the same order.
        TreeMap<String, String> myArgs = new TreeMap<>();
        myArgs.put("appId", Configs.appId);
        myArgs.put("sessionId", userinfo.getSessionId());
        // The request type code and the target phone both depend on the mode: the stored number
        // when closing, the typed number otherwise.
        if ("pushToSignOut".equals(fromWhere)) {
            myArgs.put("type", "14");
            myArgs.put("phone", userinfo.getTelephone());
        } else {
            myArgs.put("type", "4");
            myArgs.put("phone", et_phoneNum.getText().toString().trim());
        }
        myArgs.put("time", TimeFormateUtils.timestamp(System.currentTimeMillis()));
        try {
            // getMD5 turns the arguments and the URL into RequestParams, which HttpsUtils then
            // sets up for HTTPS. If MD5 is unavailable, the exception is only printed and no
            // request or toast follows.
            RequestParams params = HttpsUtils.setXtuilsHttps(EncryptUtils.getInstance().getMD5(myArgs, Net.URL + "getCaptcha.html"));
            x.http().post(params, new callBack(1));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认更换手机号
     */
    private void sendChangePhone() {
        // Sends the typed new number as loginName along with the typed captcha. This request is
        // built directly, without going through getMD5 as getCaptcha does.
        RequestParams params = new RequestParams(Net.URL + "/changePhone2.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", userinfo.getSessionId());
        params.addBodyParameter("loginName", et_phoneNum.getText().toString().trim());
        params.addBodyParameter("captcha", et_code.getText().toString().trim());
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new callBack(2));
    }


    /**
     * 注销账号
     * appId	String	token验证通过的公有id
     * token	String	token验证通过的私有id
     * telephone	String	注销手机号（登录账户）
     * captcha	String	验证码
     */
    private void signOutAccount(String telephone) {
        // Authenticates with the stored token rather than the sessionId used by the other two
        // requests.
        RequestParams params = new RequestParams(Net.URL + "/closeAccount.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("token", userinfo.getToken());
        params.addBodyParameter("telephone", telephone);
        params.addBodyParameter("captcha", et_code.getText().toString().trim());
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new callBack(3));
    }

    /**
     * One class serves all three requests. The flag picks the branch in onMySuccess: 1 is the
     * captcha, 2 the phone change, 3 the account closure.
     */
    private class callBack extends MainCallBack {
        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
            // The progress dialog opened here is closed in onFinished.
            BaseTools.getInstance().openProgressDialog(ChangPhoneNumCodeActivity.this, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            BaseTools.getInstance().showToast(activity, Configs.INTENT_ERROR);
        }

        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onMySuccess(String result) {
            // A null backData reaching a backData.message branch throws a NullPointerException,
            // which the catch below turns into the "数据解析错误" toast.
            try {
                if (flag == 1) {
                    AllBackData backData = new Gson().fromJson(result, AllBackData.class);
                    // The login-required code is checked before the success code, so an expired
                    // session goes to login and never shows a message.
                    if (backData != null && backData.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else {
                        if (backData != null && backData.code == 0) {
                            // The countdown starts only once the server reports success, so a
                            // failed send leaves the button ready for another try.
                            timeAction();
                            BaseTools.getInstance().showToast(activity, "验证码已发送，请注意查收！");
                        } else {
                            BaseTools.getInstance().showToast(activity, backData.message);
                        }

                    }
                } else if (flag == 2) {
                    AllBackData backData = new Gson().fromJson(result, AllBackData.class);
                    if (backData != null && backData.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else {
                        if (backData != null && backData.code == 0) {
                            BaseTools.getInstance().showToast(activity, "手机号已修改成功");
                            //更改用户存储的手机号信息
                            userinfo.setTelephone(et_phoneNum.getText().toString().trim());
                            // Saves the new number to the local record so later screens read the
                            // updated phone from UserDao.
                            new UserDao(activity).update(userinfo);

                            Intent intent;
                            intent = new Intent();
                            // RESULT_OK tells the calling screen that the number changed.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            BaseTools.getInstance().showToast(activity, backData.message);
                        }

                    }
                } else if (flag == 3) {
                    AllBackData backData = new Gson().fromJson(result, AllBackData.class);
                    // Any non-negative code counts as a successful closure here, unlike the code-0
                    // check in the other branches; a negative code or null data shows nothing.
                    if (backData != null && backData.code >= 0) {
                        //添加空id 作逻辑用
                        userinfo.setId(1);
                        // Marks the user logged out and blanks the profile and credential fields;
                        // sessionId and email are left as they were.
                        userinfo.setIs_login(0);
                        userinfo.setImg_url("");
                        userinfo.setNickname("");
                        userinfo.setUsername("");
                        userinfo.setTelephone("");
                        userinfo.setToken("");
                        userinfo.setUnionId("");
                        new UserDao(activity).update(userinfo);
                        // Finishes every activity registered with ActContainer, including this
                        // one.
                        ActContainer.getInstance().finishAllActivity();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }
        }
    }
}
