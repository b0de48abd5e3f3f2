package com.seltatro.fengdu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SPreferencesmyy;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实名认证: the user's real name and ID card number go to the server; once it accepts them the
 * stored flag "isAuthenticed" reads "已认证" and the caller gets RESULT_OK.
 */
public class AuthenticatedActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_realName;
    private EditText et_idCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_authenticated_activity);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ((TextView) findViewById(R.id.tv_top_title)).setText("实名认证");
        et_realName = findViewById(R.id.et_realName);
        et_idCard = findViewById(R.id.et_idCard);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_commit) {
            return;
        }
        String realName = et_realName.getText().toString().trim();
        String idCard = et_idCard.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            BaseTools.getInstance().showToast(this, "请输入真实姓名");
            return;
        }
        if (idCard.length() != 18) {
            BaseTools.getInstance().showToast(this, "请输入18位身份证号码");
            return;
        }
        UserClass uc = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "my/authenticate.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("realName", realName);
        params.addBodyParameter("idCard", idCard);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new MainCallBack() {
            @Override
            public void onWaiting() {
                BaseTools.getInstance().openProgressDialog(AuthenticatedActivity.this, null, "正在提交认证信息，请稍后...");
            }

            @Override
            public void onMySuccess(String result) {
                AllBackData bean = new Gson().fromJson(result, AllBackData.class);
                if (bean.code == 0) {
                    SPreferencesmyy.setData(mContext, "isAuthenticed", "已认证");
                    BaseTools.getInstance().showToast(AuthenticatedActivity.this, "实名认证成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    BaseTools.getInstance().showToast(AuthenticatedActivity.this, bean.message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(AuthenticatedActivity.this, Configs.INTENT_ERROR);
            }

            @Override
            public void onFinished() {
                BaseTools.getInstance().closeProgressDialog();
            }
        });
    }
}
