/*
 * Builds the points mall's front page as a fragment. onCreateView inflates the layout, wires the
 * back button and attaches an adapter over mShopLists, then getIndex posts the session fields to
 * the index page. The reply's sections refill mShopLists in place, and the adapter and empty view
 * are refreshed from it. A section's "more" tap comes back through onMoreClick, which opens that
 * category's list screen.
 */
package com.seltatro.fengdu.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.mall.adapter.MallMainListAdapter;
import com.seltatro.fengdu.mall.inf.MallMainMoreClick;
import com.seltatro.fengdu.mall.vo.index.MallIndexResult;
import com.seltatro.fengdu.mall.vo.index.ShopList;
import com.seltatro.fengdu.net.Net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The points mall's front page: its sections (mall/index.html), each a title, a goods grid and,
 * where the section has a category page, a "more" link to it.
 */
public class MallMainFragment extends BaseFragement implements MallMainMoreClick {

    /**
     * Shared with the adapter and only cleared and refilled, never replaced, so the adapter keeps
     * pointing at the current sections.
     */
    private final List<ShopList> mShopLists = new ArrayList<>();
    private MallMainListAdapter mAdapter;
    /**
     * Shown whenever mShopLists ends up empty, after both a reply and a failure.
     */
    private TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_main_fragment, container, false);
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.tv_top_title)).setText("积分商城");
        ListView listView = view.findViewById(R.id.mall_main_list);
        mEmptyView = view.findViewById(R.id.mall_main_empty);
        // The fragment receives the adapter's "more" taps as its MallMainMoreClick.
        mAdapter = new MallMainListAdapter(getActivity(), mShopLists, this);
        listView.setAdapter(mAdapter);
        // Runs on every view creation, so a recreated view loads the page again.
        getIndex();
        return view;
    }

    private void getIndex() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Configs.appId);
        params.put("sessionId", Configs.getUserInfo().getSessionId());
        params.put("token", Configs.getUserInfo().getToken());
        showProgressDialog();
        HttpHelper.getInstance().post(getActivity(), Net.URL + "mall/index.html", params, new HttpCallBack<MallIndexResult>() {
            @Override
            public void onSuccess(MallIndexResult result) {
                // Dismissed before the isAdded check, so the dialog closes even when the fragment
                // has already left its activity.
                dismissProgressDialog();
                // Once detached, the fragment has no activity to draw on, so the reply is dropped.
                if (!isAdded()) {
                    return;
                }
                // Cleared before the code is checked, so an error reply empties the page and shows
                // the empty view.
                mShopLists.clear();
                // The code is a string here and only "0" counts as success. A null result leaves
                // the list empty and shows no toast.
                if (result != null && "0".equals(result.getCode()) && result.getData() != null) {
                    mShopLists.addAll(result.getData().getShopList());
                    // The adapter also gets the whole front page, not just the sections.
                    mAdapter.setMallIndexInfo(result.getData());
                } else if (result != null) {
                    showToast(result.getMsg());
                }
                mAdapter.refrestAdapter(mShopLists);
                mEmptyView.setVisibility(mShopLists.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                dismissProgressDialog();
                if (isAdded()) {
                    // On failure mShopLists is not cleared, so sections from an earlier successful
                    // load stay on screen.
                    mEmptyView.setVisibility(mShopLists.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onMoreClick(String configCommonTypeName, String configCommonTypeId) {
        // The section's category id and name travel as extras under the same keys the listener
        // receives them with.
        Intent intent = new Intent(getActivity(), com.seltatro.fengdu.mall.activity.MallClassifyListActivity.class);
        intent.putExtra("configCommonTypeId", configCommonTypeId);
        intent.putExtra("configCommonTypeName", configCommonTypeName);
        // resolveActivity is null when nothing can handle the intent; a toast is shown then
        // instead of a crash from startActivity.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showToast("该分类暂不可用");
        }
    }
}
