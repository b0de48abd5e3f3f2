/*
 * Lists the current user's politics entries with pull-to-refresh, paging and a search query
 * supplied by the host activity. onCreateView registers the fragment with the host as its
 * FmToAcDataInterface, builds the XListView and adapter in init, loads the first page and wires
 * the list listeners. requireData posts the query and a lastId cursor, and CallBack merges the
 * parsed dataList into pliticsHomeVos, the list the adapter shows. A broadcast registered in
 * onActivityCreated and the host's isChange(true) both reload the first page with the current
 * query. onDestroy unregisters that receiver.
 */
package com.seltatro.fengdu.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.MyPoliticsPlfActivity;
import com.seltatro.fengdu.activity.PoliticsDetailsActivity;
import com.seltatro.fengdu.adapter.MyPoliticsAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.utils.JsonUtil;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.PoliticsHomeVo;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.FmToAcDataInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPolictsFragment extends BaseFragement implements FmToAcDataInterface {

    private View view;

    XListView xListView;

    /**
     * Rows shown by the adapter; they are cleared and appended in place.
     */
    private List<PoliticsHomeVo> pliticsHomeVos;
    /**
     * Holds only the most recently parsed page before its items are copied into pliticsHomeVos.
     */
    private List<PoliticsHomeVo> tempPliticsHomeVos;
    MyPoliticsAdapter myPoliticsAdapter;

    /**
     * Set by transmitData and reused by every refresh, load-more and broadcast reload.
     */
    private String query = "";// 查询条件
    private boolean isFullScreen = false;
    private PoliticsReceiver politicsReceiver;
    /**
     * Token from the last request that found a stored user; a non-empty value enables the "no more
     * data" toast.
     */
    private String token = "";

    /**
     * Passed to the activity's startActivityForResult, so the result comes back to the host
     * activity, not to this fragment.
     */
    public final int WANTPOLIT_BACK_SUCESS = 291;// 详情界面的请求码

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action reloads the list through PoliticsReceiver.
        intentFilter.addAction("mypolictsFragment.activity.shizhu.teltavia.com");
        politicsReceiver = new PoliticsReceiver();
        getActivity().registerReceiver(politicsReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so the host link, the first request and the listeners are set up
        // only on the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.mypolitics_frgment, container, false);
            ((MyPoliticsPlfActivity) getActivity()).setFragmentDataInterface(this);
            init(view);
            // First page: replace mode, empty query and empty cursor.
            requireData(false,"","");
            xlistViewEvent();
        }
        // Detaches the cached view from an earlier container so the framework can add it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        mContext.unregisterReceiver(politicsReceiver);
    }

    private void init(View view) {
        pliticsHomeVos = new ArrayList<>();
        xListView = (XListView) view.findViewById(R.id.mypolicts_xlistview);
        myPoliticsAdapter = new MyPoliticsAdapter(mContext,pliticsHomeVos,R.layout.xlist_home_politics_item);
        xListView.setPullRefreshEnable(true);
        // The footer is hidden straight away and again after each load in stopLoadAndRefresh.
        xListView.setPullLoadEnable(true);//底部显示提示
        xListView.mFooterView.hide();
        xListView.setAdapter(myPoliticsAdapter);
    }

    /**
     * 请求数据
     */
    private void requireData(boolean isAdd, String query, String lastId){
        // isAdd chooses append or replace in CallBack, and lastId is empty for the first page. The
        // user row with id 1 supplies session id and token, and both are sent as empty strings
        // when that row is absent.
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "wz/myList.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", userClass == null ? "" : userClass.getSessionId());
        if(userClass == null)
            params.addBodyParameter("token","");
        else{
            params.addBodyParameter("token",userClass.getToken());
            // Updated only when a user exists; with no user the field keeps the value from an
            // earlier request.
            token = userClass.getToken();
        }
        params.addBodyParameter("lastId",lastId);
        params.addBodyParameter("query",query);


        RequestParams params2 = HttpsUtils.setXtuilsHttps(params);

        x.http().post(params2, new CallBack(isAdd));
    }

    /**
     * 解析返回的数据
     *
     */
    public class CallBack extends MainCallBack {

        /**
         * True for load-more pages, which append instead of replacing.
         */
        private boolean isAdd = false;

        public CallBack(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public void onFinished() {
            dismissProgressDialog();
            stopLoadAndRefresh();//停止滑动
        }

        @Override
        public void onStarted() {
            showProgressDialog();//显示加载框
        }

        @Override
        public void onMySuccess(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A response without a "data" key leaves the list unchanged.
                if (jsonObject.has("data")) {// 是否有此数据key
                    tempPliticsHomeVos = JsonUtil.getListObject(PoliticsHomeVo.class, jsonObject.getJSONObject("data"), "dataList");
                    // Replace mode clears the old rows before adding, so an empty first page
                    // leaves the list empty.
                    if (!isAdd && pliticsHomeVos != null && pliticsHomeVos.size() > 0) {
                        pliticsHomeVos.clear();
                        myPoliticsAdapter.notifyDataSetChanged();
                    }
                    if (tempPliticsHomeVos != null && tempPliticsHomeVos.size() >= 1) {
                        for (int i = 0; i < tempPliticsHomeVos.size(); i++) {
                            pliticsHomeVos.add(tempPliticsHomeVos.get(i));
                        }
                        myPoliticsAdapter.notifyDataSetChanged();
                    } else {
                        // The toast shows only when a stored token exists.
                        if(!TextUtils.isEmpty(token)){
                            Toast.makeText(mContext,"没有更多数据",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                // Parse failures are printed and the list keeps its current rows.
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
        }

        @Override
        public void onError(Throwable e, boolean isOnCallback) {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onWaiting() {
        }
    }

    /**
     * 为true时按当前查询条件重新请求数据
     *
     * @param token
     */
    @Override
    public void isChange(boolean token) {
        // Example: the host calls transmitData("abc") and then isChange(true); the reload sends
        // query "abc". Calling them in the reverse order would send the old query.
        if (token) {
            // 请求数据
            requireData(false,query,"");// 请求数据网络
        }
    }

    /**
     * 接收检索的数据
     *
     */
    @Override
    public void transmitData(String data) {
        // Only stores the query; nothing is requested until isChange, a refresh or a broadcast.
        query = data;
    }

    /**
     * 点击跳转详情界面
     *
     */
    private void xlistViewEvent() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The item is read through the list's own adapter rather than from pliticsHomeVos,
                // and null items are skipped.
                Object itremObject = parent.getAdapter().getItem(position);
                if (itremObject != null) {
                    Intent intentPlitics = new Intent(mContext, PoliticsDetailsActivity.class);// 跳转详情界面
                    intentPlitics.putExtra("politcsdetail", (PoliticsHomeVo) itremObject);// 把item实体类传到详情界面
                    getActivity().startActivityForResult(intentPlitics, WANTPOLIT_BACK_SUCESS);// 开启activity界面是跳转到详情界面
                }
            }
        });

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                requireData(false,query,"");
            }

            @Override
            public void onLoadMore() {
                // The cursor is the last row's id; with no rows it stays empty, and the request
                // then fetches the first page in append mode.
                String lastId = "";
                if(pliticsHomeVos != null && pliticsHomeVos.size() > 0){
                    lastId = String.valueOf(pliticsHomeVos.get(pliticsHomeVos.size() - 1).getId());
                }
                requireData(true,query,lastId);
            }
        });

        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > visibleItemCount) {
                    isFullScreen = true;
                }
            }
        });

        // 点击XListView隐藏键盘
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch; returning false leaves scrolling and item
                // clicks to the list.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * 动态注册的广播，收到后重新请求数据
     *
     */
    class PoliticsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the first page with the current query; the notify only redraws the current
            // rows, because the reply arrives later.
            requireData(false,query,"");
            myPoliticsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止刷新
     */
    private void stopLoadAndRefresh(){
        // Ends both gestures and hides the footer again after each request.
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.mFooterView.hide();
    }
}
