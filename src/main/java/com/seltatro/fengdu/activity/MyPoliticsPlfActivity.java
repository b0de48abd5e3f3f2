package com.seltatro.fengdu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.adapter.PoliticsHomeAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.utils.JsonUtil;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.PoliticsHomeVo;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的政务平台": the questions the logged-in user has posted (wz/list.html with type "my"); a
 * tap opens the question in PoliticsDetailsActivity.
 */
public class MyPoliticsPlfActivity extends BaseActivity {
    private final List<PoliticsHomeVo> list = new ArrayList<PoliticsHomeVo>();
    private PoliticsHomeAdapter adapter;
    private TextView tvEmpty;
    /** The list fragment that takes this page's search text, when one is hosted. */
    private com.seltatro.fengdu.interfacer.FmToAcDataInterface fragmentDataInterface;

    public void setFragmentDataInterface(com.seltatro.fengdu.interfacer.FmToAcDataInterface fragmentDataInterface) {
        this.fragmentDataInterface = fragmentDataInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.governance_list_activity);
        ((TextView) findViewById(R.id.governance_list_title)).setText("我的政务平台");
        findViewById(R.id.governance_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvEmpty = (TextView) findViewById(R.id.governance_list_empty);
        ListView listView = (ListView) findViewById(R.id.governance_list_listview);
        adapter = new PoliticsHomeAdapter(this, list, R.layout.xlist_home_politics_item);
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PoliticsDetailsActivity.class);
                intent.putExtra("politcsdetail", list.get(position));
                startActivity(intent);
            }
        });
        load();
    }

    private void load() {
        RequestParams params = new RequestParams(Net.URL + "wz/list.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        params.addBodyParameter("token", Configs.getUserInfo().getToken());
        params.addBodyParameter("type", "my");
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    List<PoliticsHomeVo> page = JsonUtil.getListObject(PoliticsHomeVo.class, json.optJSONObject("data"), "dataList");
                    list.clear();
                    if (page != null) {
                        list.addAll(page);
                    } else {
                        tvEmpty.setText(json.optString("msg", "暂无内容"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                tvEmpty.setText(Configs.INTENT_ERROR);
            }
        });
    }
}
