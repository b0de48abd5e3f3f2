/*
 * Shows a pull-to-refresh list of shops that can be narrowed by sort order, area, kind and a name
 * search, all fetched by POST requests. The view is built once. init wires the three drop menus
 * and the list, then requiredata asks for the area list, the kind list and the first page of
 * shops. Each reply comes back through a CallBack whose type routes it into a menu or into the
 * shared row list. Every later trigger (a menu pick, a search submit, a pull, a load-more, closing
 * the search bar or a broadcast) goes through filter, which turns the stored menu indices into ids
 * and calls requireBusniessInfo. The fields order, kindId, areaId and mShopInfoDataInfo carry that
 * state between calls, and the row list is the same object the adapter draws from.
 */
package com.seltatro.fengdu.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.adapter.BusinessInfoAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.customview.DropMenu;
import com.seltatro.fengdu.conversation.customview.DropMenuClickInterface;
import com.seltatro.fengdu.conversation.utils.JsonUtil;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.ShopInfoDataclass;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商家信息
 */
public class BusinessInfoFragment extends BaseFragement implements View.OnClickListener, DropMenuClickInterface {
    /**
     * Root view, inflated once and kept across onCreateView calls; getView looks children up in
     * it, so it must be set before init runs.
     */
    private View view;
    private LinearLayout llSearch;
    private EditText etSearch;
    /**
     * True while the search bar is open; onClick flips it and swaps the icon between close and
     * search.
     */
    private boolean searchClickStatus;
    private XListView xListView;
    private BusinessInfoAdapter mBusinessInfoAdapter;
    /**
     * Rows shown by the list; the adapter holds this same list, so clearing or adding here
     * followed by notifyDataSetChanged redraws it.
     */
    private ArrayList<ShopInfoDataclass.ShopInfoDataInfo> mShopInfoDataInfo;
    private DropMenu dropMenuSort, dropMenuArea, dropMenuKind;
    private LinearLayout llBusniessDropmenu;
    /**
     * Labels shown in the menus. The area and kind lists start with the all entry, so label index
     * i above zero pairs with index i - 1 in areaIdList or kindIdList.
     */
    private List<String> dropSortList, dropAreaList, dropKindList;
    /**
     * Server ids for the menu labels; sortIdList lines up index for index with dropSortList, while
     * the other two lag their label lists by one.
     */
    private List<String> areaIdList, kindIdList, sortIdList;
    private ImageView ivSearch;
    /**
     * Receiver registered in onAttach and unregistered in onDestroy.
     */
    private BusinessRecever businessRecever;
    /**
     * False after a check found no network; the next online refresh then reloads the area and kind
     * menus and shows them again.
     */
    private boolean linkNetStatus = true;
    /**
     * Current sort code sent as order, one of the codes in sortIdList; it also picks which field
     * of the last row is sent as the paging cursor.
     */
    private String order = "s";
    /**
     * Column whose id is sent as appColumnsId with every request and handed to the adapter; when
     * null, an empty string is sent instead.
     */
    private GetColumnRequestDataClass.ColumnsInfo mColumnsInfo;

    /**
     * Set to this fragment when the view is first built in onCreateView.
     */
    public static BusinessInfoFragment instacne;

    public BusinessInfoFragment() {
    }

    /**
     * Stores the column so requests are scoped to it; the no-argument constructor leaves it null.
     */
    public BusinessInfoFragment(GetColumnRequestDataClass.ColumnsInfo mColumnsInfo) {
        this.mColumnsInfo = mColumnsInfo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listens for one action; the receiver only reacts when its flage extra is business_ad.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("comment.broadcast.com.fengdu.seltatro");
        businessRecever = new BusinessRecever();
        //注册广播
        getActivity().registerReceiver(businessRecever, myIntentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds and wires the view only on the first call; later calls reuse it, so the menus,
        // rows and listeners survive view re-creation.
        if (view == null) {
            view = inflater.inflate(R.layout.busniess_info_fragment, container, false);
            // Pans the window for the keyboard and keeps the keyboard hidden when the page opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            init();
            instacne = this;
            // Requests start only after init has created the lists and views the callbacks fill.
            requiredata();
            controlOnclickEvent();
            // Extends BusinessRecever, so super.onReceive still reloads on a business_ad flag
            // before the reply count is applied.
            mBroadcastReceiver = new BusinessRecever() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    // A missing position falls back to row 0. The size check skips positions past
                    // the end, e.g. position 5 with 3 rows changes nothing.
                    int position = intent.getIntExtra("position", 0);
                    String commoentNum = intent.getStringExtra("commoentNum");
                    if (mShopInfoDataInfo != null && mShopInfoDataInfo.size() > position) {
                        mShopInfoDataInfo.get(position).replyCount = commoentNum;
                        mBusinessInfoAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
        // A cached view may still sit in the container it was first returned to; it is removed
        // there because a view that has a parent cannot be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化页面元素
     */
    private void init() {
        //菜单
        llBusniessDropmenu = getView(R.id.busniess_dropmenu_ll);
        dropMenuSort = getView(R.id.dropmenu_busniess_sort);
        dropMenuSort.setBackgroud(R.color.white);
        dropMenuSort.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuSort.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuSort.setShadowHeight(207);
        dropMenuSort.setDropMenuClickInterface(this);

        dropMenuArea = getView(R.id.dropmenu_busniess_area);
        dropMenuArea.setBackgroud(R.color.white);
        dropMenuArea.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuArea.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuArea.setDropMenuClickInterface(this);
        dropMenuArea.setShadowHeight(207);

        dropMenuKind = getView(R.id.dropmenu_busniess_kind);
        dropMenuKind.setBackgroud(R.color.white);
        dropMenuKind.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuKind.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuKind.setDropMenuClickInterface(this);
        dropMenuKind.setShadowHeight(207);
        //详细数据
        dropSortList = new ArrayList<>();
        // Sort labels; their positions match the codes in sortIdList, so picking the second entry
        // sets order to d.
        dropSortList.add("综合");
        dropSortList.add("离我最近");
        dropSortList.add("人气最高");
        dropSortList.add("评价最好");
        dropMenuSort.setDataSouece(dropSortList);

        // Codes parallel to dropSortList; the chosen one becomes order.
        sortIdList = new ArrayList<>();
        sortIdList.add("s");
        sortIdList.add("d");
        sortIdList.add("c");
        sortIdList.add("r");

        dropAreaList = new ArrayList<>();
        dropAreaList.add("全部");
        // Passed with dropAreaList to JsonUtil in the area callback; the all label at index 0 has
        // no id here.
        areaIdList = new ArrayList<>();

        dropKindList = new ArrayList<>();
        dropKindList.add("全部");
        kindIdList = new ArrayList<>();




        ivSearch = getView(R.id.busniess_dropmenu_search);
        ivSearch.setOnClickListener(this);

        // When offline at start, the menus are hidden and linkNetStatus is cleared, but
        // requiredata still runs afterwards.
        if (!noNetNote()) {
            linkNetStatus = false;
            llBusniessDropmenu.setVisibility(View.GONE);
        }
        llSearch = getView(R.id.busniess_search_ll);
        etSearch = getView(R.id.busniess_search_editext);

        mShopInfoDataInfo = new ArrayList<>();
        xListView = getView(R.id.busniess_xlistview);
        // The adapter shares mShopInfoDataInfo by reference and gets the column id, or an empty
        // string when there is no column.
        mBusinessInfoAdapter = new BusinessInfoAdapter(getActivity(), mShopInfoDataInfo,mColumnsInfo ==null? "":mColumnsInfo.id);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer starts hidden; stopLoadAndRefresh hides it again after each request.
        xListView.mFooterView.hide();
        xListView.setAdapter(mBusinessInfoAdapter);
    }

    /**
     * 请求数据
     */
    private void requiredata() {
        // The three requests run independently and their replies may arrive in any order; each
        // reply only touches its own menu or the row list.
        requireArea();
        requireKind();
        // First page: default sort s, with no area, kind, keyword or cursor.
        requireBusniessInfo(false, "s", "", "", "", "", "");
    }

    /**
     * 获取区域
     */
    private void requireArea() {
        // Session data comes from the stored user with id 1; if that user is missing or a field is
        // null, empty strings are sent.
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "shopRegion.html");
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
            params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        }
        params.addBodyParameter("appColumnsId",mColumnsInfo==null?"":mColumnsInfo.id);
        RequestParams mXtuilsHttps = HttpsUtils.setXtuilsHttps(params);
        // type 0 routes the reply to the area menu; isAdd plays no part there.
        x.http().post(mXtuilsHttps, new CallBack(false, 0));
    }

    /**
     * 获取种类
     */
    private void requireKind() {
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "shopCategory.html");
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
            params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        }
        params.addBodyParameter("appColumnsId",mColumnsInfo==null?"":mColumnsInfo.id);
        RequestParams mXtuilsHttps = HttpsUtils.setXtuilsHttps(params);
        // type 1 routes the reply to the kind menu.
        x.http().post(mXtuilsHttps, new CallBack(false, 1));
    }

    /**
     * 获取商家信息 -lastBusinessValue （排序最后一个的值），lastShopId（最后一个的id），第一页都不传
     * @param isAdd
     * @param regionCode
     * @param sortType
     * @param keyWord
     * @param lastSortValue
     * @param lastShopId
     */
    private void requireBusniessInfo(boolean isAdd, String sortType, String regionCode, String shopCategoryId, String keyWord, String lastSortValue, String lastShopId) {
        // Empty lastSortValue and lastShopId ask for the first page; on load-more they carry the
        // last row's sort value and id so the server continues after it.
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "shopInfo.html");
        params.addBodyParameter("appId", Configs.appId);
        if (uc == null) {
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        } else {
            params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
            params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
        }
        // Six fixed decimals with a grouping size of six digits, so values below one million get
        // no separator, e.g. 29.5 becomes 29.500000.
        DecimalFormat decimalFormat = new DecimalFormat("#,#####0.000000");
        // Coordinates are sent only when a position is known (Configs.lat and lng set).
        if (!TextUtils.isEmpty(Configs.lat) && !TextUtils.isEmpty(Configs.lng)) {
            // Both strings must parse as numbers, or parseDouble throws NumberFormatException.
            Double latD = Double.parseDouble(Configs.lat);
            Double lngD = Double.parseDouble(Configs.lng);
            params.addBodyParameter("lat", decimalFormat.format(latD)); //纬度
            params.addBodyParameter("lng", decimalFormat.format(lngD)); //经度
        }
        params.addBodyParameter("appColumnsId",mColumnsInfo==null?"":mColumnsInfo.id);
        params.addBodyParameter("order", sortType);
        params.addBodyParameter("regionCode", regionCode);
        params.addBodyParameter("shopCategoryId", shopCategoryId);
        params.addBodyParameter("shopName", keyWord);
        params.addBodyParameter("lastBusinessValue", lastSortValue);
        params.addBodyParameter("lastShopId", lastShopId);

        RequestParams mXtuilsHttps = HttpsUtils.setXtuilsHttps(params);
        // type 2 routes the reply to the row list, and isAdd decides between replacing and
        // appending.
        x.http().post(mXtuilsHttps, new CallBack(isAdd, 2));
    }

    /**
     * 控制点击事件
     */
    private void controlOnclickEvent() {
        xlistviewEvent();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search, go and done keys are all treated as a submit.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_DONE:
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }
                        String searchContent = etSearch.getText().toString().trim();
                        // Empty text submits nothing, though the keyboard is still hidden and the
                        // event is consumed; clearing the search goes through onClick instead.
                        if (!TextUtils.isEmpty(searchContent)) {
                            filter(false, order, searchContent, "", "");
                        }
                        return true;

                    default:
                        return false;
                }
            }

        });
    }

    /**
     * listviewEvent
     */
    private void xlistviewEvent() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Offline: the menus are hidden and the list is emptied rather than left stale,
                // then the pull indicator is stopped.
                if (!noNetNote()) {
                    linkNetStatus = false;
                    llBusniessDropmenu.setVisibility(View.GONE);
                    mShopInfoDataInfo.clear();
                    mBusinessInfoAdapter.notifyDataSetChanged();
                    stopLoadAndRefresh();
                } else {
                    // The first successful refresh after being offline reloads both menus before
                    // fetching rows.
                    if (!linkNetStatus) {
                        llBusniessDropmenu.setVisibility(View.VISIBLE);
                        requireArea();
                        requireKind();
                        linkNetStatus = true;
                    }
                    String searchContent = etSearch.getText().toString().trim();
                    // A refresh always starts from the first page with the current search text,
                    // sort and filters.
                    filter(false, order, searchContent, "", "");
                }

            }

            @Override
            public void onLoadMore() {
                // With no rows there is no cursor, so the footer is only stopped.
                if (mShopInfoDataInfo != null && mShopInfoDataInfo.size() > 0) {
                    String searchContent = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(order)) {
                        // The cursor field follows the sort code: s sends the last row's sortNo, d
                        // its distance, c its collectCount and r its replyCount, each with that
                        // row's id. E.g. order d with a last distance of 850 sends 850 as
                        // lastBusinessValue.
                        if (order.equals("s")) {
                            filter(true, order, searchContent, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).sortNo,mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                        } else if (order.equals("d")) {
                            filter(true, order, searchContent, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).distance,mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                        } else if (order.equals("c")) {
                            filter(true, order, searchContent, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).collectCount,mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                        } else if (order.equals("r")) {
                            filter(true, order, searchContent, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).replyCount,mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                        }
                    } else {
                        // An empty order falls back to distance as the cursor.
                        filter(true, order, searchContent, mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).distance,mShopInfoDataInfo.get(mShopInfoDataInfo.size() - 1).id);
                    }
                } else {
                    stopLoadAndRefresh();
                }
            }
        });
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling takes focus away from the search box.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {//惯性滑动时
                    if (etSearch.hasFocus()) {
                        etSearch.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onXScrolling(View view) {

            }
        });
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) v
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), 0);
                }
                // Returning false lets the list still handle the touch for scrolling and pulling.
                return false;
            }
        });
    }

    /**
     * 查找控件
     *
     * @param id
     * @param <T>
     * @return
     */
    private <T extends View> T getView(int id) {
        // Unchecked cast to whatever type the caller assigns the result to; a wrong target type
        // fails with ClassCastException at that assignment.
        return (T) view.findViewById(id);
    }

    /**
     * dropmenu点击事件
     *
     * @param index  点击的第几项
     * @param menuId 点击的第几个dropmenu
     */
    @Override
    public void dropMenuItemClick(int index, int menuId) {

        //综合排序按钮点击
        if (menuId == dropMenuSort.getId()) {
            // Marks the chosen item in the menu.
            dropMenuSort.setIndex(index);
            if (dropSortList.get(index).equals("全部")) {
                dropMenuSort.setTitleText("综合");
                sortId = -1;
            } else {
                // sortId keeps the index and order takes the matching code, e.g. index 3 gives r.
                sortId = index;
                order = sortIdList.get(index);
            }
        }
        //区域点击事件
        else if (menuId == dropMenuArea.getId()) {
            dropMenuArea.setIndex(index);
            if (dropAreaList.get(index).equals("全部")) {
                dropMenuArea.setTitleText("区域");
                areaId = -1;
            } else {
                // Stores the label index; filter subtracts one to reach the id.
                areaId = index;

            }
        }
        //种类点击事件
        else if (menuId == dropMenuKind.getId()) {
            dropMenuKind.setIndex(index);
            if (dropKindList.get(index).equals("全部")) {
                dropMenuKind.setTitleText("种类");
                kindId = -1;
            } else {
                kindId = index;
            }
        }
        String searchContent = etSearch.getText().toString().trim();

        // Any pick reloads the first page with the current search text, replacing the rows.
        filter(false, order, searchContent, "", "");
    }

    /**
     * Label indices of the chosen menu items; -1 means all, which sends an empty id.
     */
    int kindId = -1, sortId = -1, areaId = -1;

    /**
     * 过滤
     *
     * @param isAdd
     * @param sortType
     */
    private void filter(boolean isAdd, String sortType, String keyWord, String lastSortValue, String lastShopId) {
        // Each of the four combinations of set or unset kind and area has its own call. E.g.
        // areaId 2 with kindId -1 sends areaIdList.get(1) as regionCode and an empty
        // shopCategoryId.
        if (kindId == -1 && areaId == -1) {
            requireBusniessInfo(isAdd, sortType, "", "", keyWord, lastSortValue, lastShopId);
        } else if (kindId != -1 && areaId == -1) {
            requireBusniessInfo(isAdd, sortType, "", kindIdList.get(kindId - 1), keyWord, lastSortValue, lastShopId);
        } else if (kindId == -1 && areaId != -1) {
            requireBusniessInfo(isAdd, sortType, areaIdList.get(areaId - 1), "", keyWord, lastSortValue, lastShopId);
        } else if (kindId != -1 && areaId != -1) {
            requireBusniessInfo(isAdd, sortType, areaIdList.get(areaId - 1), kindIdList.get(kindId - 1), keyWord, lastSortValue, lastShopId);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.busniess_dropmenu_search) {
            // Opening only shows the bar; the rows change once a search is submitted.
            if (!searchClickStatus) {
                llSearch.setVisibility(View.VISIBLE);
                searchClickStatus = true;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.close);
                ivSearch.setImageBitmap(bmp);
            } else {
                llSearch.setVisibility(View.GONE);
                searchClickStatus = false;
                // Closing clears the keyword, hides the keyboard and reloads the first page
                // without it, keeping the sort and filters.
                etSearch.setText("");
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.search);
                ivSearch.setImageBitmap(bmp);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                filter(false, order, "", "", "");
            }
        }

    }

    /**
     * 数据请求回调
     */
    public class CallBack extends MainCallBack {
        //type 0:区域,1:种类,2:商家信息
        private int type;
        /**
         * True for load-more replies, which append instead of replacing.
         */
        private boolean isAdd;

        public CallBack(boolean isAdd, int type) {
            this.type = type;
            this.isAdd = isAdd;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            // The progress dialog appears once data starts arriving; onFinished dismisses it.
            showProgressDialog();
        }

        @Override
        public void onMySuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // type chooses the branch: 0 area, 1 kind, 2 shop rows. Replies without data leave
                // the menus unchanged.
                if (type == 0) { //区域
                    if (jsonObject.has("data")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Both lists go to JsonUtil together; filter's index-minus-one lookup
                        // relies on the labels after the leading all entry lining up with these
                        // ids.
                        JsonUtil.getDictionaryBusinessListObject(areaIdList, dropAreaList, dataObject, "dataList");
                        dropMenuArea.setDataSouece(dropAreaList);
                    }
                } else if (type == 1) {//种类
                    if (jsonObject.has("data")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JsonUtil.getDictionaryBusinessListObject(kindIdList, dropKindList, dataObject, "dataList");
                        dropMenuKind.setDataSouece(dropKindList);
                    }
                } else if (type == 2) {//商家信息
                    ShopInfoDataclass mShopInfoDataclass = new ShopInfoDataclass();
                    mShopInfoDataclass.getDataClassFromStr(result);
                    if (mShopInfoDataclass.data != null && mShopInfoDataclass.data.dataList != null) {
                        // A first-page reply replaces the rows and a load-more reply appends; a
                        // reply without data or dataList leaves the rows as they were.
                        if (!isAdd) {
                            mShopInfoDataInfo.clear();
                        }
                        if(mShopInfoDataclass.data.dataList.size()>0){
                            mShopInfoDataInfo.addAll(mShopInfoDataclass.data.dataList);
                        }else if(!TextUtils.isEmpty(mShopInfoDataclass.msg)){
                            BaseTools.getInstance().showToast(getActivity(),mShopInfoDataclass.msg);
                        }
                        mBusinessInfoAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Parse failures are only logged, and the rows stay as they were.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        /**
         * xUtils calls this after success, error or cancel alike, so the dialog and the pull
         * indicators are reset in each case.
         */
        @Override
        public void onFinished() {
            dismissProgressDialog();
            stopLoadAndRefresh();
        }
    }

    /**
     * 是否可用
     *
     * @return
     */
    private boolean noNetNote() {
        // Returns true when the network is available; otherwise it shows a toast and returns
        // false.
        boolean status = true;
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            showToast("网络不可用");
            status = false;
        }
        return status;

    }

    /**
     * stop loading more or refreshing
     */
    private void stopLoadAndRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        // The footer is hidden after each stop as well.
        xListView.mFooterView.hide();
    }


    /**
     * 广播接收
     */
    class BusinessRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the flage value business_ad acts; other or missing values are ignored.
            String flage = intent.getStringExtra("flage");
            if (flage != null && !TextUtils.isEmpty(flage)) { //广播有效
                if (flage.equals("business_ad")) {
                    // Reloads the first page without a keyword, keeping the sort, area and kind
                    // picks; the text in the search box is left as it is.
                    filter(false, order, "", "", "");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach.
        getActivity().unregisterReceiver(businessRecever);
    }


    /**
     * Receiver built in onCreateView that also writes a new reply count into one row.
     */
    public BroadcastReceiver mBroadcastReceiver;


}
