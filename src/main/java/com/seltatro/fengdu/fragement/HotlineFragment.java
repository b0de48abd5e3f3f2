/*
 * Shows the hotline list and hosts two phone-number overlays. Every onCreateView re-binds the
 * cached view's widgets, builds a new adapter over the shared list, hands it the overlays, number
 * fields and confirm button, and requests the list again. getHotline posts appId, session id,
 * token and hotlineTypeId to the hotline endpoint, and CallBack replaces the list contents when a
 * usable reply arrives. onPause hides both overlays, so they are closed when the fragment comes
 * back.
 */
package com.seltatro.fengdu.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.adapter.HotlineListAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.HotlineDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HotlineFragment extends BaseFragement {
    private View mViewHotline;
    /**
     * Quoted JSON holding the session id and token, rebuilt on each resume.
     */
    private String tokenParams;
    private ListView listviewHotlineFragment;

    private LinearLayout layout;
    private LinearLayout layoutSingle;
    private TextView tv_phone_num1;
    private TextView tv_phone_num2;
    private TextView tv_phone_num3;
    private TextView tv_phone_num4;
    private TextView tv_single_num;
    private TextView tv_confirm;
    private TextView tv_cancle;

    /**
     * Type filter posted with the request; it stays empty in this class.
     */
    private String hotlineTypeId = "";
    private HotlineListAdapter adapter;
    /**
     * Shared with the adapter and refilled in place, so the adapter sees the change after it is
     * notified.
     */
    private List<HotlineDataClass.HotlineInfo> list = new ArrayList<HotlineDataClass.HotlineInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Relies on initControl having bound both layouts in onCreateView; before that they are
        // null.
        layout.setVisibility(View.GONE);
        layoutSingle.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once, but initControl below runs on every call, so each
        // recreation binds a new adapter and repeats the request.
        if (null == mViewHotline) {
            mViewHotline = LayoutInflater.from(getActivity()).inflate(R.layout.hotline_fragment, null);
        }
        ViewGroup parent = (ViewGroup) mViewHotline.getParent();
        if (parent != null) {
            parent.removeView(mViewHotline);
        }
        initControl();
        return mViewHotline;
    }

    private void initControl() {
        layout = (LinearLayout) mViewHotline.findViewById(R.id.tv_phone_parent);
        layoutSingle = (LinearLayout) mViewHotline.findViewById(R.id.tv_single_phone_parent);

        tv_phone_num1 = (TextView) mViewHotline.findViewById(R.id.tv_phone_num1);
        tv_phone_num2 = (TextView) mViewHotline.findViewById(R.id.tv_phone_num2);
        tv_phone_num3 = (TextView) mViewHotline.findViewById(R.id.tv_phone_num3);
        tv_phone_num4 = (TextView) mViewHotline.findViewById(R.id.tv_phone_num4);
        tv_single_num = (TextView) mViewHotline.findViewById(R.id.tv_single_num_notice);
        tv_confirm = (TextView) mViewHotline.findViewById(R.id.tv_confirm);
        tv_cancle = (TextView) mViewHotline.findViewById(R.id.tv_cancle);
        listviewHotlineFragment = (ListView) mViewHotline.findViewById(R.id.listview_hotline_fragment);
        // Only the cancel button and the overlays' focus are wired in this class; the overlays,
        // number views and confirm button go to the adapter.
        adapter = new HotlineListAdapter(getActivity(), list, layout, layoutSingle, tv_phone_num1, tv_phone_num2, tv_phone_num3, tv_phone_num4, tv_single_num, tv_confirm);
        listviewHotlineFragment.setAdapter(adapter);
        getHotline();

        // Setting a click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the list beneath.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.requestFocus();
            }
        });

        // Cancel closes only the single-number overlay.
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutSingle.setVisibility(View.GONE);
            }
        });

        layoutSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutSingle.requestFocus();
            }
        });


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSessionIdAndToken();

    }

    //查询热线列表
    private void getHotline() {
        RequestParams xParams = new RequestParams(Net.URL + "hotline.html");
        //添加post参数
        xParams.addBodyParameter("appId", Configs.appId);
        xParams.addBodyParameter("sessionId", Configs.getUserInfo().getSessionId());
        xParams.addBodyParameter("token", Configs.getUserInfo().getToken());
        xParams.addBodyParameter("hotlineTypeId", hotlineTypeId);
        xParams = HttpsUtils.setXtuilsHttps(xParams);

        // Flag 1 selects list parsing; the view arguments are null, so the flag-2 re-enabling
        // paths do nothing for this request.
        x.http().post(xParams, new CallBack(1, null, null, null));
    }

    private void getSessionIdAndToken() {
        try {
            // Produces a space, then {"sessionId":"…","token":"…"} wrapped in single quotes; if
            // reading the user info throws, the trace is printed and the previous value stays.
            tokenParams = " '{\"sessionId\":\"" + Configs.getUserInfo().getSessionId() + "\",\"token\":\"" + Configs.getUserInfo().getToken() + "\"}'";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flag picks the behaviour: 1 parses the hotline list, and 2 re-enables linearLayout when the
     * request ends.
     */
    private class CallBack extends MainCallBack {
        private int flag;

        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;

        public CallBack(int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;
        }

        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            // For flag 2 the layout is re-enabled on cancel, error and finish, so it ends up
            // enabled however the request ends.
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            }
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            }
        }

        @Override
        public void onFinished() {
            if (flag == 2) {
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            }
        }

        @Override
        public void onLoading(long arg0, long arg1, boolean arg2) {
        }

        @Override
        public void onMySuccess(String arg0) {
            if (flag == 1) {
                HotlineDataClass hdc = new HotlineDataClass();
                hdc.getDataClassFromStr(arg0);

                //为空时，代表列表无数据
                if (hdc.data != null && hdc.data.dataList.size() > 0) {
                    list.clear();
                    // With a non-"0" code the list has already been cleared, the adapter is
                    // notified, and the server message is shown.
                    if (hdc.code != null && hdc.code.equals("0") && hdc.data.dataList.size() > 0) {
                        list.addAll(hdc.data.dataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        if (!TextUtils.isEmpty(hdc.msg))
                            showToast(hdc.msg);
                    }
                }
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }
    }

}
