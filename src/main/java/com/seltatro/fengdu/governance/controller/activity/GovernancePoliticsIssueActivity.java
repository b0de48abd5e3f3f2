/*
 * Validates the two inputs, posts them with the stored session id and token, and keeps a progress
 * dialog up while the request runs. The server's message is toasted whatever the outcome. Only a
 * code of "0" sets RESULT_OK and closes the screen; any other code leaves the screen and its text
 * in place for another try.
 */
package com.seltatro.fengdu.governance.controller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posting a question to the government (问政) from the governance home screen: a title and the
 * content go to wz/save.html; on success the screen closes with RESULT_OK so the caller (request
 * code 12000) reloads its list.
 */
public class GovernancePoliticsIssueActivity extends BaseActivity {
    private EditText etTitle;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.governance_politics_issue_activity);
        ((TextView) findViewById(R.id.governance_issue_title_bar)).setText("我要问政");
        etTitle = (EditText) findViewById(R.id.governance_issue_et_title);
        etContent = (EditText) findViewById(R.id.governance_issue_et_content);
        findViewById(R.id.governance_issue_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.governance_issue_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed first, so whitespace-only input counts as empty; the title is checked before the
        // content, so only one toast appears.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "wz/save.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        // Adds the connect and read time outs and, for an https base URL, the TLS settings.
        params = HttpsUtils.setXtuilsHttps(params);
        // Shown only after validation has passed; onFinished dismisses it.
        showProgressDialog();
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                DataClass dc = new DataClass();
                // DataClass fills code and msg from the answer; a missing msg shows no toast.
                dc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(dc.msg)) {
                    showToast(dc.msg);
                }
                if ("0".equals(dc.code)) {
                    // Set before finish so the caller receives RESULT_OK in onActivityResult.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error shows the shared network-error text and keeps the inputs.
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog closes on both paths.
                dismissProgressDialog();
            }
        });
    }
}
