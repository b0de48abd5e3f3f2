/*
 * Shows a filterable, paged list of public-affairs posts with a banner carousel and a row of menu
 * shortcuts in the list header, all loaded from one list endpoint. Status and sort popups, the
 * search box, pull-to-refresh, load-more, broadcasts and returning activities all edit the shared
 * mapParam and then call getData. getData combines mapParam with the stored user's session values
 * and the search text, posts them, and appends the response rows to listDatas and bannerList.
 * Every reload except load-more first calls clearData, so each response replaces what was shown;
 * load-more appends to it. initData must run before anything that reads mapParam, which
 * onCreateView ensures.
 */
package com.seltatro.fengdu.governance.controller.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.governance.adapter.GovernanceListAdapter;
import com.seltatro.fengdu.governance.controller.activity.GovernanceFaceToFaceActivity;
import com.seltatro.fengdu.governance.controller.activity.GovernanceMyPoliticsActivity;
import com.seltatro.fengdu.governance.controller.activity.GovernancePoliticsIssueActivity;
import com.seltatro.fengdu.governance.controller.activity.NewListViewActivity;
import com.seltatro.fengdu.governance.model.Back_WzList;
import com.seltatro.fengdu.governance.model.SortInfo;
import com.seltatro.fengdu.governance.model.StatusInfo;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.interfacer.FmToAcDataInterface;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.EncryptUtils;
import com.seltatro.fengdu.util.ScreenUtils;
import com.seltatro.fengdu.view.FixedPopWindow;
import com.seltatro.fengdu.view.ImageCycleView;
import com.seltatro.fengdu.view.XListView;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Besides the list, it reacts to two broadcasts and to isChange calls through FmToAcDataInterface,
 * and handles only the publish icon in its own onClick.
 */
public class GovernanceHomeFragement extends BaseFragement implements FmToAcDataInterface, View.OnClickListener {
    private View mView = null;
    private XListView xListView;
    private GovernanceListAdapter adapter;
    /**
     * Always holds the same twelve string keys written by initData; the two reset methods rewrite
     * them, and paging adds isBottom, which getData never reads.
     */
    private Map mapParam;//这个map是保存参数的,用来上拉加载

    /**
     * Non-null once the broadcast receivers are registered, so it also marks that registration has
     * been done.
     */
    private PoliticsReceiver politicsReceiver;

    //header
    private View viewHeadear = null;
    private ImageCycleView bannerImage;
    /**
     * Parallel to infosTitle: entry i of each is the image URL and the title of banner slide i,
     * handed together to ImageCycleView.
     */
    private ArrayList<String> infos = new ArrayList<String>();
    private ArrayList<String> infosTitle = new ArrayList<String>();

    /**
     * Carousel items from the latest response, in slide order, so a banner click's position
     * indexes straight into it.
     */
    private ArrayList<Back_WzList.CarouseItem> bannerList = new ArrayList<Back_WzList.CarouseItem>();
    /**
     * Rows for the list adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Back_WzList.WzListItem> listDatas = new ArrayList<Back_WzList.WzListItem>();

    /**
     * Fixed options for the status popup, filled once by initStatusData; isSelect marks the option
     * shown as chosen.
     */
    private ArrayList<StatusInfo> listDataStatus = new ArrayList<StatusInfo>();
    private ArrayList<SortInfo> listDataSort = new ArrayList<SortInfo>();

    /**
     * Created fresh each time a popup opens and left null until the first open, hence the null
     * checks in the close methods.
     */
    private FixedPopWindow popStatus, popSort;
    private LinearLayout lldaynighmode;

    private EditText et_search;
    private ImageView iv_clear;
    private RelativeLayout rl_sort;
    private ImageView iv_sort;
    private LinearLayout linear_status;
    private ImageView iv_status,iv_topoliticsissue;
    private LinearLayout linear_status1;
    private TextView tv_status;

    private LinearLayout linear_alert;
    private TextView tv_alert;
    private ImageView iv_alert;
    private View View_line;

    private RelativeLayout rl_menu1, rl_menu2, rl_menu3, rl_menu4;

    /**
     * Counts from the response's others block that showAlert displays; clearData zeroes them, and
     * a response only overwrites them with values above zero.
     */
    private int newAddCnt = 0;
    private int newReplyCnt = 0;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated can run again when the cached view is reused, and registering the same
        // receivers twice must be avoided.
        if (politicsReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter.addAction("mypolictsFragment.activity.chongqing.teltavia.com");
        intentFilter1.addAction(Configs.ADD_COMMENT);
        politicsReceiver = new PoliticsReceiver();
        // The two receivers use separate filters, so each one only gets its own action.
        getActivity().registerReceiver(politicsReceiver, intentFilter);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered together, which relies on onActivityCreated having
        // registered both, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(politicsReceiver);
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Any broadcast matching its filter resets every filter, including status and sort, and
     * reloads from the first page.
     */
    class PoliticsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetMapparm();
            clearData();
            getData(false, mapParam);
        }
    }

    /**
     * Points to the fragment that most recently built its view; onCreateView reassigns it each
     * time.
     */
    public static GovernanceHomeFragement instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        // Keeps the keyboard hidden when the screen opens and pans rather than resizes the window
        // when it does show.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The view is built only once per fragment instance; later calls reuse the cached view and
        // keep its list and filter state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.governance_home_fragment, container, false);
            // Order matters: the option lists must exist before a popup can show them, initView
            // creates the header views that showAlert and initBannerImage use, and initData goes
            // last because getData reads et_search.
            initStatusData();
            initSortData();
            initView();
            showAlert();
            initBannerImage();
            initData();
        }
        // A cached view may still be attached to the container it was last given, and a view can
        // only have one parent, so it is detached first.
        ViewGroup group = (ViewGroup) mView.getParent();
        if (group != null) {
            group.removeView(mView);
        }
        return mView;
    }

    /**
     * Options appear in the popup in the order they are added; status 5 is the one searchStatus
     * turns into an empty status filter, which means no filter.
     */
    private void initStatusData() {
        StatusInfo info1 = new StatusInfo();
        info1.name = "全部";
        info1.status = 5;
        listDataStatus.add(info1);

        StatusInfo info2 = new StatusInfo();
        info2.name = "已回复";
        info2.status = 1;
        listDataStatus.add(info2);

        StatusInfo info3 = new StatusInfo();
        info3.name = "已受理";
        info3.status = 2;
        listDataStatus.add(info3);

        StatusInfo info4 = new StatusInfo();
        info4.name = "已转交";
        info4.status = 3;
        listDataStatus.add(info4);

        StatusInfo info5 = new StatusInfo();
        info5.name = "已解决";
        info5.status = 4;
        listDataStatus.add(info5);
    }

    /**
     * The first option has an empty sortColumn, the same value initData puts in the map, and
     * starts as the only selected option so the popup matches the initial request.
     */
    private void initSortData() {
        SortInfo info1 = new SortInfo();
        info1.sortColumn = "";
        info1.name = "智能";
        info1.isSelect = true;
        listDataSort.add(info1);

        SortInfo info2 = new SortInfo();
        info2.sortColumn = "create_time";
        info2.name = "最新";
        listDataSort.add(info2);

        SortInfo info3 = new SortInfo();
        info3.sortColumn = "reply_count";
        info3.name = "评论";
        listDataSort.add(info3);

        SortInfo info4 = new SortInfo();
        info4.sortColumn = "view_count";
        info4.name = "浏览";
        listDataSort.add(info4);
    }

    private void initData() {
        // Every value starts empty except isCarousel, so the first request asks for the banner and
        // has no status, sort or cursor filter.
        mapParam = new HashMap<String, String>();
        mapParam.put("status", "");
        mapParam.put("sortColumn", "");
        mapParam.put("sortType", "");
        mapParam.put("lastValue", "");
        mapParam.put("lastId", "");
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("isCarousel", "true");
        mapParam.put("objId", "");
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
        mapParam.put("regionCode", "");
        getData(true, this.mapParam);
    }


    /**
     * Keeps the chosen sort but drops everything else: when no sort is set the full reset runs
     * first, then the partial reset, then the new status. Example: with sortColumn view_count and
     * status 2 picked, the map ends with status 2, sortColumn view_count and an empty cursor;
     * picking 5 instead sends an empty status.
     */
    private void searchStatus(int status) {
        clearData();
        // Like the other search methods, this needs mapParam from initData, because the partial
        // reset below dereferences it without a check.
        if (mapParam != null && mapParam.get("sortColumn").equals("")) {
            resetMapparm();
        }
        resetMapparmNotSearch();
        if (status == 5) {
            mapParam.put("status", "");
        } else {
            mapParam.put("status", status + "");
        }
        getData(true, this.mapParam);
    }

    /**
     * The query itself comes from et_search inside getData, so only the status and sort filters
     * are kept here; both are kept when either is set, and a full reset is done only when neither
     * is.
     */
    private void searchEdit() {
        clearData();
        if (mapParam != null && mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
            resetMapparm();
        }
        resetMapparmNotSearch();
        getData(false, this.mapParam);
    }

    /**
     * Mirrors searchStatus: the current status survives and sortColumn is replaced, so picking a
     * sort never clears a status filter.
     */
    private void searchSort(String sort) {
        clearData();
        if (mapParam != null && mapParam.get("status").equals("")) {
            resetMapparm();
        }
        resetMapparmNotSearch();
        mapParam.put("sortColumn", sort);
        getData(true, this.mapParam);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return, since another screen may have changed data they show;
        // adapter is null only before the first onCreateView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        iv_topoliticsissue = mView.findViewById(R.id.iv_topoliticsissue);
        iv_topoliticsissue.setOnClickListener(this);

        xListView = (XListView) mView.findViewById(R.id.xlistview);
        // The adapter gets listDatas, which the rest of the class mutates and then notifies about.
        adapter = new GovernanceListAdapter(getActivity(), listDatas);
        xListView.setPullRefreshEnable(true);//开启下拉
        xListView.setPullLoadEnable(true);//开启上拉
        // The footer stays hidden until a load-more starts, and stopLoadAndRefresh hides it again
        // after each request.
        xListView.mFooterView.hide();//隐藏

        // The header carries the banner, search box, filters and menus and is added before
        // setAdapter, which older ListView versions require.
        xListView.addHeaderView(getListHeaderView());
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                clearData();
                // Refresh keeps the status, sort and search text but empties the paging cursor, so
                // the response starts again from the first page.
                if (mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                    resetMapparm();
                }
                mapParam.put("lastId", "");
                mapParam.put("isBottom", "");
                mapParam.put("createTime", "");
                mapParam.put("lastValue", "");

                getData(true, mapParam);
            }

            @Override
            public void onLoadMore() {
                // When neither filter is set the map is fully reset first, which also clears any
                // cursor left by a previous call before the new one is written.
                if (mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                    resetMapparm();
                }
                try {
                    // The last loaded row supplies the cursor: its id and create time always, plus
                    // a lastValue from the field that matches the active sort.
                    mapParam.put("lastId", String.valueOf(listDatas.get(listDatas.size() - 1).id));
                    mapParam.put("createTime", String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));

                    // Example: with sortColumn reply_count and a last row whose replyCount is 17,
                    // lastValue becomes 17; the empty smart sort sends no lastValue at all.
                    String sortColumn = mapParam.get("sortColumn").toString();
                    if (!TextUtils.isEmpty(sortColumn)) {
                        if (sortColumn.equals("view_count")) {
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).viewCount));
                        } else if (sortColumn.equals("reply_count")) {
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).replyCount));
                        } else if (sortColumn.equals("create_time")) {
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));
                        } else if (sortColumn.equals("reply_time")) {
                            // reply_time leaves lastValue unchanged
                        } else if (sortColumn.equals("hot_count")) {
                            mapParam.put("lastValue", String.valueOf(listDatas.get(listDatas.size() - 1).createTimeObj));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // onMySuccess appends carousel items, so clearing first keeps a page that returns
                // the carousel again from duplicating the slides.
                if (bannerList != null && bannerList.size() > 0) {
                    bannerList.clear();
                }
                getData(false, mapParam);
            }
        });

        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onXScrolling(View view) {
                // Any scroll of the list closes both popups, so they never float over rows that
                // have moved.
                closePopwindowSort();
                closePopwindowStatus();

            }
        });
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the list hides the keyboard; returning false lets the list still handle
                // the touch and scroll.
                BaseTools.getInstance().closeKeyBoard(view);
                return false;
            }
        });
    }

    /**
     * Full reset: same values as initData, which also drops the status and sort filters and the
     * paging cursor.
     */
    private void resetMapparm() {
        mapParam.put("status", "");
        mapParam.put("sortColumn", "");
        mapParam.put("sortType", "");
        mapParam.put("lastValue", "");
        mapParam.put("lastId", "");
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("isCarousel", "true");
        mapParam.put("objId", "");
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
        mapParam.put("regionCode", "");

    }

    /**
     * Same as resetMapparm except that status and sortColumn are left as they are.
     */
    private void resetMapparmNotSearch() {
        mapParam.put("sortType", "");
        mapParam.put("lastValue", "");
        mapParam.put("lastId", "");
        mapParam.put("type", "");
        mapParam.put("query", "");
        mapParam.put("isCarousel", "true");
        mapParam.put("objId", "");
        mapParam.put("createTime", "");
        mapParam.put("sourceType", "");
        mapParam.put("regionCode", "");
    }

    /**
     * Notifies the adapter, so the list shows empty until the next response arrives with rows.
     */
    private void clearData() {
        // The counters are zeroed here, but the alert is only redrawn when the next response calls
        // showAlert.
        listDatas.clear();
        bannerList.clear();
        newAddCnt = 0;
        newReplyCnt = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * On ADD_COMMENT it reloads with the current status and sort kept; a null action throws inside
     * the try and is only printed.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(Configs.ADD_COMMENT)) {
                    clearData();
                    resetMapparmNotSearch();
                    getData(false, mapParam);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private View getListHeaderView() {
        // Inflated without a parent because the ListView attaches it as a header row.
        viewHeadear = LayoutInflater.from(getActivity()).inflate(R.layout.governance_home_listview_header, null);
        bannerImage = viewHeadear.findViewById(R.id.mImageCycleView);

        linear_status = (LinearLayout) viewHeadear.findViewById(R.id.linear_status);
        linear_status1 = (LinearLayout) viewHeadear.findViewById(R.id.linear_status1);
        tv_status = (TextView) viewHeadear.findViewById(R.id.tv_status);
        iv_status = (ImageView) viewHeadear.findViewById(R.id.iv_status);
        linear_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowStatus();
            }
        });

        et_search = (EditText) viewHeadear.findViewById(R.id.et_search);
        iv_clear = (ImageView) viewHeadear.findViewById(R.id.iv_clear);
        // Starts hidden, matching the empty search box; the watcher below keeps it in sync.
        iv_clear.setVisibility(View.GONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is only spaces counts as empty, matching the trim that getData applies
                // before sending the query.
                if (et_search.getText().toString().trim().isEmpty()) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceOpenSoftKeyboard(getActivity());
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Besides the search key, unspecified and none actions also trigger a search, so
                // an Enter key without a search action still works; returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_NONE) {
                    BaseTools.getInstance().closeKeyBoard(et_search);
                    searchEdit();
                    return true;
                }
                return false;
            }
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is cleared before the reload because getData reads its text as the
                // query.
                et_search.setText("");
                clearData();
                if (mapParam != null && mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                    resetMapparm();
                }
                mapParam.put("lastId", "");
                mapParam.put("isBottom", "");
                mapParam.put("createTime", "");
                mapParam.put("lastValue", "");

                getData(true, mapParam);
            }
        });

        rl_sort = viewHeadear.findViewById(R.id.rl_sort);
        iv_sort = viewHeadear.findViewById(R.id.iv_sort);
        rl_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindowSort();
            }
        });

        linear_alert = viewHeadear.findViewById(R.id.linear_alert);
        tv_alert = viewHeadear.findViewById(R.id.tv_alert);
        iv_alert = viewHeadear.findViewById(R.id.iv_alert);
        iv_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_alert.setVisibility(View.GONE);
                // View_line is looked up after this listener is set, which works because the field
                // is only read when the icon is tapped.
                View_line.setVisibility(View.VISIBLE);
            }
        });

        View_line = viewHeadear.findViewById(R.id.View_line);

        rl_menu1 = viewHeadear.findViewById(R.id.rl_menu1);
        rl_menu2 = viewHeadear.findViewById(R.id.rl_menu2);
        rl_menu3 = viewHeadear.findViewById(R.id.rl_menu3);
        rl_menu4 = viewHeadear.findViewById(R.id.rl_menu4);
        rl_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is judged by the stored user row with id 1 having a token; without one the
                // login screen opens instead.
                UserClass uc = new UserDao(mContext).queryForId(1);
                if (uc == null || TextUtils.isEmpty(uc.token)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    // Request code 296 gets no handling in this fragment's onActivityResult, so
                    // returning from login does not reload the list.
                    startActivityForResult(intent, 296);
                    return;
                }
                Intent intent = new Intent(getActivity(), GovernancePoliticsIssueActivity.class);
                // Request code 12000 is the one onActivityResult listens for to reload after the
                // issue screen returns RESULT_OK.
                startActivityForResult(intent, 12000);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        rl_menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a ranking-style list screen with a fixed newsid and flags that show the
                // title bar and banner and hide the bottom bar.
                Intent intent = new Intent(getActivity(), NewListViewActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("newsid", "1570");
                mBundle.putString("appId", Configs.appId);
                mBundle.putString("columnName", "排行榜");
                mBundle.putBoolean("isHideTopTitle", false);
                mBundle.putBoolean("isHideBottom", true);
                mBundle.putBoolean("isHideBanner", false);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        rl_menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GovernanceFaceToFaceActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        rl_menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserClass uc = new UserDao(mContext).queryForId(1);
                // Unlike the first menu, this one judges login by getIs_login rather than by the
                // token.
                if (uc == null || uc.getIs_login() == 0) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 296);
                    return;
                }
                startActivity(new Intent(getActivity(), GovernanceMyPoliticsActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        return viewHeadear;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the issue screen reloads; status and sort are kept and the
        // paging cursor is cleared, as on pull-to-refresh.
        if (requestCode == 12000 && resultCode == Activity.RESULT_OK) {
            clearData();
            if (mapParam != null && mapParam.get("status").equals("") && mapParam.get("sortColumn").equals("")) {
                resetMapparm();
            }
            mapParam.put("lastId", "");
            mapParam.put("isBottom", "");
            mapParam.put("createTime", "");
            mapParam.put("lastValue", "");
            getData(true, mapParam);
        }
    }

    /**
     * Ends both the load-more and refresh states whichever one started, so one call fits every
     * request outcome.
     */
    private void stopLoadAndRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.mFooterView.hide();
    }

    private void getData(final boolean isRefresh, Map mapParam) {
        // With no network it shows a toast and ends the spinners at once; no request is sent and
        // listDatas keeps whatever the caller left in it, which is empty after clearData.
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            Toast.makeText(getActivity(), Configs.INTENT_ERROR, Toast.LENGTH_LONG).show();
            stopLoadAndRefresh();
        } else {
            UserDao userDao = new UserDao(getActivity());
            // The user row with id 1 supplies sessionId and token, each sent as an empty string
            // when the row or the value is missing.
            UserClass uc = userDao.queryForId(1);
            // A TreeMap keeps keys in sorted order, and that sorted map is what getMD5 receives
            // together with the list URL.
            TreeMap treeMap = new TreeMap<>();
            treeMap.put("appId", Configs.appId);
            treeMap.put("sessionId", uc != null && uc.getSessionId() != null ? uc.getSessionId() : "");
            treeMap.put("token", uc != null && uc.getToken() != null ? uc.getToken() : "");
            treeMap.put("status", mapParam.get("status"));
            treeMap.put("sortColumn", mapParam.get("sortColumn"));
            treeMap.put("sortType", mapParam.get("sortType"));
            treeMap.put("lastValue", mapParam.get("lastValue"));
            treeMap.put("lastId", mapParam.get("lastId"));
            treeMap.put("type", mapParam.get("type"));
            // The query is read from the search box, not from mapParam, so the map's query entry
            // never reaches the request.
            treeMap.put("query", et_search.getText().toString().trim());
            treeMap.put("isCarousel", mapParam.get("isCarousel"));
            treeMap.put("objId", mapParam.get("objId"));
            treeMap.put("createTime", mapParam.get("createTime"));
            treeMap.put("sourceType", mapParam.get("sourceType"));
            treeMap.put("regionCode", mapParam.get("regionCode"));
            // getMD5 can throw NoSuchAlgorithmException, caught below; in that case no request is
            // made and the spinners keep running.
            treeMap.put("v", "1");
            try {
                RequestParams params = HttpsUtils.setXtuilsHttps(EncryptUtils.getInstance().getMD5(treeMap, Net.URL + "wz/list.html"));
                x.http().post(params, new MainCallBack() {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            Back_WzList back_wzList = gson.fromJson(result, Back_WzList.class);
                            if (back_wzList != null) {
                                // Rows are appended, not replaced, so callers that want a fresh
                                // list must call clearData first, as every reload except load-more
                                // does.
                                if (back_wzList.data.dataList != null && back_wzList.data.dataList.size() > 0) {
                                    listDatas.addAll(back_wzList.data.dataList);
                                    adapter.notifyDataSetChanged();
                                }
                                // A carousel list with items rebuilds the banner; an empty list
                                // shows a single blank slide; a missing list leaves the banner as
                                // it is.
                                if (back_wzList.data.carouselList != null && back_wzList.data.carouselList.size() > 0) {
                                    bannerList.addAll(back_wzList.data.carouselList);
                                    loadBannerImage();
                                } else if (back_wzList.data.carouselList != null && back_wzList.data.carouselList.size() == 0 && bannerImage != null) {
                                    infos.clear();
                                    infosTitle.clear();
                                    // One blank entry keeps ImageCycleView from getting empty
                                    // lists, the same placeholder initBannerImage uses.
                                    infos.add("");
                                    infosTitle.add("");
                                    bannerList.clear();
                                    bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
                                }
                                if (back_wzList.data.others != null) {
                                    // A zero from the server keeps the earlier count, so after a
                                    // load-more without new counts the alert stays as it was.
                                    if (back_wzList.data.others.newAddCnt > 0) {
                                        newAddCnt = back_wzList.data.others.newAddCnt;
                                    }
                                    if (back_wzList.data.others.newReplyCnt > 0) {
                                        newReplyCnt = back_wzList.data.others.newReplyCnt;
                                    }
                                    showAlert();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.d("");
                    }

                    @Override
                    public void onFinished() {
                        // Runs after the request ends, whether it succeeded or failed, so the pull
                        // and load indicators always stop.
                        stopLoadAndRefresh();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    private void showAlert() {
        // Shows the alert with both counts in colored HTML when either is above zero and then
        // hides the divider; otherwise shows only the divider. Example: 3 new posts and 0 replies
        // still shows the alert, with 0 in the reply slot.
        if (newAddCnt > 0 || newReplyCnt > 0) {
            linear_alert.setVisibility(View.VISIBLE);
            tv_alert.setText(Html.fromHtml("今日新增问政 <font size='28' color ='#4A94F7'>" + String.valueOf(newAddCnt) + "</font>条 新增回复<font size='28' color ='#3dbb7a'>" + String.valueOf(newReplyCnt) + "</font>条"));
            View_line.setVisibility(View.GONE);
        } else {
            linear_alert.setVisibility(View.GONE);
            View_line.setVisibility(View.VISIBLE);
        }
    }

    public void forceOpenSoftKeyboard(Context context) {
        // 实例化一个InputMethodManager对象
        InputMethodManager mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // 动态切换输入法
        mInputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
        // toggleSoftInput alone would close an already open keyboard, so showSoftInput is called
        // after it to make sure the keyboard is shown for et_search.
        mInputMethodManager.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
    }

    //广告界面初始化
    private void initBannerImage() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        // 16:9 height from the screen width using integer division; for a width of 1080, 1080 / 16
        // is 67 and times 9 is 603 pixels.
        params.height = ScreenUtils.getScreenWidth(getContext()) / 16 * 9;
        bannerImage.setLayoutParams(params);

        // A single blank slide is shown until the first response brings carousel items.
        infos.add("");
        infosTitle.add("");
        bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
    }

    //广告界面加载
    private void loadBannerImage() {
        // Rebuilds both parallel lists from bannerList, one image and one title per item, so slide
        // positions match bannerList indexes.
        infos.clear();
        infosTitle.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            try {
                if (bannerList != null && bannerList.size() > i && !TextUtils.isEmpty(bannerList.get(i).images)) {
                    // When images holds several comma-separated URLs, only the first is used:
                    // a.jpg,b.jpg gives a.jpg. An empty value gives a blank slide.
                    if (-1 != bannerList.get(i).images.indexOf(",")) {
                        infos.add(bannerList.get(i).images.split(",")[0]);
                    } else {
                        infos.add(bannerList.get(i).images);
                    }
                } else {
                    infos.add("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The title is added outside the try, so it is recorded even when reading the image
            // throws.
            infosTitle.add(bannerList.get(i).title);
        }
        // An empty bannerList still produces one blank slide, as in initBannerImage.
        if (bannerList.size() < 1) {
            infos.add("");
            infosTitle.add("");
        }
        bannerImage.setImageResources(infos, infosTitle, mAdCycleViewListener);
    }

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(String url, int position, View imageView) {
            // The blank placeholder slide has no carousel item behind it, so clicks are ignored
            // while bannerList is empty.
            if (bannerList.size() > 0) {
                Back_WzList.CarouseItem ci = bannerList.get(position);
                NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
                // Copies the carousel item into the news-item form that X5Activity reads, using
                // the item id as both id and informationId.
                info.id = "" + ci.getId();
                info.informationId = "" + ci.getId();
                info.title = ci.title;
                info.status = ci.getStatus();
                info.viewCount = "" + ci.getViewCount();
                info.replyCount = "" + ci.getReplyCount();
                info.createTime = ci.getCreateTime();
                info.url = ci.getUrl();
                info.shareUrl = ci.getShareUrl();
                info.shareTitle = ci.getShareTitle();
                info.detailViewType = ci.getDetailViewType() + "";
                info.sourceType = ci.getSourceType() + "";
                info.shareImgUrl = ci.getShareImgUrl();
                // Falls back to the item title when there is no share title, replacing the value
                // set a few lines earlier.
                if (TextUtils.isEmpty(ci.getShareTitle())) {
                    info.shareTitle = ci.getTitle();
                } else {
                    info.shareTitle = ci.getShareTitle();
                }
                WebViewIntentParam wi = new WebViewIntentParam();
                wi.setHideTop(false);
                wi.setHideBottom(false);
                wi.setColumnsId(info.id);
                // type and contextType are not set anywhere in this method, so these branches
                // depend on what NewListItemDataClass gives new objects by default.
                if (!TextUtils.isEmpty(info.type) && (info.type.equals("4") || info.type.equals("2"))) {
                    wi.setHideTopMore(false);
                }
                if (!TextUtils.isEmpty(info.contextType) && info.contextType.equals("7")) {
                    wi.setHideBottomCollect(true);
                    wi.setHideBottomComment(false);
                }
                Intent intent = new Intent(mContext, X5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentParam", wi);
                bundle.putSerializable("newscontent", info);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity) mContext).startActivityForResult(intent, 291);
            }
        }

        @Override
        public void displayImage(String imageUrl, ImageView imageView) {
            try {
                SettingDao settingDao = new SettingDao(mContext);
                SettingClass sc = settingDao.queryForId(1);
                // Images load only when the settings row with id 1 exists and isNoPic is 0;
                // otherwise the slide keeps whatever its ImageView already shows.
                if (sc != null && sc.isNoPic == 0) {
                    ImageLoader.getInstance().displayImage(imageUrl, imageView);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    private void showPopupWindowStatus() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A new popup and adapter are built on every open, so the rows always reflect the current
        // isSelect flags.
        View view = inflater.inflate(R.layout.governance_status_popwindow, null);
        ListView listview = (ListView) view.findViewById(R.id.listview_status_pop);
        listview.setAdapter(new PopStatusAdpter());
        lldaynighmode = (LinearLayout) view.findViewById(R.id.lldaynighmode);
        // The popup's own background is made transparent, so the screen behind it stays visible
        // around the list.
        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
        // 新建一个PopupWindow
        popStatus = new FixedPopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popStatus.setOutsideTouchable(true);
        popStatus.setTouchable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // list closes the popup.
        popStatus.setBackgroundDrawable(new BitmapDrawable());
        // Both popups drop down from linear_status1, so they open in the same place.
        popStatus.showAsDropDown(linear_status1);

    }

    @Override
    public void transmitData(String data) {

    }

    @Override
    public void isChange(boolean isChange) {
        // Only a true value triggers the reload; false is ignored.
        if (isChange) {
            // a reload with the current filters replaces the rows, as after a new comment
            clearData();
            resetMapparmNotSearch();
            getData(true, this.mapParam);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the publish icon is handled; other views set their own listeners.
        switch (v.getId()) {
            case R.id.iv_topoliticsissue:
                UserClass uc = new UserDao(mContext).queryForId(1);
                // Publishing needs a stored token and phone number; if either is missing, the
                // login screen opens limited to phone login.
                if (uc == null || TextUtils.isEmpty(uc.token) || TextUtils.isEmpty(uc.telephone)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("isOnlyPhoneLogin", true);
                    startActivityForResult(intent, 296);
                } else {
                    Intent intent = new Intent(getActivity(), GovernancePoliticsIssueActivity.class);
                    startActivityForResult(intent, 12000);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
        }
    }

    /**
     * Holds the row views of a status option so recycled rows skip findViewById.
     */
    class ViewHolderStatus {
        LinearLayout linear_bg;
        TextView tv_name;
        ImageView iv_select;

    }

    class PopStatusAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return listDataStatus.size();
        }

        @Override
        public Object getItem(int position) {
            return listDataStatus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderStatus viewHolder;
            // Rows are inflated once and recycled afterwards, with their views kept in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolderStatus();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.governance_statuslist_item, null);
                viewHolder.linear_bg = (LinearLayout) convertView.findViewById(R.id.linear_bg);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderStatus) convertView.getTag();
            }
            // The selected option gets the gray background; every other row is reset to white
            // because recycled rows may carry the old color.
            if (listDataStatus.get(position).isSelect) {
                viewHolder.linear_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                viewHolder.linear_bg.setBackgroundColor(Color.WHITE);
            }

            viewHolder.tv_name.setText(listDataStatus.get(position).name);
            // The listener is set again on each bind so it uses this row's position rather than
            // the one from the row's previous use.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopwindowStatus();
                    tv_status.setText(listDataStatus.get(position).name);
                    // Clearing every flag before setting one keeps at most one option selected.
                    for (int i = 0; i < listDataStatus.size(); i++) {
                        listDataStatus.get(i).isSelect = false;
                    }
                    listDataStatus.get(position).isSelect = true;
                    // The status number, not the row position, goes to searchStatus, so option
                    // order can change without changing the filter.
                    searchStatus(listDataStatus.get(position).status);
                }
            });
            return convertView;
        }
    }

    /**
     * Safe to call before any popup exists or after it is closed, which lets scrolling call it at
     * any time.
     */
    public void closePopwindowStatus() {
        if (popStatus != null && popStatus.isShowing()) {
            popStatus.dismiss();
        }
    }

    /**
     * Built the same way as the status popup, but with the sort list and adapter.
     */
    private void showPopupWindowSort() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.governance_sort_popwindow, null);
        ListView listview = (ListView) view.findViewById(R.id.listview_sort_pop);
        listview.setAdapter(new PopSortAdpter());
        lldaynighmode = (LinearLayout) view.findViewById(R.id.lldaynighmode);
        lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
        // 新建一个PopupWindow
        popSort = new FixedPopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popSort.setOutsideTouchable(true);
        popSort.setTouchable(true);
        popSort.setBackgroundDrawable(new BitmapDrawable());
        popSort.showAsDropDown(linear_status1);

    }

    /**
     * Holds the row views of a sort option so recycled rows skip findViewById.
     */
    class ViewHolderSort {
        LinearLayout linear_bg;
        TextView tv_name;
        ImageView iv_icon;
    }

    class PopSortAdpter extends BaseAdapter {
        @Override
        public int getCount() {
            return listDataSort.size();
        }

        @Override
        public Object getItem(int position) {
            return listDataSort.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderSort viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolderSort();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.governance_sortlist_item, null);
                viewHolder.linear_bg = (LinearLayout) convertView.findViewById(R.id.linear_bg);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderSort) convertView.getTag();
            }
            if (listDataSort.get(position).isSelect) {
                viewHolder.linear_bg.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
            } else {
                viewHolder.linear_bg.setBackgroundColor(Color.WHITE);
            }
            // Picks an icon for each of the four sortColumn values initSortData creates; any other
            // value keeps the recycled icon.
            if (listDataSort.get(position).sortColumn.equals("")) {
                viewHolder.iv_icon.setImageResource(R.drawable.governance_sort_auto);
            } else if (listDataSort.get(position).sortColumn.equals("view_count")) {
                viewHolder.iv_icon.setImageResource(R.drawable.governance_sort_viewcount);
            } else if (listDataSort.get(position).sortColumn.equals("reply_count")) {
                viewHolder.iv_icon.setImageResource(R.drawable.governance_sort_reply_count);
            } else if (listDataSort.get(position).sortColumn.equals("create_time")) {
                viewHolder.iv_icon.setImageResource(R.drawable.governance_sort_time);
            }
            // The name color is set on every bind, the same for selected and unselected rows.
            viewHolder.tv_name.setTextColor(Color.parseColor("#666666"));

            viewHolder.tv_name.setText(listDataSort.get(position).name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopwindowSort();
                    for (int i = 0; i < listDataSort.size(); i++) {
                        listDataSort.get(i).isSelect = false;
                    }
                    // Keeps at most one sort option selected, so the next popup highlights the
                    // current sort.
                    listDataSort.get(position).isSelect = true;
                    searchSort(listDataSort.get(position).sortColumn);
                    // The chosen column and the header's sort icon go to
                    // Configs.setGovernanceSortBG after the search has started.
                    Configs.setGovernanceSortBG(iv_sort, listDataSort.get(position).sortColumn);
                }
            });
            return convertView;
        }
    }

    /**
     * Like closePopwindowStatus, this does nothing when the popup was never opened or is already
     * closed.
     */
    public void closePopwindowSort() {
        if (popSort != null && popSort.isShowing()) {
            popSort.dismiss();
        }
    }

}
