/*
 * Lets the user pick a region and hands it back to the calling screen. requireData posts the
 * search text, the app id and the stored user's session and token to the region endpoint. CallBack
 * parses the reply into the shared politicsAreaVos list, and a handler message then redraws the
 * adapter. Every request path passes isAdd as false, so each reply replaces the list rather than
 * appending to it. Tapping a row returns that region with RESULT_OK and closes the screen.
 */
package com.seltatro.fengdu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.adapter.PoliticsAreaAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.utils.JsonUtil;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.PoliticsAreaVo;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 政务选择所属区域
 * */
public class PoliticsAreaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etSearch;
    private TextView tvSearch;
    private XListView xListView;
    /**
     * Message code posted once the list has been updated; only handler reacts to it, by refreshing
     * the adapter.
     */
    private final int REQUIRE_SECUESS = 0x123;
    /**
     * Set by the scroll listener once the list holds more rows than fit on screen.
     */
    private boolean isFullScreen = false;
    private PoliticsAreaAdapter politicsAreaAdapter;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled in place,
     * never reassigned.
     */
    private List<PoliticsAreaVo> politicsAreaVos;
    /**
     * Rows parsed from the latest reply, copied into politicsAreaVos one by one.
     */
    private List<PoliticsAreaVo> tempPoliticsAreaVos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.politics_area_activity);
        init();
        // The first load sends an empty query, whereas the search button refuses empty text.
        requireData(false, "");
        xListViewEvent();
    }/*初始化view*/

    private void init() {
        politicsAreaVos = new ArrayList<>();
        ivBack = (ImageView) findViewById(R.id.subject_title_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.subject_title_tv_name);
        tvTitle.setText("所属区域");
        etSearch = (EditText) findViewById(R.id.plitics_area_search_editext);

        tvSearch = (TextView) findViewById(R.id.plitics_area_search_tv);
        tvSearch.setOnClickListener(this);

        xListView = (XListView) findViewById(R.id.politics_area_xlistview);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer starts hidden, and stopLoadAndRefresh hides it again after every request.
        xListView.mFooterView.hide();

        politicsAreaAdapter = new PoliticsAreaAdapter(mContext, politicsAreaVos, R.layout.politics_area_xlist_item);
        xListView.setAdapter(politicsAreaAdapter);
    }/*请求所属区域数据*/

    /**
     * isAdd is handed to CallBack, where false clears the list before the new rows are added.
     */
    private void requireData(boolean isAdd, String query) {
        UserDao userDao = new UserDao(mContext);
        // The user row with id 1 is taken as the current user; when no row exists, empty session
        // and token values are sent.
        UserClass userClass = userDao.queryForId(1);
        RequestParams requestParams = new RequestParams(Net.URL + "wz/region.html");
        requestParams.addBodyParameter("appId", Configs.appId);
        if (userClass == null) {
            requestParams.addBodyParameter("sessionId", "");
            requestParams.addBodyParameter("token", "");
        } else {
            requestParams.addBodyParameter("sessionId", userClass.getSessionId());
            requestParams.addBodyParameter("token", userClass.getToken());
        }
        requestParams.addBodyParameter("query", query);
        // The request actually posted is the one HttpsUtils returns, not the original params.
        RequestParams requestParams1 = HttpsUtils.setXtuilsHttps(requestParams);
        x.http().post(requestParams1, new CallBack(isAdd));
    }/*xlistview设置事件处理*/

    private void xListViewEvent() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter for the clicked position; a null
                // item is ignored and the screen stays open.
                PoliticsAreaVo politicsAreaVo = (PoliticsAreaVo) parent.getAdapter().getItem(position);
                if (politicsAreaVo != null) {
                    // Reusing the launching intent sends its existing extras back along with
                    // "area".
                    Intent intent = getIntent();
                    intent.putExtra("area", politicsAreaVo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh re-runs the request with the current search text, and unlike the search
                // button it accepts empty text.
                String query = etSearch.getText().toString().trim();
                requireData(false, query);
            }

            @Override
            public void onLoadMore() {
                String query = etSearch.getText().toString().trim();
                // The region list is not paged, so load-more reloads it and replaces the list.
                requireData(false, query);
            }
        });

        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once set, this flag is never reset.
                if (totalItemCount > visibleItemCount) {
                    isFullScreen = true;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the soft keyboard; returning false still lets the
                // list scroll and handle clicks.
                InputMethodManager imm = (InputMethodManager) v
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
// 隐藏软键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return false;
            }
        });
    }/*网络请求所属区域*/

    /**
     * Carries isAdd from requireData into onMySuccess, where it decides between replacing and
     * appending.
     */
    public class CallBack extends MainCallBack {
        private boolean isAdd;

        public CallBack(boolean isAdd) {
            this.isAdd = isAdd;
        }

        @Override
        public void onStarted() {
            // The progress dialog opened here is closed in onFinished.
            showProgressDialog();
        }

        @Override
        public void onMySuccess(String result) {
            try {
                // The list is cleared before parsing, so a reply with no rows leaves it empty.
                if (!isAdd) {
                    if (politicsAreaVos != null && politicsAreaVos.size() > 0) {
                        politicsAreaVos.clear();
                    }
                }
                // Reads the "data" field of the JSON reply as a list of PoliticsAreaVo.
                tempPoliticsAreaVos = JsonUtil.getListObject(PoliticsAreaVo.class, result, "data");
                // A missing or empty list only shows a toast; the message below is still sent so
                // the cleared list is redrawn.
                if (tempPoliticsAreaVos == null || tempPoliticsAreaVos.size() < 1) {
                    Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < tempPoliticsAreaVos.size(); i++) {
                        politicsAreaVos.add(tempPoliticsAreaVos.get(i));
                    }
                }
                // The adapter is notified through the handler instead of being called directly
                // from here.
                handler.sendEmptyMessage(REQUIRE_SECUESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // xUtils calls onFinished after success, error or cancel, so the dialog and the pull
            // indicators are always stopped.
            dismissProgressDialog();
            stopLoadAndRefresh();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }/*更新界面*/

    /**
     * Created on the UI thread with the default constructor, so handleMessage runs there and may
     * touch the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REQUIRE_SECUESS) {
                politicsAreaAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subject_title_back://关闭页面
                finish();
                break;
            case R.id.plitics_area_search_tv://请求所属区域数据
                String query = etSearch.getText().toString().trim();
                // An empty or whitespace-only search is refused with a toast and sends no request.
                if (TextUtils.isEmpty(query)) {
                    Toast.makeText(mContext, "请您输入数据", Toast.LENGTH_SHORT).show();
                } else {
                    requireData(false, query);
                }
                break;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Both indicators are stopped because the code does not record whether a refresh or a
     * load-more started the request.
     */
    private void stopLoadAndRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.mFooterView.hide();
    }
}
