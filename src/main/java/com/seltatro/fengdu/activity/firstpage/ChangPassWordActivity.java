package com.seltatro.fengdu.activity.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改密码: the old password and a new one (6-20 letters and digits, typed twice), both sent as the
 * MD5 the login sends. A forgotten old password goes to ForgetPasswordActivity.
 */
public class ChangPassWordActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private EditText et_oldPwd, et_pwd1, et_pwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.change_password_activity);
        ((TextView) findViewById(R.id.tv_top_title)).setText("修改密码");
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
        et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
        findViewById(R.id.forgetPassword).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                BaseTools.getInstance().closeKeyBoard(et_oldPwd);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.forgetPassword:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tv_commit:
                checkMessage();
                break;
            default:
                break;
        }
    }

    private void checkMessage() {
        String oldPwd = et_oldPwd.getText().toString().trim();
        String pwd1 = et_pwd1.getText().toString().trim();
        String pwd2 = et_pwd2.getText().toString().trim();
        if (oldPwd.equals("")) {
            BaseTools.getInstance().showToast(activity, "请输入原密码");
        } else if (pwd1.equals("") || pwd2.equals("")) {
            BaseTools.getInstance().showToast(activity, "请输入新密码");
        } else if (!pwd1.equals(pwd2)) {
            BaseTools.getInstance().showToast(activity, "两次密码输入不一致");
        } else if (!BaseTools.isLetterDigit(pwd1)) {
            BaseTools.getInstance().showToast(activity, getString(R.string.password_warning));
        } else {
            sendData(oldPwd, pwd1);
        }
    }

    private void sendData(String oldPwd, String pwd) {
        UserClass uc = new UserDao(activity).queryForId(1);
        if (uc == null) {
            showToast(Configs.COMMENT_FAIL);
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "my/modifyPwd.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc.getSessionId());
        params.addBodyParameter("token", uc.getToken());
        params.addBodyParameter("oldPwd", BaseTools.getInstance().getMD5(oldPwd));
        params.addBodyParameter("pwd", BaseTools.getInstance().getMD5(pwd));
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                try {
                    AllBackData data = new Gson().fromJson(result, AllBackData.class);
                    if (data != null && data.code == 0) {
                        BaseTools.getInstance().showToast(activity, "密码修改成功");
                        BaseTools.getInstance().closeKeyBoard(et_pwd2);
                        finish();
                    } else if (data != null) {
                        BaseTools.getInstance().showToast(activity, data.message);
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
