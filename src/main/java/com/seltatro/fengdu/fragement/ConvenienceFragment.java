/*
 * Shows a pull-to-refresh list of convenience entries grouped by type. getconvenience posts appId,
 * session id and token to the convenience endpoint. CallBack parses the reply into the flat list
 * and collects each distinct typeName into listclassification. getdata then builds one
 * ConvenienceDataInfo per type into list1, which the adapter displays. The three lists are shared
 * state: a refresh clears them before refilling, while the first load adds onto them, and the end
 * of every request stops the pull indicators.
 */
package com.seltatro.fengdu.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.adapter.MyListViewFragmentConvenienceAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.ConvenienceDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ConvenienceFragment extends BaseFragement implements View.OnClickListener {
    private MyListViewFragmentConvenienceAdapter adapter;
    private ArrayList<ArrayList<ConvenienceDataClass.ConvenienceInfo>> mItemList;

    private View mViewConvenience;
    private XListView listview_fragment_convenience2;
    /**
     * Flat list of every entry received; getdata groups from it.
     */
    private List<ConvenienceDataClass.ConvenienceInfo> list = new ArrayList<ConvenienceDataClass.ConvenienceInfo>();

    /**
     * Distinct typeName values in first-seen order; getdata builds one group per entry.
     */
    private List<String> listclassification;

    private ConvenienceDataClass.ConvenienceDataInfo convenienceDataInfo;
    /**
     * One group per type, in the order of listclassification; this is the list the adapter shows.
     */
    private List<ConvenienceDataClass.ConvenienceDataInfo> list1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused when the view is recreated, so
        // the first request is also sent only from here.
        if (null == mViewConvenience) {
            mViewConvenience = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_convenience, null);
            View convenience = mViewConvenience.findViewById(R.id.title_convenience);
            convenience.setVisibility(View.GONE);
            listview_fragment_convenience2 = (XListView) mViewConvenience.findViewById(R.id.listview_fragment_convenience2);
            initControl();
        }
        // A reused view may still be attached to the previous container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) mViewConvenience.getParent();
        if (parent != null) {
            parent.removeView(mViewConvenience);
        }
        return mViewConvenience;
    }

    @Override
    public void onResume() {
        super.onResume();
        getSessionIdAndToken();
    }

    /**
     * Called from onFinished and onLoadMore, so the indicators reset after every request whatever
     * its outcome.
     */
    private void stopLoadAndRefresh() {
        listview_fragment_convenience2.stopLoadMore();
        listview_fragment_convenience2.stopRefresh();
        listview_fragment_convenience2.mFooterView.hide();
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dismissProgressDialog();
    }

    private void initControl() {
        listview_fragment_convenience2.setPullRefreshEnable(true);
        listview_fragment_convenience2.setPullLoadEnable(true);
        listview_fragment_convenience2.mFooterView.hide();//上拉加载隐藏
        listview_fragment_convenience2.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // false makes the success handler clear all three lists before refilling, so a
                // refresh replaces the data rather than adding to it.
                getconvenience(false);
            }

            // There is no paging; load-more only stops the indicators.
            @Override
            public void onLoadMore() {
                // 数据加载完毕
                stopLoadAndRefresh();

            }
        });

        listclassification = new ArrayList<>();
        list1 = new ArrayList<ConvenienceDataClass.ConvenienceDataInfo>();

        adapter = new MyListViewFragmentConvenienceAdapter(getActivity(), list1);
        listview_fragment_convenience2.setAdapter(adapter);
        // true means the first load adds onto the still-empty lists without clearing them.
        getconvenience(true);
    }

    //获取便民直通车
    private void getconvenience(boolean isAdd) {
        mItemList = new ArrayList<ArrayList<ConvenienceDataClass.ConvenienceInfo>>();
        RequestParams xParams = new RequestParams(Net.URL + "convenience.html");
        //添加post参数
        xParams.addBodyParameter("appId", Configs.appId);
        xParams.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        xParams.addBodyParameter("token", Configs.getUserInfo().getToken());
        xParams = HttpsUtils.setXtuilsHttps(xParams);

        // Flag 1 selects the convenience parse in onMySuccess; the view arguments are not used for
        // this request.
        x.http().post(xParams, new CallBack(isAdd, 1, null, null, null));
    }


    /**
     * Request callback; flag picks the parse branch, and isAdd decides whether old data is kept.
     */
    private class CallBack extends MainCallBack {
        private int flag;
        private boolean isAdd;
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;

        /**
         * This constructor leaves flag at 0, and for 0 onMySuccess does nothing.
         */
        public CallBack(boolean isAdd) {
            this.isAdd = isAdd;
        }

        public CallBack(boolean isAdd, int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;
            this.isAdd = isAdd;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            showToast(Configs.INTENT_ERROR);
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            showToast(Configs.INTENT_ERROR);
        }

        @Override
        public void onFinished() {
            // The xUtils request ends here after success, error or cancellation alike, so the
            // indicators stop every time.
            stopLoadAndRefresh();
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onMySuccess(String arg0) {
            switch (flag) {
                case 1:
                    ConvenienceDataClass cdc = new ConvenienceDataClass();
                    cdc.getDataClassFromStr(arg0);

                    // On refresh the lists are cleared before the reply is checked, even when it
                    // turns out to be unusable.
                    if (!isAdd) {
                        list.clear();
                        list1.clear();
                        listclassification.clear();
                    }
                    // Only a non-null data list with code "0" is used; any other reply leaves the
                    // lists as they stand after the optional clear.
                    if (cdc.data != null && cdc.data.dataList != null && cdc.code != null && cdc.code.equals("0")) {
                        if (cdc.data.dataList.size() > 0) {
                            list.addAll(cdc.data.dataList);

                            // 收集不重复的分类名称
                            if (ConvenienceFragment.this.list != null && ConvenienceFragment.this.list.size() > 0) {
                                // Dedup by linear scan: for typeNames A, B, A the classification
                                // list becomes [A, B]; names already collected by an earlier load
                                // are skipped too.
                                for (int i = 0; i < list.size(); i++) {
                                    boolean isString = false;
                                    String typeName = list.get(i).typeName;
                                    for (int j = 0; j < listclassification.size(); j++) {
                                        if (typeName.equals(listclassification.get(j))) {
                                            isString = true;
                                            break;
                                        }
                                    }
                                    if (!isString) {
                                        listclassification.add(list.get(i).typeName);
                                    }
                                }
                            }

                            getdata();

                            if (!TextUtils.isEmpty(cdc.msg))
                                showToast(cdc.msg);
                            // This break leaves the switch, so the server message is shown only
                            // after a non-empty successful reply.
                            break;

                        }
                    }
                    break;
            }
        }

        @Override
        public void onStarted() {

        }


        @Override
        public void onWaiting() {

        }
    }


    /**
     * Groups entries by type: with typeNames A, B, A and classification [A, B], list1 gets two
     * groups, A holding items 0 and 2 and B holding item 1. Groups are appended, so list1 has to
     * be empty beforehand or earlier groups stay in front.
     */
    private void getdata() {
        if (list != null) {
            for (int i = 0; i < listclassification.size(); i++) {
                String typeName = listclassification.get(i);
                // A new object is built for each type; the field keeps only the last one.
                convenienceDataInfo = new ConvenienceDataClass.ConvenienceDataInfo() ;
                convenienceDataInfo.dataList = new ArrayList<>();
                for (int j = 0; j < list.size(); j++) {
                    if (typeName.equals(list.get(j).typeName)) {
                        convenienceDataInfo.dataList.add(list.get(j));
                    }
                }
                this.list1.add(convenienceDataInfo);
            }
        }
        // The adapter is notified even when no groups were added.
        adapter.notifyDataSetChanged();
    }

    private void getSessionIdAndToken() {
    }


}
