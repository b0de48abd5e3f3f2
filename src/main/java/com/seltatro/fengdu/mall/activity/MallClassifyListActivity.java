/*
 * Shows one mall category's goods in either a vertical list or a two-column grid, with
 * swipe-to-refresh, scroll-to-end paging, a sort toggle and a night-mode overlay. Both
 * RecyclerViews share the same data list, so one request refreshes whichever view is visible and
 * the hidden one stays in sync. Every load goes through getMoreGoods. A full reload clears the
 * list first, and a page load appends to it, using the last item of the previous page as the
 * cursor. The user's point balance is queried again on each onResume.
 */
package com.seltatro.fengdu.mall.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.common.ActContainer;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpCallBack;
import com.seltatro.fengdu.http.HttpHelper;
import com.seltatro.fengdu.mall.adapter.MallGridClassifyAdapter;
import com.seltatro.fengdu.mall.adapter.MallListClassifyAdapter;
import com.seltatro.fengdu.mall.logic.GetUserPoint;
import com.seltatro.fengdu.mall.vo.MoreGoodsInfo;
import com.seltatro.fengdu.mall.vo.index.GoodsDetail;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类商品列表页面
 */
public class MallClassifyListActivity extends BaseActivity implements View.OnClickListener {
    @ID("rvClassifyList")
    private RecyclerView rvClassifyList;
    @ID("srlClassifyList")
    private SwipeRefreshLayout srlClassifyList;
    @ID("rvClassifyGrid")
    private RecyclerView rvClassifyGrid;
    @ID("srlClassifyGrid")
    private SwipeRefreshLayout srlClassifyGrid;
    @ID("llChangeListSort")
    private LinearLayout llChangeListSort;
    @ID("llChangeListType")
    private LinearLayout llChangeListType;
    @ID("ivChangeListSortPic")
    private ImageView ivChangeListSortPic;
    @ID("ivChangeListTypePic")
    private ImageView ivChangeListTypePic;
    @ID("lldaynighmode")
    private LinearLayout lldaynighmode;
    @ID("tvPointNum")
    private TextView tvPointNum;

    /**
     * Category id and title read from the launching intent; the id is sent with every goods
     * request.
     */
    private String configCommonTypeId;
    private String configCommonTypeName;
    /**
     * Sort order sent to the server. It is null until the sort button is first clicked, so the
     * first load sends no explicit order.
     */
    private String sortType;
    private MallListClassifyAdapter mMallListClassifyAdapter;
    private MallGridClassifyAdapter mMallGridClassifyAdapter;
    /**
     * Single backing list shared by both adapters; it is cleared only on a full reload and
     * appended to on paging.
     */
    private List<GoodsDetail> data = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Typed as LinearLayoutManager but holds a two-column GridLayoutManager, which is a subclass.
     */
    private LinearLayoutManager mGridLayoutManager;
    /**
     * Last page returned by the server; onLoadMore takes the paging cursor from its final item.
     */
    private MoreGoodsInfo.GoodsListInfo goodsListInfo;
    //用于分页数据
    private String lastConsumePoint;
    private UserClass userInfo;
    /**
     * Tracks which sort icon is showing; flipped on every sort click.
     */
    private boolean isSortDown = false;
    private boolean isGridView = false; // 默认是列表形式
    private GetUserPoint userPoint = null;
    /**
     * Last visible adapter position, written by whichever RecyclerView scrolled last and shared by
     * both scroll listeners.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_mall_classify_list);
        ActContainer.getInstance().addActivity(this);
        // The user record with id 1 supplies the sessionId, so it must be loaded before the first
        // getMoreGoods call.
        userInfo = new UserDao(this).queryForId(1);
        // Both extras must be present; otherwise the id and title stay null.
        if (getIntent().hasExtra("configCommonTypeId") && getIntent().hasExtra("configCommonTypeName")) {
            configCommonTypeId = getIntent().getStringExtra("configCommonTypeId");
            configCommonTypeName = getIntent().getStringExtra("configCommonTypeName");
        }
        // Adapters must exist before the first request, because its callback notifies them.
        initControl();
        showProgressDialog();
        // Empty cursor fields request the first page.
        getMoreGoods(false, "", "", sortType, "");
    }

    private void initControl() {
        setLeftClick();
        setTitle(configCommonTypeName);

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvClassifyList.setLayoutManager(mLinearLayoutManager);
        mMallListClassifyAdapter = new MallListClassifyAdapter(mContext, data);
        rvClassifyList.setAdapter(mMallListClassifyAdapter);

        mGridLayoutManager = new GridLayoutManager(mContext, 2);
        rvClassifyGrid.setLayoutManager(mGridLayoutManager);
        rvClassifyGrid.setItemAnimator(new DefaultItemAnimator());
        mMallGridClassifyAdapter = new MallGridClassifyAdapter(mContext, data);
        rvClassifyGrid.setAdapter(mMallGridClassifyAdapter);

        getDayOrNighStatus();
        llChangeListSort.setOnClickListener(this);
        llChangeListType.setOnClickListener(this);
        // Both swipe layouts trigger the same full reload, so the list and the grid behave the
        // same way.
        srlClassifyList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshData();
            }
        });
        srlClassifyGrid.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setRefreshData();
            }
        });
        rvClassifyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when scrolling stops with the last item in view. For example,
                // with 10 items, a last visible position of 9 gives 9 + 1 == 10 and loads the next
                // page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mMallListClassifyAdapter.getItemCount()) {
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        rvClassifyGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same end-of-list check as the list view, using the grid manager's item count.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mGridLayoutManager.getItemCount()) {
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * A pull-to-refresh reloads from the first page with the current sort order.
     */
    private void setRefreshData() {
        getMoreGoods(false, "", "", sortType, "");
    }

    /**
     * Clears the spinner on both swipe layouts, since either one may have started the request.
     */
    private void stopRefreshData() {
        if (srlClassifyList.isRefreshing()) {
            srlClassifyList.setRefreshing(false);
        }
        if (srlClassifyGrid.isRefreshing()) {
            srlClassifyGrid.setRefreshing(false);
        }
    }

    /**
     * Builds the cursor from the last goods item of the previous page (its sort number, goods id
     * and consume points). Nothing is requested when no page has loaded yet or the last page was
     * empty.
     */
    private void onLoadMore() {
        if (goodsListInfo != null) {
            if (goodsListInfo.getShopList() != null && goodsListInfo.getShopList().size() != 0) {
                GoodsDetail detail = (GoodsDetail) goodsListInfo.getShopList().get(goodsListInfo.getShopList().size() - 1);
                lastConsumePoint = detail.getConsumePoint();
                showProgressDialog(false);
                getMoreGoods(true, detail.getSortNo(), detail.getGoodsId(), sortType, lastConsumePoint);
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the balance updates after returning from other screens.
        queryUserPoint();
        super.onResume();
    }

    private void queryUserPoint() {
        // A single GetUserPoint instance is created lazily and reused on later resumes.
        if (userPoint == null) {
            userPoint = new GetUserPoint();
        }
        userPoint.getUserPointInfo(this, tvPointNum);
    }

    /**
     * Reads the night-style flag from the settings row with id 1. A value of 0 makes the overlay
     * fully transparent; any other value applies a translucent dark overlay. Any exception here is
     * only printed, so the screen still opens.
     */
    private void getDayOrNighStatus() {
        try {
            SettingDao sDao = new SettingDao(mContext.getApplicationContext());
            if (sDao.queryForId(1).isNightStyle == 0) {//白天模式，恢复正常
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {//夜晚模式
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llChangeListSort:
                // Each click flips the order, so the first click sends "0" and the second sends
                // "1". The list is then reloaded from the start with that order.
                if (!isSortDown) {
                    /** 加载本地图片 **/
                    GlideImageLoader.getInstance().loadImage("", ivChangeListSortPic, R.drawable.icon_classify_list_sort_up);
                    //0 默认排序，1 反向排序
                    sortType = "0";
                    isSortDown = true;
                } else {
                    GlideImageLoader.getInstance().loadImage("", ivChangeListSortPic, R.drawable.icon_classify_list_sort_down);
                    //0 默认排序，1 反向排序
                    sortType = "1";
                    isSortDown = false;
                }
                showProgressDialog();
                getMoreGoods(false, null, null, sortType, "");
                break;
            case R.id.llChangeListType:
                // Switches both the RecyclerView and its enclosing SwipeRefreshLayout, so only one
                // scroll area and one refresh gesture are live at a time. No reload is needed
                // because both adapters share the same data.
                if (isGridView) {

                    rvClassifyList.setVisibility(View.VISIBLE);
                    rvClassifyGrid.setVisibility(View.GONE);
                    GlideImageLoader.getInstance().loadImage("", ivChangeListTypePic, R.drawable.icon_classify_list);
                    srlClassifyList.setVisibility(View.VISIBLE);
                    srlClassifyGrid.setVisibility(View.GONE);
                    isGridView = false;
                } else {
                    rvClassifyList.setVisibility(View.GONE);
                    rvClassifyGrid.setVisibility(View.VISIBLE);
                    /** 加载本地图片 **/
                    GlideImageLoader.getInstance().loadImage("", ivChangeListTypePic, R.drawable.icon_classify_grid);
                    srlClassifyList.setVisibility(View.GONE);
                    srlClassifyGrid.setVisibility(View.VISIBLE);
                    isGridView = true;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts the paging request. For a first page, lastSortNo, lastId and lastConsumePoint are
     * blank; for later pages they come from the previous page's last item. isLoadMore decides
     * whether the response replaces or extends the shared list.
     */
    private void getMoreGoods(final boolean isLoadMore, String lastSortNo, String lastId, String sortType, String lastConsumePoint) {
        mParams = new HashMap<>();
        mParams.put("v", "1");
        mParams.put("appId", Configs.appId);
        mParams.put("sessionId", userInfo.getSessionId());
        mParams.put("token", "");
        mParams.put("lastSortNo", lastSortNo);
        mParams.put("sortType", sortType);
        mParams.put("lastConsumePoint", lastConsumePoint);
        mParams.put("lastId", lastId);
        mParams.put("configCommonTypeId", configCommonTypeId);
        HttpHelper.getInstance().post(null, Net.MALL_GET_MORE_CATEGORY, mParams, new HttpCallBack<MoreGoodsInfo>() {
            @Override
            public void onSuccess(MoreGoodsInfo info) {
                // Refresh spinners and the progress dialog are cleared before the result is
                // checked, so they close whether the page is empty or not.
                stopRefreshData();
                dismissProgressDialog();
                // An empty page only shows a toast and turns off the "has more" state. The current
                // items are left in place.
                if (info.getData().getShopList().size() == 0) {
                    showToast("没有更多数据");
                    mMallListClassifyAdapter.changeHasMore(false);
                    mMallGridClassifyAdapter.changeHasMore(false);
                } else {
                    if (isLoadMore == false) {
                        data.clear();// 除了分页加载 每次刷新清理一次
                    }
                    // Exactly 10 items is treated as a full page, meaning more may follow. Any
                    // other size marks the end of the data.
                    if (info.getData().getShopList().size() == 10) {
                        mMallListClassifyAdapter.changeHasMore(true);
                        mMallGridClassifyAdapter.changeHasMore(true);
                    } else {
                        mMallListClassifyAdapter.changeHasMore(false);
                        mMallGridClassifyAdapter.changeHasMore(false);
                    }
                    // The page is stored before its items are appended so that the next onLoadMore
                    // reads this page's last item.
                    goodsListInfo = info.getData();
                    data.addAll(info.getData().getShopList());

                    // Both adapters are notified because they share the same list, even though
                    // only one is visible.
                    mMallListClassifyAdapter.notifyDataSetChanged();
                    mMallGridClassifyAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(String e) {
                // On failure only the loading UI is reset, and the current list is kept.
                dismissProgressDialog();
                stopRefreshData();
            }
        });
    }
}
