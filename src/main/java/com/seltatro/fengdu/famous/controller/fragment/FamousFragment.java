/*
 * Shows the famous accounts of one column as a three-wide grid inside a FrameLayout, with a status
 * text laid over it. onCreateView builds the views and the adapter over the shared famous list,
 * then calls load(). load posts to mj/recommend.html through xUtils. On success the list is
 * refilled and the adapter notified. onFinished then sets the final empty text and hides it when
 * there are accounts.
 */
package com.seltatro.fengdu.famous.controller.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.famous.adapter.FamousMyConcernedAdapter;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * The famous accounts column (template MINGJIA_PLF): the accounts of mj/recommend.html for the
 * column, in a grid; a tap opens the account's column.
 */
@SuppressLint("ValidFragment")
public class FamousFragment extends Fragment {

    /**
     * columnId is never null: the constructor turns null into "", and it is sent as is.
     */
    private final String columnId;
    private final ArrayList<RecommendDataClass.RecommendDataListInfo> famous = new ArrayList<>();
    private FamousMyConcernedAdapter adapter;
    private TextView emptyView;

    /**
     * The system recreates fragments through the no-argument constructor, so a restored fragment
     * asks with an empty columnId.
     */
    public FamousFragment() {
        this("");
    }

    public FamousFragment(String columnId) {
        this.columnId = columnId == null ? "" : columnId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        RecyclerView grid = new RecyclerView(getActivity());
        // The grid is three items wide.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new FamousMyConcernedAdapter(getActivity(), famous);
        grid.setAdapter(adapter);
        // -1 is MATCH_PARENT, so the grid and the status text both fill the frame and the text
        // sits on top of the grid.
        root.addView(grid, new FrameLayout.LayoutParams(-1, -1));
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("加载中…");
        root.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
        // load runs on every onCreateView, so returning to the fragment fetches the accounts
        // again.
        load();
        return root;
    }

    private void load() {
        UserClass user = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "mj/recommend.html");
        params.addBodyParameter("v", "1");
        params.addBodyParameter("appId", Configs.appId);
        // A signed-out user sends empty sessionId and token rather than leaving the parameters
        // out.
        params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user == null || user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("columnId", columnId);
        // The empty lastSortNo and lastId ask for the first page only. Nothing here requests later
        // pages.
        params.addBodyParameter("lastSortNo", "");
        params.addBodyParameter("lastId", "");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                RecommendDataClass data = new RecommendDataClass();
                data.getDataClassFromStr(result);
                // The list is cleared only after a successful answer, so a failed request keeps
                // whatever was shown before (empty on first load).
                famous.clear();
                // A missing data object or dataList leaves the list empty instead of throwing.
                if (data.data != null && data.data.dataList != null) {
                    famous.addAll(data.data.dataList);
                }
                adapter.notifyDataSetChanged();
            }

            // onFinished runs after success and after failure alike, so the "加载中…" text always
            // gives way. Here "暂无名家" stays visible only while the list is empty.
            @Override
            public void onFinished() {
                emptyView.setText("暂无名家");
                emptyView.setVisibility(famous.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
