package com.seltatro.fengdu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 已认证: shows the verified name and ID number (masked, as the server keeps them) and lets the
 * user verify again with other details; a new verification gives the caller RESULT_OK.
 */
public class AlterAuthenticatedActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_AUTHENTICATE = 1;

    private TextView tv_realName;
    private TextView tv_idCard;

    /** The answer of my/authInfo.html. */
    static class AuthInfoBack {
        int code;
        String message;
        Data data;

        static class Data {
            String realName;
            String idCard;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_alter_authenticated_activity);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        ((TextView) findViewById(R.id.tv_top_title)).setText("实名认证");
        tv_realName = findViewById(R.id.tv_realName);
        tv_idCard = findViewById(R.id.tv_idCard);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        loadAuthInfo();
    }

    private void loadAuthInfo() {
        UserClass uc = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "my/authInfo.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                AuthInfoBack back = new Gson().fromJson(result, AuthInfoBack.class);
                if (back.code == 0 && back.data != null) {
                    tv_realName.setText(back.data.realName);
                    tv_idCard.setText(back.data.idCard);
                } else {
                    BaseTools.getInstance().showToast(AlterAuthenticatedActivity.this, back.message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(AlterAuthenticatedActivity.this, Configs.INTENT_ERROR);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            startActivityForResult(new Intent(this, AuthenticatedActivity.class), REQUEST_AUTHENTICATE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTHENTICATE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            loadAuthInfo();
        }
    }
}
