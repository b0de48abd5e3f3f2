/*
 * Shows one list of governance questions fetched from wz/list.html, reusing GovernanceListAdapter
 * for rows and taps. The whole list loads once in onCreate, without paging or refresh. Subclasses
 * change only the title and the posted type through the two protected hooks.
 */
package com.seltatro.fengdu.governance.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.governance.adapter.GovernanceListAdapter;
import com.seltatro.fengdu.governance.model.Back_WzList;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * "我的问政": the questions the logged-in user has put, from wz/list.html with type "my".
 */
public class GovernanceMyPoliticsActivity extends BaseActivity {
    /**
     * Owned here and shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps showing this same instance.
     */
    private final ArrayList<Back_WzList.WzListItem> listDatas = new ArrayList<Back_WzList.WzListItem>();
    private GovernanceListAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.governance_list_activity);
        ((TextView) findViewById(R.id.governance_list_title)).setText(getTitleText());
        findViewById(R.id.governance_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = (TextView) findViewById(R.id.governance_list_empty);
        ListView listView = (ListView) findViewById(R.id.governance_list_listview);
        adapter = new GovernanceListAdapter(this, listDatas);
        listView.setAdapter(adapter);
        // The empty view doubles as the message area: its text becomes the server's msg or the
        // error text when no rows arrive.
        listView.setEmptyView(tvEmpty);
        load();
    }

    protected String getTitleText() {
        return "我的问政";
    }

    /** The list type sent to wz/list.html. */
    protected String getListType() {
        return "my";
    }

    private void load() {
        RequestParams params = new RequestParams(Net.URL + "wz/list.html");
        params.addBodyParameter("appId", Configs.appId);
        // Session id and token are taken from the stored user at request time.
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("type", getListType());
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                Back_WzList back = new Gson().fromJson(result, Back_WzList.class);
                // Cleared before the check, so an answer without dataList empties the list. If
                // that answer carries msg, for example data null and msg "x", the empty view then
                // shows "x".
                listDatas.clear();
                if (back != null && back.data != null && back.data.dataList != null) {
                    listDatas.addAll(back.data.dataList);
                } else if (back != null && back.msg != null) {
                    tvEmpty.setText(back.msg);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure leaves the list untouched and only sets the empty-view text.
                tvEmpty.setText(Configs.INTENT_ERROR);
            }
        });
    }
}
