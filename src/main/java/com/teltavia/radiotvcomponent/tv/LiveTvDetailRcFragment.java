/*
 * Shows one category's channels from a RadioDataBean.DataListBean in a RecyclerView and reports
 * taps to the screen that owns it. A factory puts the bean, a layout choice and a divider flag
 * into the fragment arguments. onCreate unpacks them, initView builds the RadioItemRcAdapter over
 * the channel list and picks the LayoutManager, and onItemClick forwards the tapped position to
 * the CommonInterface set through setItemClickLitener. The owning screen reaches the adapter
 * through getAdapter to move the highlight between pages.
 */
package com.teltavia.radiotvcomponent.tv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teltavia.basecomponet.base.BaseFragment;
import com.teltavia.basecomponet.interfacer.CommonInterface;
import com.teltavia.radiotvcomponent.R;
import com.teltavia.radiotvcomponent.entity.RadioDataBean;
import com.teltavia.radiotvcomponent.radio.RadioItemRcAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveTvDetailRcFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView mRc;
    private RadioItemRcAdapter mAdapter;
    private RadioDataBean.DataListBean mData;
    private String mTitle;//分类的标题
    private int mLayoutDirection = 0; //LayoutManager的方向  0为垂直的LinearLayoutManager，2为横向的LinearLayoutManager，其他为3列的GridLayoutManager
    private boolean isDivider = false;//item间是否需要分割线默认false
    private List<RadioDataBean.DataListBean.RadioBean> mLiveTvData = new ArrayList<>();

    /**
     * Returns null until initView has created the adapter, so callers may only use it once this
     * fragment's view exists.
     */
    public RadioItemRcAdapter getAdapter() {
        return mAdapter;
    }

    public void setItemClickLitener(CommonInterface itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    /**
     * Receives the tapped adapter position as an Integer; while it is null, taps are only logged.
     */
    private CommonInterface itemClickLitener;

    /**
     * Same as the three-argument factory, with dividers turned off.
     */
    public static LiveTvDetailRcFragment newInstance(RadioDataBean.DataListBean listBean, int layoutDirection) {
        return newInstance(listBean, layoutDirection, false);
    }

    public static LiveTvDetailRcFragment newInstance(RadioDataBean.DataListBean listBean, int layoutDirection, boolean isDivider) {
        Bundle args = new Bundle();
        LiveTvDetailRcFragment fragment = new LiveTvDetailRcFragment();
        fragment.setArguments(args);
        args.putSerializable("data", listBean);
        args.putBoolean("isDivider", isDivider);
        args.putInt("layoutDirection", layoutDirection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mLayoutDirection = getArguments().getInt("layoutDirection", 0);
            isDivider = getArguments().getBoolean("isDivider", false);
            // When no bean was passed, mLiveTvData keeps its empty list and the view shows no
            // items; when one was, the adapter later works on the list returned by the bean's
            // getDataList.
            mData = (RadioDataBean.DataListBean) getArguments().getSerializable("data");
            if (mData != null) {
                mTitle = mData.getCategoryData().getCategoryName();
                mLiveTvData = mData.getDataList();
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
        mAdapter = new RadioItemRcAdapter(R.layout.item_live_tv_layout, mLiveTvData);
        // A root view tagged with the layout_by_xml string keeps the LayoutManager declared in
        // XML. Otherwise 0 gives a vertical list, 2 a horizontal one, and any other value, such as
        // the default 1 that LiveTvFragment passes, a three-column grid.
        if (mView.getTag() != null && mView.getTag().toString().equals(StringUtils.getString(R.string.layout_by_xml))) {
            //布局由xml指定，这里不设置LayoutManager
        } else if (mLayoutDirection == 0) {
            //垂直列表
            mRc.setLayoutManager(new LinearLayoutManager(getContext()));
            if (isDivider) {
                mRc.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            }
        } else if (mLayoutDirection == 2) {
            //横向列表
            mRc.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            if (isDivider) {
                mRc.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
            }
        } else {
            //3列网格
            if (isDivider) {
                // In grid mode two dividers are added, one per axis, so lines separate both the
                // columns and the rows.
                mRc.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.HORIZONTAL));
                mRc.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
            }
            mRc.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
        // The adapter is attached only after the LayoutManager and decorations are chosen, and the
        // click listener is registered on it last.
        mAdapter.bindToRecyclerView(mRc);
        mAdapter.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The value passed on is the position within this category's list, which the owner uses to
        // index the same category's channel data.
        LogUtils.i("onItemClick: ");
        if (itemClickLitener != null) {
            itemClickLitener.callback(position);
        }
    }
}
