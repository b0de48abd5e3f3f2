/*
 * Shows a pull-to-refresh list of scenic entries that the user can narrow by region, kind and sort
 * order from three drop-down menus and by a name search, and opens a detail screen chosen by each
 * tapped item's view type. On first creation the layout is inflated, the location op is checked,
 * widgets are set up, and then the region list and an unfiltered first page are posted to the
 * server. Menu picks, search actions, refresh and load-more all go through filter, which turns the
 * stored menu indexes into request fields for requireTravelInfo. Responses reach the inner
 * CallBack, which fills the shared region lists or replaces or extends the list the adapter shows,
 * then messages the handler to redraw. Load-more pages by sending fields of the last shown item as
 * a cursor.
 */
package com.seltatro.fengdu.fragement;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.SceneryDissertationActivity;
import com.seltatro.fengdu.activity.SceneryOuterLinkActivity;
import com.seltatro.fengdu.activity.ScenerySpotsActivity;
import com.seltatro.fengdu.adapter.SceneryContentAdaper;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.conversation.customview.DropMenu;
import com.seltatro.fengdu.conversation.customview.DropMenuClickInterface;
import com.seltatro.fengdu.conversation.utils.JsonUtil;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.SceneryContentVo;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener for the search icon and as the DropMenuClickInterface for all
 * three drop-down menus, which tell picks apart by view id.
 */
public class SceneryFragment extends BaseFragement implements View.OnClickListener,DropMenuClickInterface {
    /**
     * Set false when the network check fails; the next online refresh then shows the menus again
     * and refetches regions once.
     */
    private boolean linkNetStatus = true;
    private View view;

    private LinearLayout llSceneryDropmenu;
    private DropMenu dropMenuArea, dropMenuSort, dropMenuKind;
    private List<String> dropKindList, dropAreaList, dropSortList;
    private List<String> areaIdList,sortFlagsList;

    private ImageView ivSearch;
    /**
     * True while the search bar is open; the search icon toggles it and swaps its image.
     */
    private boolean searchClickStatus;
    private LinearLayout llSearch;
    private EditText etSearch;

    private XListView xListView;
    private SceneryContentAdaper sceneryContentAdaper;
    /**
     * The adapter is built on sceneryContentVos itself, so CallBack changes that list in place and
     * only notifies; tempSceneryContentVos holds the last parsed page.
     */
    private List<SceneryContentVo> sceneryContentVos, tempSceneryContentVos;


    /**
     * Message codes that CallBack sends to handler to trigger UI updates.
     */
    private final int HANDLE_AREA_LIST = 291, HANDLE_LOCATIN_SECESS = 292, HANDLE_XLISTVIEW_LIST = 293;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
    //下拉筛选条件
    int kindId = -1, sortId = -1, areaId = -1;
    //是否有定位权限
    private boolean isLocationFlag = false;
    /**
     * Cursor taken from the last shown item for load-more; refresh and closing the search reset it
     * to empty strings.
     */
    String lastBusinessValue, lastId, lastSortNo, lastUpdateTime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contaViewGroup, Bundle savedInstanceState) {
        // Pans the window instead of resizing it for the keyboard, and keeps the keyboard hidden
        // when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The inflated view is cached in a field, so setup and the first requests run only once
        // per fragment instance.
        if (view == null) {

            view = inflater.inflate(R.layout.scenery_fragment_home_page, contaViewGroup, false);

            // Below API 23 no check runs and isLocationFlag stays false; of the op results, only
            // MODE_ALLOWED sets it true and MODE_IGNORED sets it false, while any other mode
            // leaves it as it was.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    AppOpsManager appOpsManager = (AppOpsManager) getActivity().
                            getSystemService(Context.APP_OPS_SERVICE);
                    int checkCode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), getActivity().getPackageName());
                    if (checkCode == AppOpsManager.MODE_ALLOWED) {
                        isLocationFlag = true;
                    } else if (checkCode == AppOpsManager.MODE_IGNORED) {
                        isLocationFlag = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //控件初始化、数据初始化、控件事件监听
            init();
            //获取数据
            requiredata();
            //控件事件监听
            controlOnclickEvent();
        }

        // A cached view can still be attached to the container from an earlier onCreateView; it is
        // detached first because adding a view that already has a parent throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    /**
     * Needs view to be inflated already, because every lookup goes through getView on that field.
     */
    private void init() {
        llSceneryDropmenu = getView(R.id.scenery_dropmenu_ll);

        //景区排序
        dropMenuSort = (DropMenu) this.getView(R.id.dropmenu_scenery_sort);
        dropMenuSort.setBackgroud(R.color.white);
        dropMenuSort.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuSort.setChoiceFrontColor(R.color.app_theme_color);
        // All three menus get the same white background, theme colour and shadow height, and
        // report picks to this fragment.
        dropMenuSort.setShadowHeight(200);
        dropMenuSort.setDropMenuClickInterface(this);
        //景区地区
        dropMenuArea = (DropMenu) this.getView(R.id.dropmenu_scenery_area);
        dropMenuArea.setBackgroud(R.color.white);
        dropMenuArea.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuArea.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuArea.setShadowHeight(200);
        dropMenuArea.setDropMenuClickInterface(this);
        //景区分类
        dropMenuKind = (DropMenu) this.getView(R.id.dropmenu_scenery_kind);
        dropMenuKind.setBackgroud(R.color.white);
        dropMenuKind.setmMenuPressedTitleTextColor(R.color.app_theme_color);
        dropMenuKind.setChoiceFrontColor(R.color.app_theme_color);
        dropMenuKind.setShadowHeight(200);
        dropMenuKind.setDropMenuClickInterface(this);

        //景区地区初始化
        dropAreaList = new ArrayList<>();
        // Index 0 is the "all" entry; real regions are appended after it by the region response.
        dropAreaList.add("全部");
        // Starts empty while dropAreaList starts with one entry, so menu index n maps to
        // areaIdList entry n-1; e.g. the first real region at index 1 reads areaIdList.get(0).
        areaIdList = new ArrayList<>();
        //景区排序
        dropSortList = new ArrayList<>();
        // Labels for the sort menu; each position matches the flag at the same position in
        // sortFlagsList.
        dropSortList.add("智能排序");
        dropSortList.add("离我最近");
        sortFlagsList = new ArrayList<>();
        // Flags sent as the order field: index 0 sends "i", index 1 sends "d".
        sortFlagsList.add("i");
        sortFlagsList.add("d");
        //景区分类
        dropKindList = new ArrayList<>();
        // The picked index itself becomes the type field: 1 sends "1", 2 sends "2", and 0 ("all")
        // clears the filter.
        dropKindList.add("全部");
        dropKindList.add("景点");
        dropKindList.add("专题");

        //搜索
        ivSearch = getView(R.id.scenery_dropmenu_search);
        ivSearch.setOnClickListener(this);


        // When offline the toast shows, the menus are hidden and linkNetStatus is cleared so a
        // later refresh can restore them.
        if (noNetNote()) {
        } else {
            linkNetStatus = false;
            llSceneryDropmenu.setVisibility(View.GONE);
        }


        //搜索
        llSearch = getView(R.id.scenery_search_ll);
        etSearch = getView(R.id.scenery_search_editext);

        //景区
        sceneryContentVos = new ArrayList<>();
        // The list starts with both pull-to-refresh and load-more enabled.
        xListView = (XListView) this.getView(R.id.scenery_home_page_listview);
        // Shares sceneryContentVos by reference, so clearing or adding to that list followed by
        // notifyDataSetChanged redraws the rows.
        sceneryContentAdaper = new SceneryContentAdaper(mContext, sceneryContentVos, R.layout.scenery_xlistview_item);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The footer stays hidden until a load starts; stopLoadAndRefresh hides it again.
        xListView.mFooterView.hide();
        xListView.setAdapter(sceneryContentAdaper);

    }

    /**
     * Runs once, from onCreateView: asks for regions and for a first page with smart order ("i"),
     * no filters and an empty cursor, replacing the list.
     */
    private void requiredata() {
        requireArea();
        requireTravelInfo(false, "i", "", "", "", "", "", "", "");
    }


    //控件事件监听
    private void controlOnclickEvent() {

        xlistviewEvent();

        // The search, go and done keys all hide the keyboard and are consumed by returning true;
        // any other action is passed on.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE)) {

                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // 获取数据
                    String search = etSearch.getText().toString().trim();
                    // An empty query sends no request, so the list keeps its current rows.
                    if(TextUtils.isEmpty(search)){
                    }else {
                        // A search result replaces the list and starts from an empty cursor, using
                        // the current menu filters.
                        filter(false,sortId, areaId, kindId, search,"","","","");
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Wires refresh, load-more, scroll, item tap and touch handling on the list.
     */
    private void xlistviewEvent() {
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Only the online path sends a request; the offline path stops the spinners itself
                // because no callback will run to do it.
                if (noNetNote()) {

                    // Back online after an offline start or refresh: the menus return and regions
                    // are requested again.
                    if (!linkNetStatus) {
                        llSceneryDropmenu.setVisibility(View.VISIBLE);
                        requireArea();
                        linkNetStatus = true;
                    }

                    String search = etSearch.getText().toString().trim();

                    // Refresh always asks for the first page, so the stored cursor is cleared as
                    // well.
                    lastBusinessValue = "";
                    lastId = "" ;
                    lastSortNo = "";
                    lastUpdateTime = "";
                    filter(false, sortId, areaId, kindId, search, "", "", "", "");

                }else {

                    linkNetStatus = false;
                    llSceneryDropmenu.setVisibility(View.GONE);
                    // Offline refresh empties the shown list rather than leaving old rows.
                    sceneryContentVos.clear();
                    sceneryContentAdaper.notifyDataSetChanged();
                    stopLoadAndRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                String search = etSearch.getText().toString().trim();
                SceneryContentVo lastItemListVo;
                if (sceneryContentVos.size() > 0) {
                    lastItemListVo = sceneryContentVos.get(sceneryContentVos.size() - 1);
                } else {
                    // With no rows, a fresh SceneryContentVo supplies the cursor fields instead of
                    // a shown item.
                    lastItemListVo = new SceneryContentVo();
                }
                // The string concatenation turns each value into text, as the request fields are
                // strings.
                lastBusinessValue = "" + lastItemListVo.getDistance();
                lastId = "" + lastItemListVo.getId();
                lastSortNo = "" + lastItemListVo.getSortNo();
                lastUpdateTime = lastItemListVo.getUpdateTime();
                filter(true, sortId, areaId, kindId, search, lastBusinessValue, lastId, lastSortNo, lastUpdateTime);
            }
        });

        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A fling drops focus from the search box.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    if (etSearch.hasFocus()) {
                        etSearch.clearFocus();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {

            }

            @Override
            public void onXScrolling(View view) {

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item leaves detailViewType at -1, which matches no case, so nothing
                // opens.
                SceneryContentVo sceneryContentVo = (SceneryContentVo) parent.getAdapter().getItem(position);
                int detailViewType = -1;
                if (sceneryContentVo != null) {
                    detailViewType = sceneryContentVo.getDetailViewType();
                }

                // View type 3 opens the outer-link screen, 10 the spots screen and 11 the
                // dissertation screen; any other value is ignored. Each passes the item under the
                // "sceneryContentVo" extra.
                switch (detailViewType) {
                    case 3:
                        Intent sceneryOuterLinkActivity = new Intent(mContext,
                                SceneryOuterLinkActivity.class);
                        sceneryOuterLinkActivity.putExtra("sceneryContentVo", sceneryContentVo);
                        startActivity(sceneryOuterLinkActivity);

                        break;

                    case 10:
                        Intent intent = new Intent(mContext, ScenerySpotsActivity.class);
                        intent.putExtra("sceneryContentVo", sceneryContentVo);
                        startActivity(intent);

                        break;
                    case 11:
                        Intent sceneryDissertationActivity = new Intent(mContext,
                                SceneryDissertationActivity.class);
                        sceneryDissertationActivity.putExtra("sceneryContentVo", sceneryContentVo);
                        startActivity(sceneryDissertationActivity);
                        break;
                }
            }
        });

        // Hides the keyboard on any touch; returning false lets the list still scroll and handle
        // taps.
        xListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return false;
            }
        });

    }


    // type 1: 动态遍历地区
    // type 2: 请求景区数据
    public class CallBack extends MainCallBack {
        /**
         * Chooses which part of onMySuccess runs: 1 for the region list, 2 for the scenic list.
         */
        private int type;
        /**
         * True appends the page to the shown list; false replaces the list.
         */
        private boolean isAdd;

        public CallBack(boolean isAdd, int type) {
            this.type = type;
            this.isAdd = isAdd;
        }
        @Override
        public void onMySuccess(String result) {
            try {
                JSONObject jo = new JSONObject(result);
                if (type == 1) {
                    if (jo.has("data")) {

                        // Fills the region id list and the region name list shared with the area
                        // menu and filter.
                        JsonUtil.getDictionaryListObjectFromStringList(
                                areaIdList,dropAreaList,jo.getJSONObject("data"),"dataList");

                        // Menu data sources are set from the handler, not here.
                        handler.sendEmptyMessage(HANDLE_AREA_LIST);
                    }
                } else if (type == 2) {
                    // Without a "data" object the exception is caught below before the shown
                    // list is touched.
                    tempSceneryContentVos = JsonUtil.getListObject(
                            SceneryContentVo.class, jo.getJSONObject("data"), "dataList");
                    // Replacement clears the list only after the page parsed, so a failed parse
                    // does not empty it.
                    if (!isAdd) {
                        if (sceneryContentVos != null && sceneryContentVos.size() > 0) {
                            sceneryContentVos.clear();
                        }
                    }

                    // An empty page only shows the toast; on a replacing request the list is
                    // already cleared, so an empty first page leaves no rows.
                    if (tempSceneryContentVos != null && tempSceneryContentVos.size() >= 1) {
                        for (int i = 0; i < tempSceneryContentVos.size(); i++) {
                            sceneryContentVos.add(tempSceneryContentVos.get(i));
                        }
                    }else {
                        Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                    }


                    // The adapter is notified through the handler after the list changes.
                    handler.sendEmptyMessage(HANDLE_XLISTVIEW_LIST);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinished() {
            // Stops the refresh and load-more indicators after each request ends, whether it
            // succeeded or not.
            stopLoadAndRefresh();
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onWaiting() {
        }

    }


    // 请求可查询的地区
    private void requireArea() {
        // The stored user is read by id 1; with no user row, or null session or token, empty
        // strings are sent instead.
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);

        RequestParams requestParams = new RequestParams(
                Net.URL + "tourismRegion.html");
        requestParams.addBodyParameter("appId", Configs.appId);

        if(userClass==null) {
            requestParams.addBodyParameter("sessionId", "");
            requestParams.addBodyParameter("token", "");
        }else {
            requestParams.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
            requestParams.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
        }

        // The params are passed through HttpsUtils.setXtuilsHttps and the returned object is the
        // one posted.
        requestParams = HttpsUtils.setXtuilsHttps(requestParams);
        // Replaces the region data (isAdd false, type 1).
        x.http().post(requestParams, new CallBack(false, 1));
    }

    /**
     * order is "i" or "d"; regionCode, type and tourismName are empty when unused; the four last*
     * values form the load-more cursor and are empty for a first page.
     */
    private void requireTravelInfo(boolean isAdd, String order, String regionCode, String type,String tourismName,
                                   String lastBusinessValue, String lastId, String lastSortNo, String lastUpdateTime) {
        UserDao userDao = new UserDao(mContext);
        UserClass userClass = userDao.queryForId(1);

        RequestParams requestParams = new RequestParams(
                Net.URL + "tourismInfoList.html");

        requestParams.addBodyParameter("appId", Configs.appId);
        if(userClass==null) {
            requestParams.addBodyParameter("sessionId", "");
            requestParams.addBodyParameter("token", "");
        }else {
            requestParams.addBodyParameter("sessionId", userClass.getSessionId() == null ? "" : userClass.getSessionId());
            requestParams.addBodyParameter("token", userClass.getToken() == null ? "" : userClass.getToken());
        }

        // Formats with six decimal places; the grouping group is six digits, so coordinate values
        // never get a separator. E.g. 107.7 becomes "107.700000".
        DecimalFormat decimalFormat = new DecimalFormat("#,#####0.000000");
        String Latstr;
        String Lngstr;

        // Coordinates are sent only if the user has picked a city ("forever") or location access
        // is allowed, and a position is known (Configs.lat and lng set). Otherwise lat and lng go
        // as empty strings.
        Boolean haveChangeCity = (boolean) SPreferencesmyy.getData(getActivity().getApplicationContext(), "forever",false);


        if( (haveChangeCity || isLocationFlag) && !TextUtils.isEmpty(Configs.lat) && !TextUtils.isEmpty(Configs.lng)){
            // parseDouble throws NumberFormatException on a non-numeric string, and nothing here
            // catches it.
            Double lat = Double.parseDouble(Configs.lat);
            Double lng = Double.parseDouble(Configs.lng);
            Latstr = decimalFormat.format(lat);
            Lngstr = decimalFormat.format(lng);
            requestParams.addBodyParameter("lat", Latstr);
            requestParams.addBodyParameter("lng", Lngstr);
        }else {

            requestParams.addBodyParameter("lat", "");
            requestParams.addBodyParameter("lng", "");
        }

        // Every field is sent even when empty.
        requestParams.addBodyParameter("order", order);
        requestParams.addBodyParameter("regionCode", regionCode);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("tourismName", tourismName);
        requestParams.addBodyParameter("lastBusinessValue", lastBusinessValue);
        requestParams.addBodyParameter("lastId", lastId);
        requestParams.addBodyParameter("lastSortNo", lastSortNo);
        requestParams.addBodyParameter("lastUpdateTime", lastUpdateTime);

        requestParams = HttpsUtils.setXtuilsHttps(requestParams);

        // The type 2 callback replaces or appends depending on isAdd.
        x.http().post(requestParams, new CallBack(isAdd, 2));
    }


    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that built the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == HANDLE_AREA_LIST) {
                // All three menus get their data only once the region response arrives, so the
                // sort and kind menus stay empty until then.
                dropMenuSort.setDataSouece(dropSortList);
                dropMenuArea.setDataSouece(dropAreaList);
                dropMenuKind.setDataSouece(dropKindList);
            } else if (msg.what == HANDLE_XLISTVIEW_LIST) {

                // Redraws rows after CallBack has changed sceneryContentVos.
                sceneryContentAdaper.notifyDataSetChanged();
            }

        }

    };

    @Override
    public void dropMenuItemClick(int index, int id) {
        String search;
        if (id == dropMenuSort.getId()) {
             dropMenuSort.setIndex(index);
            // dropSortList holds no "全部" entry, so a sort pick always stores its index as sortId.
            if (dropSortList.get(index).equals("全部")) {
                dropMenuSort.setTitleText("排序");
                sortId = -1;
            } else {
                sortId = index;
            }
        } else if (id == dropMenuArea.getId()) {
            dropMenuArea.setIndex(index);
            // "全部" resets the filter to -1 and puts back the menu's default title.
            if (dropAreaList.get(index).equals("全部")) {
                dropMenuArea.setTitleText("区域");
                areaId = -1;
            } else {
                areaId = index;
            }
        } else if (id == dropMenuKind.getId()) {
            dropMenuKind.setIndex(index);
            if (dropKindList.get(index).equals("全部")) {
                dropMenuKind.setTitleText("种类");
                kindId = -1;
            } else {
                kindId = index;
            }
        }

        search= etSearch.getText().toString().trim();
        // A new filter replaces the list from an empty cursor, keeping the current search text.
        filter(false, sortId, areaId, kindId,search, "", "", "", "");

    }

    /**
     * Each of sortId, areaId and kindId is -1 for no filter or a menu index; the eight branches
     * cover every combination, so exactly one request is sent. For -1, order defaults to "i" and
     * regionCode and type are empty. E.g. sortId 1, areaId 2, kindId -1 sends order "d",
     * regionCode areaIdList.get(1) and an empty type.
     */
    private void filter(boolean isAdd, int sortId, int areaId, int kindId,String search,
                        String lastBusinessValue, String lastId, String lastSortNo, String lastUpdateTime) {
        // An area index reaches here only after the region list has loaded and been picked from,
        // so areaId-1 points into areaIdList.
        if (sortId == -1 && kindId == -1 && areaId == -1) {
            // 排序/地区/种类都为null
            requireTravelInfo(isAdd, "i", "", "",search, lastBusinessValue, lastId, lastSortNo, lastUpdateTime);
        } else if (sortId == -1 && kindId == -1 && areaId != -1) {
            // 只有地区
            requireTravelInfo(isAdd, "i", areaIdList.get(areaId-1), "",search, lastBusinessValue,
                    lastId, lastSortNo, lastUpdateTime);
        } else if (sortId == -1 && kindId != -1 && areaId == -1) {
            // 只有种类
            requireTravelInfo(isAdd, "i", "", String.valueOf(kindId),search, lastBusinessValue,
                    lastId, lastSortNo, lastUpdateTime);
        } else if (sortId == -1 && kindId != -1 && areaId != -1) {
            // 种类和地区
            requireTravelInfo(isAdd, "i", areaIdList.get(areaId-1), String.valueOf(kindId),
                    search,lastBusinessValue, lastId, lastSortNo, lastUpdateTime);
        } else if (sortId != -1 && kindId == -1 && areaId == -1) {
            // 只有顺序
            requireTravelInfo(isAdd, sortFlagsList.get(sortId), "", "",search, lastBusinessValue,
                    lastId, lastSortNo, lastUpdateTime);
        } else if (sortId != -1 && kindId == -1 && areaId != -1) {
            // 顺序和地区
            requireTravelInfo(isAdd, sortFlagsList.get(sortId),
                    areaIdList.get(areaId-1), "",search, lastBusinessValue, lastId,
                    lastSortNo, lastUpdateTime);
        } else if (sortId != -1 && kindId != -1 && areaId == -1) {
            // 顺序和种类
            requireTravelInfo(isAdd, sortFlagsList.get(sortId), "",
                    String.valueOf(kindId),search, lastBusinessValue, lastId,
                    lastSortNo, lastUpdateTime);
        } else if (sortId != -1 && kindId != -1 && areaId != -1) {
            // 顺序和种类和地区
            requireTravelInfo(isAdd, sortFlagsList.get(sortId),
                    areaIdList.get(areaId-1), String.valueOf(kindId),
                    search,lastBusinessValue, lastId,
                    lastSortNo, lastUpdateTime);
        }

    }

    /**
     * Only the search icon is handled; the first tap opens the search bar, the next closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scenery_dropmenu_search:

                //处理搜索框的点击事件
                if (!searchClickStatus) {
                    //搜索框没有打开
                    //所以打开搜索框
                    llSearch.setVisibility(View.VISIBLE);
                    searchClickStatus = true;
                    // The icon shows the close image while the bar is open and the search image
                    // while it is closed.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.close);
                    ivSearch.setImageBitmap(bmp);
                } else {
                    //所以关闭搜索框
                    llSearch.setVisibility(View.GONE);
                    searchClickStatus = false;
                    // The text is cleared before it is read below, so the search sent is always
                    // empty and closing the bar reloads the first page with only the menu filters.
                    etSearch.setText("");
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.search);
                    ivSearch.setImageBitmap(bmp);

                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // 获取数据
                    String search = etSearch.getText().toString().trim();
                    // The cursor is reset because the reload starts from the first page.
                    lastBusinessValue = "";
                    lastId = "" ;
                    lastSortNo = "";
                    lastUpdateTime = "";
                    filter(false, sortId, areaId, kindId,search, "", "", "", "");
                }
                break;
        }
    }
    /**
     * Called from CallBack.onFinished and from an offline refresh, so the list never keeps
     * spinning after a request ends.
     */
    private void stopLoadAndRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
        xListView.mFooterView.hide();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int resid) {
        return (T) view.findViewById(resid);
    }

    /**
     * Returns true when the network is available; otherwise it shows a toast and returns false.
     */
    private boolean noNetNote() {
        if (!BaseActivity.isNetworkAvailable(mContext)) {
            showToast("网络不可用");
            return false;
        }
        return true;
    }

    /**
     * Android recreates fragments through this no-argument constructor.
     */
    public SceneryFragment() {
        super();
    }

    /**
     * columnsInfo is set only when the fragment is built through this constructor, not when
     * Android recreates it.
     */
    public SceneryFragment(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        super();
        this.columnsInfo = columnsInfo;
    }
}
