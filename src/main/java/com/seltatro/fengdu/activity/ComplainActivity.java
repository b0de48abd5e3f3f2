package com.seltatro.fengdu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.bean.response.AllBackData;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.net.Net;

import java.util.HashMap;

/**
 * Online complaint from the politics hot-line page: a title, what happened and a phone number to
 * call back, sent to the server (politics/complain.html); the page closes when it was received.
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener {

    private EditText etTitle;
    private EditText etContent;
    private EditText etPhone;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_activity);
        setLeftClick();
        setTitle("在线投诉");
        etTitle = (EditText) findViewById(R.id.complain_title);
        etContent = (EditText) findViewById(R.id.complain_content);
        etPhone = (EditText) findViewById(R.id.complain_phone);
        tvSubmit = (TextView) findViewById(R.id.complain_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.complain_submit) {
            return;
        }
        if (TextUtils.isEmpty(etTitle.getText()) || TextUtils.isEmpty(etContent.getText())) {
            showToast("请填写投诉标题和内容");
            return;
        }
        UserClass user = new UserDao(this).queryForId(1);
        mParams = new HashMap<String, String>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("sessionId", user == null ? "" : user.getSessionId());
        mParams.put("token", user == null ? "" : user.getToken());
        mParams.put("title", etTitle.getText().toString());
        mParams.put("content", etContent.getText().toString());
        mParams.put("phone", etPhone.getText().toString());
        tvSubmit.setEnabled(false);
        HttpHelper.getInstance().post(this, Net.URL + "politics/complain.html", mParams, new HttpCallBack<AllBackData>() {
            @Override
            public void onSuccess(AllBackData result) {
                if (result.code >= 0) {
                    showToast(TextUtils.isEmpty(result.message) ? "投诉已提交" : result.message);
                    finish();
                } else {
                    showToast(result.message);
                }
            }

            @Override
            public void onFinish() {
                tvSubmit.setEnabled(true);
            }
        });
    }
}
