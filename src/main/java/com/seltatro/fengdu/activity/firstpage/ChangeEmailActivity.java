/*
 * Lets the user edit the account's email. initView pre-fills the field from the local user record
 * (id 1). On commit, the text must be non-empty and pass BaseTools.isEmail before sendData posts
 * it with the stored token. On a code-0 reply, callBack writes the same text into the local
 * record, returns RESULT_OK and closes the screen; the login-required code sends the user to login
 * instead.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChangeEmailActivity extends BaseActivity implements OnClickListener {
    private FragmentActivity activity;
    private TextView tv_title;
    private TextView tv_commit;
    private EditText et_email;
    /**
     * Clear button; onClick empties the email field when it is tapped.
     */
    private ImageView iv_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.change_email_activity);
        initView();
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
        tv_title.setText("修改邮箱");
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        et_email = findViewById(R.id.et_email);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);

        // Requires a stored user record with id 1; queryForId returning null would make the
        // getEmail call throw.
        UserClass uc = new UserDao(activity).queryForId(1);
        et_email.setText(uc.getEmail());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                et_email.setText("");
                break;
            case R.id.tv_commit:
                // Trimmed before checking, so spaces alone count as empty and surrounding spaces
                // are never sent.
                String email = et_email.getText().toString().trim();
                if (email.equals("")) {
                    BaseTools.getInstance().showToast(this, "邮箱不能为空");
                    return;
                }
                // BaseTools.isEmail is called statically, unlike the singleton methods used for
                // the toasts.
                if (!BaseTools.isEmail(email)) {
                    BaseTools.getInstance().showToast(this, "邮箱格式不正确");
                    return;
                }
                sendData();
                break;
        }

    }


    /**
     * 修改邮箱
     */
    private void sendData() {
        RequestParams params = new RequestParams(Net.URL + "my/modifyEmail.html");
        params.addBodyParameter("appId", Configs.appId);
        // The token is read fresh from the local record on each send rather than cached in the
        // activity.
        params.addBodyParameter("token", new UserDao(activity).queryForId(1).getToken());
        params.addBodyParameter("email", et_email.getText().toString().trim());
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new callBack(1));
    }

    /**
     * Only flag 1 is ever used in this screen; onMySuccess ignores any other flag value.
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
            // Opened while the request waits and closed by onFinished, which runs after both
            // success and error.
            BaseTools.getInstance().openProgressDialog(ChangeEmailActivity.this, null, "正在获取数据，请稍后...");
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onCancelled(CancelledException e) {
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            BaseTools.getInstance().showToast(ChangeEmailActivity.this, Configs.INTENT_ERROR);
        }

        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onMySuccess(String result) {
            try {
                if (flag == 1) {
                    AllBackData backData = new Gson().fromJson(result, AllBackData.class);
                    // The login-required code is checked before the success code, so an expired
                    // session goes straight to the login screen.
                    if (backData != null && backData.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(activity);
                    } else {
                        if (backData != null && backData.code == 0) {
                            BaseTools.getInstance().showToast(activity, "邮箱修改成功");
                            // Re-reads the record and sets id 1 so the update overwrites the same
                            // row that initView and sendData read.
                            UserClass uc = new UserDao(activity).queryForId(1);
                            uc.setId(1);
                            // Stores the field's current text, not a value echoed by the server.
                            uc.setEmail(et_email.getText().toString().trim());
                            new UserDao(activity).update(uc);
                            Intent intent;
                            intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // If backData is null, this line throws a NullPointerException; the
                            // catch below turns it into the parse-error toast.
                            BaseTools.getInstance().showToast(activity, backData.message);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity, "数据解析错误");
            }

        }
    }
}
