/*
 * Shows one famous account's column: a header built from the account object passed in the Intent,
 * and below it a list of that account's articles. onCreate fills the header, attaches a
 * FamousListAdapter to the shared items list, and calls loadColumn with the account's id. The
 * answer from mj/columnList.html replaces the list contents and decides whether the empty text
 * shows. Without the account extra the screen closes at once.
 */
package com.seltatro.fengdu.famous.controller.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.famous.adapter.FamousListAdapter;
import com.seltatro.fengdu.famous.dataclass.MJListItem;
import com.seltatro.fengdu.famous.dataclass.MJListResult;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A famous account's column (opened from FamousMyConcernedAdapter with the account as
 * "recommendData"): its picture, name and category above the articles it wrote.
 */
public class FamousSpecialColumnActivity extends BaseActivity {

    /**
     * This list is shared with the adapter. It is changed only in place, so the adapter always
     * sees the current contents.
     */
    private final ArrayList<MJListItem> items = new ArrayList<MJListItem>();
    private FamousListAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famous_special_column_activity);
        setLeftClick();
        // The cast expects the exact Serializable type FamousMyConcernedAdapter puts in the extra.
        // Any other object under "recommendData" throws ClassCastException.
        RecommendDataClass.RecommendDataListInfo account =
                (RecommendDataClass.RecommendDataListInfo) getIntent().getSerializableExtra("recommendData");
        // A missing extra ends the screen before any view is filled or any request is sent.
        if (account == null) {
            finish();
            return;
        }
        setTitle(account.nickname);
        ((TextView) findViewById(R.id.famous_column_name)).setText(account.nickname);
        ((TextView) findViewById(R.id.famous_column_category)).setText(account.categoryName);
        // An empty or null avatar skips the image load and leaves whatever the layout shows.
        if (!TextUtils.isEmpty(account.avatar)) {
            ImageLoader.getInstance().displayImage(account.avatar, (CircleImageView) findViewById(R.id.famous_column_avatar));
        }
        tvEmpty = (TextView) findViewById(R.id.famous_column_empty);
        ListView listView = (ListView) findViewById(R.id.famous_column_list);
        adapter = new FamousListAdapter(this, items, true, "");
        listView.setAdapter(adapter);
        // The account's id is sent as userId, so the column lists articles written by that
        // account.
        loadColumn(account.id);
    }

    private void loadColumn(String userId) {
        // mParams is the params map inherited from BaseActivity. It is replaced on each call, so
        // an earlier request's values are not carried over.
        mParams = new HashMap<String, String>();
        mParams.put("appId", Configs.appId);
        mParams.put("userId", userId);
        HttpHelper.getInstance().post(this, Net.URL + "mj/columnList.html", mParams, new HttpCallBack<MJListResult>() {
            @Override
            public void onSuccess(MJListResult result) {
                // A negative code is taken as a failure: the server's message is toasted and the
                // list and empty text stay as they were.
                if (result.getCode() < 0) {
                    showToast(result.getMessage());
                    return;
                }
                // Clearing before adding makes each answer replace the list rather than append to
                // it. getData never returns null, so an empty answer just empties the list.
                items.clear();
                items.addAll(result.getData());
                adapter.notifyDataSetChanged();
                // The empty text shows only after a successful answer with no articles. Until then
                // its state is whatever the layout sets.
                tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
