package com.seltatro.fengdu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.bean.response.WzAdd_back;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.DataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Posting a question on the politics platform. The extra "collectUserString" is the reply of
 * wz/add.html: the personal details the platform collects (name, phone ...), each shown as an
 * input, required ones checked. Kind, title and content go with them to wz/save.html; success
 * broadcasts "politicsissue.activity.shizhu.teltavia.com" so the list reloads.
 */
public class PoliticsIssueActivity extends BaseActivity {
    /** Kinds in the order the list's kind filter sends them (1 to 4). */
    private static final String[] KINDS = {"建言献策", "投诉举报", "咨询求助", "其他"};

    private final List<WzAdd_back.WzAdditem> fields = new ArrayList<WzAdd_back.WzAdditem>();
    private final List<EditText> fieldInputs = new ArrayList<EditText>();
    private Spinner spKind;
    private EditText etTitle;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.politics_issue_activity);
        findViewById(R.id.politics_issue_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.politics_issue_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        spKind = (Spinner) findViewById(R.id.politics_issue_kind);
        spKind.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, KINDS));
        etTitle = (EditText) findViewById(R.id.politics_issue_title);
        etContent = (EditText) findViewById(R.id.politics_issue_content);
        LinearLayout llFields = (LinearLayout) findViewById(R.id.politics_issue_fields);
        String collectUserString = getIntent().getStringExtra("collectUserString");
        if (!TextUtils.isEmpty(collectUserString)) {
            try {
                WzAdd_back back = new Gson().fromJson(collectUserString, WzAdd_back.class);
                if (back != null && back.data != null) {
                    fields.addAll(back.data);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        for (WzAdd_back.WzAdditem item : fields) {
            EditText et = new EditText(this);
            et.setHint(item.isRequired == 1 ? item.name + "（必填）" : item.name);
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            llFields.addView(et, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            fieldInputs.add(et);
        }
    }

    private void submit() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            showToast("请填写标题和内容");
            return;
        }
        JsonObject collected = new JsonObject();
        for (int i = 0; i < fields.size(); i++) {
            String value = fieldInputs.get(i).getText().toString().trim();
            if (fields.get(i).isRequired == 1 && TextUtils.isEmpty(value)) {
                showToast("请填写" + fields.get(i).name);
                return;
            }
            collected.addProperty(String.valueOf(fields.get(i).id), value);
        }
        RequestParams params = new RequestParams(Net.URL + "wz/save.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("type", String.valueOf(spKind.getSelectedItemPosition() + 1));
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        params.addBodyParameter("collectInfo", collected.toString());
        params = HttpsUtils.setXtuilsHttps(params);
        showProgressDialog();
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                DataClass dc = new DataClass();
                dc.getDataClassFromStr(result);
                if (!TextUtils.isEmpty(dc.msg)) {
                    showToast(dc.msg);
                }
                if ("0".equals(dc.code)) {
                    sendBroadcast(new Intent("politicsissue.activity.shizhu.teltavia.com"));
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }
}
