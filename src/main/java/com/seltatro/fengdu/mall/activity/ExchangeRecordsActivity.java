/*
 * Shows the user's exchange records in a list that supports pull-to-refresh and load-more.
 * getConsumeLog posts the session with a lastId cursor: an empty lastId loads the first page,
 * which onCreate and onRefresh use, while onLoadMore passes the id of the last record held.
 * exchangeInfos is the single list shared with the adapter; a refresh replaces its contents and a
 * load-more appends to them. Each response and each offline attempt stops both list indicators.
 */
package com.seltatro.fengdu.mall.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.common.ActContainer;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.control.ThemeSkin;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.mall.adapter.ExchangeRecordsAdapter;
import com.seltatro.fengdu.mall.vo.ExchangeRecords;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.TopBarView;
import com.seltatro.fengdu.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description :消费记录
 */
public class ExchangeRecordsActivity extends BaseActivity implements XListView.IXListViewListener {

    private TopBarView topBarView;

    private XListView xListView;

    /**
     * Backs the adapter; it is changed in place and handed to refreshAdapter again after each
     * load.
     */
    private List<ExchangeRecords.ExchangeInfo> exchangeInfos = new ArrayList<ExchangeRecords.ExchangeInfo>();

    private UserClass userInfo;

    private ExchangeRecordsAdapter recordsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActContainer.getInstance().addActivity(this);
        setContentView(R.layout.mall_exchange_records);
        initWidget();
        setEventListener();
        getConsumeLog(false, "");
    }

    private void initWidget() {
        topBarView = (TopBarView) findViewById(R.id.mall_exchange_records_top_bar_view);
        this.topBarView.addMainTopBarView(this, ThemeSkin.mallExchange);

        xListView = (XListView) viewById(R.id.mall_exchange_records_list_view);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer starts hidden and stopLoadAndRefresh hides it again after each load.
        xListView.mFooterView.hide();
        recordsAdapter = new ExchangeRecordsAdapter(this, exchangeInfos);
        xListView.setAdapter(recordsAdapter);
    }

    private void setEventListener() {
        xListView.setXListViewListener(this);
    }

    private void getConsumeLog(final boolean isLoadMore, String lastId) {
        // 获取用户登录信息
        UserDao mUser = new UserDao(this);
        // userInfo is read again from UserDao row 1 on every request.
        userInfo = mUser.queryForId(1);

        mParams = new HashMap<String, String>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("sessionId", userInfo.getSessionId());
        mParams.put("token", userInfo.getToken());
        mParams.put("lastId", lastId);
        HttpHelper.getInstance().post(null, Net.MALL_GET_CONSUME_LOG, mParams,
                new HttpCallBack<ExchangeRecords>() {
                    @Override
                    public void onSuccess(ExchangeRecords entity) {
                        stopLoadAndRefresh(xListView);
                        // A null or empty page leaves the list untouched, even on a refresh, and
                        // only shows a toast.
                        if ( entity.getData() == null) {
                            showToast("没有更多数据");
                        } else if ( entity.getData().size() == 0 ) {
                            showToast("没有更多数据");
                        } else {
                            // A refresh clears the old records first; a load-more keeps them, so
                            // the new page is appended after the last record.
                            if ( !isLoadMore ) {
                                exchangeInfos.clear();
                            }
                            exchangeInfos.addAll(entity.getData());
                            recordsAdapter.refreshAdapter(exchangeInfos);
                        }
                    }

                    @Override
                    public void onFailure(String strMsg) {
                        stopLoadAndRefresh(xListView);
                    }
                });
    }

    @Override
    public void onRefresh() {
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
            stopLoadAndRefresh(xListView);
            return;
        }
        getConsumeLog(false, "");
    }

    @Override
    public void onLoadMore() {
        if (!isNetworkAvailable(this)) {
            Toast.makeText(this, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
            stopLoadAndRefresh(xListView);
            return;
        }
        // 加载更多时取最后一条数据的ID
        String lastId;
        if (exchangeInfos.size() == 0) {
            lastId = "";
        } else {
            // Example: with 20 records loaded, lastId is the id of exchangeInfos.get(19); with
            // none loaded it is "", which requests the first page again.
            lastId = exchangeInfos.get(exchangeInfos.size() - 1).getId();
        }
        getConsumeLog(true, lastId);
    }

    private void stopLoadAndRefresh(XListView xListView) {
        // Any exception from the list view is printed, not rethrown.
        try
        {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.mFooterView.hide();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
