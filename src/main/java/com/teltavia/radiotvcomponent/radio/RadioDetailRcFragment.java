/*
 * Displays one radio category's stations in a RecyclerView, either as a single list or as a
 * three-column grid, and reports item clicks as positions. The category and layout choice travel
 * through the argument bundle built in newInstance, are read back in onCreate, and are then used
 * in initView to build the adapter over the same station list. A click reaches the caller only if
 * a CommonInterface has been set.
 */
package com.teltavia.radiotvcomponent.radio;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltavia.basecomponet.base.BaseFragment;
import com.teltavia.basecomponet.interfacer.CommonInterface;
import com.teltavia.radiotvcomponent.R;
import com.teltavia.radiotvcomponent.entity.RadioDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台新闻列表
 */

public class RadioDetailRcFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener{


    private RecyclerView mRc;

    /**
     * Starts empty so the adapter still has a list when the arguments carry no category; onCreate
     * replaces it with the category's own list.
     */
    private List<RadioDataBean.DataListBean.RadioBean> mRadioData = new ArrayList<>();

//    0 表示列表，其他值表示表格布局
    private int mLayoutDirection = 0;

    private RadioDataBean.DataListBean mData;

    private String mTitle;

    private RadioItemRcAdapter mAdapter;

    @Deprecated
    private boolean isDivider = false;

    /**
     * Returns null until initView has built the adapter.
     */
    public RadioItemRcAdapter getAdapter() {
        return mAdapter;
    }

    private CommonInterface itemClickLitener;

    public void setItemClickLitener(CommonInterface itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Delegates with the divider flag set to false.
     */
    public static RadioDetailRcFragment newInstance(RadioDataBean.DataListBean data, int layoutDirection) {
        return newInstance(data, layoutDirection, false);
    }

    public static RadioDetailRcFragment newInstance(RadioDataBean.DataListBean data, int layoutDirection, boolean isDivider) {

        Bundle args = new Bundle();
        RadioDetailRcFragment fragment = new RadioDetailRcFragment();
        fragment.setArguments(args);
        // These keys must match the strings read back in onCreate.
        args.putBoolean("isDivider", isDivider);
        args.putSerializable("data", data);
        args.putInt("layoutDirection", layoutDirection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay in place: a list layout and no stations.
        if(getArguments() != null){
            mLayoutDirection = getArguments().getInt("layoutDirection", 0);
            isDivider = getArguments().getBoolean("isDivider", false);
            mData = (RadioDataBean.DataListBean) getArguments().getSerializable("data");
            if(mData != null){
                mTitle = mData.getCategoryData().getCategoryName();
                // The adapter built in initView is given this same list object rather than a copy.
                mRadioData = mData.getDataList();
            }

        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.radio_detail_rc_fragment_layout;
    }

    @Override
    protected void initView() {
        mRc = mView.findViewById(R.id.radioItemRc);
        mAdapter = new RadioItemRcAdapter(R.layout.item_radio_layout, mRadioData);
        // A layout manager is set in code only when the root view's tag is missing or differs from
        // the layout_by_xml string. For example, an untagged view with layoutDirection 1 gets a
        // GridLayoutManager with 3 columns. The variable can hold either manager because
        // GridLayoutManager extends LinearLayoutManager.
        if(mView.getTag() == null || !mView.getTag().toString().equals(StringUtils.getString(R.string.layout_by_xml))) {
            LinearLayoutManager layoutManager;
            if (mLayoutDirection == 0) {
                layoutManager = new LinearLayoutManager(getContext());
            } else {
                layoutManager = new GridLayoutManager(getContext(), 3);
            }
            mRc.setLayoutManager(layoutManager);


        }
        // The adapter is bound after the layout manager has been chosen, and the click listener is
        // attached after binding.
        mAdapter.bindToRecyclerView(mRc);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the clicked position is passed on. Clicks are dropped while no listener is set.
        if(itemClickLitener != null){
            itemClickLitener.callback(position);
        }
    }
}
