/*
 * Shows a column's live-news list with four status tabs and pull-to-refresh and load-more paging.
 * onCreateView builds the view once, wires the tabs and SmartRefreshLayout listeners, then calls
 * autoRefresh, which runs onRefresh and from there getNewsList. getNewsList posts the column id,
 * the status filter held in mType and a cursor taken from the last loaded item. CallBackNewsList
 * hands the parsed page to dealNewsListData, which replaces or appends to mList, the list the
 * adapter shows. A tab tap goes through onClick to setClassify, which changes mType and
 * currentPos, restyles the tabs and refreshes again, so every request reads the current filter.
 */
package com.seltatro.fengdu.fragement;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.adapter.LiveQuickAdapter;
import com.seltatro.fengdu.bean.response.UserMessageDataClass;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SingleClickUtil;
import com.seltatro.fengdu.webview.model.IntentManager;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiveFragment extends BaseFragement implements View.OnClickListener {

    View mView;
    TextView rtv_all;
    TextView rtv_liveing;
    TextView rtv_live_notice;
    TextView rtv_live_end;
    /**
     * Index of the selected tab in mViews, 0 to 3; it starts at 0, so a first tap on rtv_all is
     * ignored by setClassify.
     */
    int currentPos = 0;
    /**
     * Sent as statusLabel only when non-empty; the empty value stands for the all tab and applies
     * no status filter.
     */
    String mType = "";//1：直播预告，2：正在直播，3：直播结束

    /**
     * Tabs are added in the order all, notice, live, ended, so an index here equals the pos that
     * setClassify receives for that tab.
     */
    List<TextView> mViews;
    LinearLayout ll_head;
    LinearLayout ll_head_1;
    LinearLayout ll_head_2;
    LinearLayout ll_head_3;
    LinearLayout ll_head_4;
    LinearLayout ll_head_5;

    private UserMessageDataClass mUserMessageDataClass;
    RecyclerView mXRecyclerView;
    LiveQuickAdapter mAdapter;
    /**
     * Handed to the adapter once and afterwards only cleared and refilled in place, so the adapter
     * keeps showing the same list object.
     */
    List<NewListItemDataClass.NewListInfo> mList;
    GetColumnRequestDataClass.ColumnsInfo mColumnsInfo;
    SmartRefreshLayout smartRefreshLayout;
    View view_line;

    /**
     * Stores the column in the arguments under "ColumnsInfo"; onCreateView reads it back from
     * there, so the column must be supplied this way.
     */
    public static LiveFragment getInstance(GetColumnRequestDataClass.ColumnsInfo mColumnsInfo) {
        LiveFragment mTabFragement = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ColumnsInfo", mColumnsInfo);
        mTabFragement.setArguments(bundle);
        return mTabFragement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in mView, so lookups, listener wiring and the first
        // autoRefresh run only on the first call; later calls reuse the same view, adapter and
        // list.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_live, container, false);
            mColumnsInfo = (GetColumnRequestDataClass.ColumnsInfo) getArguments().getSerializable("ColumnsInfo");
            mUserMessageDataClass = BaseTools.getInstance().getSessionIdAndToken(getActivity());
            rtv_all = (TextView) mView.findViewById(R.id.rtv_all);
            rtv_all.setOnClickListener(this);
            rtv_liveing = (TextView) mView.findViewById(R.id.rtv_liveing);
            rtv_liveing.setOnClickListener(this);
            rtv_live_notice = (TextView) mView.findViewById(R.id.rtv_live_notice);
            rtv_live_notice.setOnClickListener(this);
            rtv_live_end = (TextView) mView.findViewById(R.id.rtv_live_end);
            rtv_live_end.setOnClickListener(this);

            mViews = new ArrayList<>();
            mViews.add(rtv_all);
            mViews.add(rtv_live_notice);
            mViews.add(rtv_liveing);
            mViews.add(rtv_live_end);
            mXRecyclerView = (RecyclerView) mView.findViewById(R.id.xrv);
            smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
            smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            // A refresh empties the list and the adapter before checking the network, so stale
            // rows disappear even when offline; offline it only shows a toast and stops the
            // spinners.
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    if (mList != null) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (!BaseActivity.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
                        stopLoadAndRegresh();
                        return;
                    }

                    // Empty cursor values ask for the first page; isAdd false makes the callback
                    // replace rather than append.
                    getNewsList(false, "", "", "");
                }
            });
            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if (!BaseActivity.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
                        stopLoadAndRegresh();
                        return;
                    }
                    // The last item's id, sortNo and onlineTime form the cursor for the next page;
                    // with an empty list nothing is requested, and the footer is finished right
                    // away.
                    if (mList != null && mList.size() > 0) {
                        getNewsList(true, mList.get(mList.size() - 1).id, mList.get(mList.size() - 1).sortNo,
                                mList.get(mList.size() - 1).onlineTime);
                    } else {
                        stopLoadAndRegresh();
                    }
                }
            });
            view_line = mView.findViewById(R.id.view_line);

            mList = new ArrayList<>();
            mAdapter = new LiveQuickAdapter(mList);
            // Item taps open the tapped item in the X5 web view; negative positions and repeated
            // fast taps are ignored.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (position < 0)
                        return;
                    if (mList == null || mList.size() < position)
                        return;
                    if (!SingleClickUtil.isNotFastClick())
                        return;
                    if (mList != null && mList.size() > position) {
                        WebViewIntentParam intentParam = new WebViewIntentParam();
                        intentParam.setHideTop(false);
                        intentParam.setHideBottom(false);
                        // Items of type "4" or "2" show the top "more" control; items with
                        // contextType "7" hide the collect button and show comments.
                        if(!TextUtils.isEmpty(mList.get(position).type) && (mList.get(position).type.equals("4")||mList.get(position).type.equals("2"))){
                            intentParam.setHideTopMore(false);
                        }
                        if((!TextUtils.isEmpty(mList.get(position).contextType)) && mList.get(position).contextType.equals("7")){
                            intentParam.setHideBottomCollect(true);
                            intentParam.setHideBottomComment(false);
                        }
                        IntentManager.intentToX5WebView(mContext, intentParam, mList.get(position));
                    }
                }
            });

            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(mContext);
            mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            mXRecyclerView.setLayoutManager(mLayoutManager1);
            mXRecyclerView.setAdapter(mAdapter);

            // Starts the first load through the onRefresh listener above.
            smartRefreshLayout.autoRefresh();
        }
        // The cached view may still be attached to an earlier container; detaching it lets the
        // framework add it again without a parent conflict.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        return mView;

    }

    /**
     * Builds and posts one page request. isAdd only reaches the callback, where it chooses append
     * or replace; id, sortNo and onlineTime are the cursor, all empty for the first page.
     */
    private void getNewsList(boolean isAdd, String id, String sortNo, String onlineTime) {

        RequestParams params = new RequestParams(Net.URL + "info/liveNews.html");

        params.addBodyParameter("appId", Configs.appId);
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        // Session id and token are read from Configs.getUserInfo(), but they are sent only when
        // the local user table has a row with id 1.
        if (userClass != null) {
            params.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
            params.addBodyParameter("token", Configs.getUserInfo().getToken());
        }
        // On the all tab mType is empty, so statusLabel is left out of the request entirely.
        if (!TextUtils.isEmpty(mType)) {
            params.addBodyParameter("statusLabel", mType);
        }
        params.addBodyParameter("columnId", mColumnsInfo.id);
        params.addBodyParameter("v", "4");
        params.addBodyParameter("lastId", id);
        params.addBodyParameter("lastSortNo", sortNo);
        params.addBodyParameter("lastOnlineTime", onlineTime);
        params.addBodyParameter("isCarousel", "false");

        RequestParams params2 = HttpsUtils.setXtuilsHttps(params);

        x.http().post(params2, new CallBackNewsList(isAdd));

    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any tab change.
        if (!SingleClickUtil.isNotFastClick())
            return;
        // Example: tapping rtv_liveing calls setClassify(2), which sets mType to "2" and
        // highlights mViews.get(2), which is rtv_liveing.
        switch (v.getId()) {
            case R.id.rtv_all:
                setClassify(0);
                break;
            case R.id.rtv_live_end:
                setClassify(3);
                break;
            case R.id.rtv_live_notice:
                setClassify(1);
                break;
            case R.id.rtv_liveing:
                setClassify(2);
                break;
        }
    }

    private void setClassify(int pos) {
        // Re-selecting the current tab returns early, so no restyle and no extra request.
        if (currentPos == pos)
            return;
        currentPos = pos;
        switch (pos) {
            case 0:
                mType = "";
                break;
            case 1:
                mType = "1";
                break;
            case 2:
                mType = "2";
                break;
            case 3:
                mType = "3";
                break;
        }

        // Restyles every tab: the one at pos gets the selected background, white text and 15sp,
        // the others the unselected background and colour at 14sp.
        for (int mm = 0; mm < mViews.size(); mm++) {
            if (mViews.get(mm) != null) {
                TextView temp = mViews.get(mm);
                if (mm == pos) {
                    //选中状态
                    temp.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_live_sel_bg));
                    temp.setTextColor(getResources().getColor(R.color.white));
                    temp.setTextSize(15);
                } else {
                    //未选中状态
                    temp.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_live_unsel_bg));
                    temp.setTextColor(getResources().getColor(R.color.activity_unsel_text));
                    temp.setTextSize(14);
                }
            }
        }

        // Reloads from the first page with the new mType; onRefresh clears the old rows first.
        smartRefreshLayout.autoRefresh();

    }

    private class CallBackNewsList extends MainCallBack {

        private boolean isAdd = false;//是否是上拉加载更多的，false：否，true：是

        public CallBackNewsList(boolean isadd) {
            this.isAdd = isadd;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {

        }

        /**
         * Stops both spinners and dismisses the progress dialog once the request ends.
         */
        @Override
        public void onFinished() {
            stopLoadAndRegresh();
            dismissProgressDialog();
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {

        }

        @Override
        public void onMySuccess(String response) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(response);
            // Because && binds tighter than ||, the toast appears when news is null, or when a
            // load-more page is empty; an empty first page shows no toast.
            if (nlidc.data.news == null || nlidc.data.news.size() == 0 && isAdd) {
                BaseTools.getInstance().showToast(mContext, Configs.noMoreDataInterface);
            }
            // Called even for a null or empty page, so a refresh still clears mList.
            dealNewsListData(nlidc.data.news, isAdd);
        }

        @Override
        public void onStarted() {
            if (mList != null) {
                mList.size();
            }
        }

        @Override
        public void onWaiting() {

        }
    }

    /**
     * Replace mode clears mList first; the adapter is notified only when rows are added. Example:
     * with 10 rows, a load-more returning 5 leaves 15, a refresh returning 5 leaves 5.
     */
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> list, boolean isAdd) {
        if (!isAdd)
            mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used after every request and on offline or empty-list exits, so it ends whichever gesture
     * started the load.
     */
    private void stopLoadAndRegresh() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The returned value is not kept; mUserMessageDataClass still holds the one read in
        // onCreateView.
        BaseTools.getInstance().getSessionIdAndToken(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
