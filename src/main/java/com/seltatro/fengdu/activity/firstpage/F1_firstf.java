/*
 * Shows a tabbed pager of news columns read from a local ORMLite table, with one page fragment per
 * selected column. initViews takes parentCode from the first stored menu row, then
 * GetCommentDataFromDb loads the selected columns in sortid order. It fills the parallel title and
 * key lists and a key-to-column map, and initFragment builds one page per key and binds pages and
 * titles to the tab layout. The channel button opens ChannelActivity; its result rewrites
 * isSelected and sortid in the table and rebuilds the page list, reusing fragments whose key is
 * still present. When the first column uses the FORUM_PLF template, a shoot toggle bar is shown
 * and the choice is stored under "isMyShoot".
 */
package com.seltatro.fengdu.activity.firstpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3;
import com.teltavia.basecomponet.utils.ThemeConfigsUtilsJava;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.ChannelActivity;
import com.seltatro.fengdu.activity.NewsSearchActivity;
import com.seltatro.fengdu.adapter.NewsFragmentPagerAdapter;
import com.seltatro.fengdu.dao.MenuDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.fragement.ActivityFragment;
import com.seltatro.fengdu.fragement.HomePagerFragement;
import com.seltatro.fengdu.fragement.LiveFragment;
import com.seltatro.fengdu.fragement.NewListFragement;
import com.seltatro.fengdu.fragement.NomalLinkFragment;
import com.seltatro.fengdu.fragement.PloticsAndReportFragment;
import com.seltatro.fengdu.fragement.SatinFragment;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.util.UpdataAPP;
import com.seltatro.fengdu.view.MyViewPagerScrollble;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab host fragment that also handles clicks for the channel, search and shoot-toggle views
 * registered in initViews.
 */
public class F1_firstf extends BaseFragement implements View.OnClickListener {


    /**
     * Static handle to the fragment whose view is currently inflated; it is set in onCreateView
     * and cleared in onDestroyView.
     */
    public  static F1_firstf instance;
    private View view = null;
    public static int mCurrentPosition;
    private XHLTabLayout3 mScrollView;
    /**
     * Request code passed to startActivityForResult for ChannelActivity and matched again in
     * onActivityResult.
     */
    private static final int SORTSOAT = 0X3E8;
    public MyViewPagerScrollble mViewPager;
    private NewsFragmentPagerAdapter mAdapetr;
    private RelativeLayout mRotatImageView;
    private String parentCode;
    /**
     * Titles of the selected columns in tab order; this is the list handed to the tab layout and
     * to ChannelActivity.
     */
    private ArrayList<String> mDatasIsShow;
    /**
     * Keys of the selected columns, each built as name followed by templetCode. It is parallel to
     * mDatasIsShow by index and is used to look up mListColumnsInfo and fragmentsTemp.
     */
    private ArrayList<String> mDatasFlag;

    /**
     * Names of the columns that the user left unselected in ChannelActivity, as returned in its
     * result.
     */
    private ArrayList<String> mDatasNoSelector;
    /**
     * Column info for each key in mDatasFlag. Copies are stored here rather than the query rows
     * themselves.
     */
    private Map<String, GetColumnRequestDataClass.ColumnsInfo> mListColumnsInfo;
    private ArrayList<String> mDatasTemp;
    /**
     * Current page list in tab order. The same list object is given to the adapter in
     * initFragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Page fragment for each column key, so fragments can be reused when the column order changes.
     */
    private Map<String, Fragment> fragmentsTemp = new HashMap<>();
    private ColumnsInfo mColumnsInfoDb;
    private ColumnsInfo mColumnsInfoAdd;
    /**
     * Index of the page the shoot toggle refreshes; it stays 0 here.
     */
    private int currentLocation = 0;

    //搜索 拍摄相关的布局
    private RelativeLayout jump_to_search;
    private RelativeLayout rlshoot;
    private TextView tvmyshoot;
    private TextView tvshoot;
    /**
     * Mirror the shoot toggle state. addHeadTitleMsg reads myshootsquareflag to restore which
     * toggle is selected.
     */
    private boolean myshootsquareflag = false;
    private boolean shootsquareflag = true;
    private String currentFragmentTag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is kept across configuration changes, so the fragment instance survives.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept until the view is destroyed. It is detached from any
        // previous parent before being returned, because a view cannot have two parents.
        if (view == null) {
            view = inflater.inflate(R.layout.f1, container, false);
            view.setClickable(true);
            // instance is set on each inflation, and it points to this retained
            // fragment.
            instance = this;
            initViews();
        }

        // On later calls the retained view may still be attached to an old container, so it is
        // removed from that parent first.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
        // Clears the static handle only if it still points here, so a newer fragment that set it
        // is not cleared.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Starts the app update check each time the fragment is attached to an activity.
        new UpdataAPP(getActivity(), false).updateAPP();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applies the current theme to the whole view tree each time a view is created.
        ThemeConfigsUtilsJava.getInstance().changeAllView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the views and registers this fragment as their click listener. It creates fresh column
     * lists, sets parentCode, then loads columns; parentCode must be set before the load because
     * the column query filters on it.
     */
    private void initViews() {
        mViewPager = (MyViewPagerScrollble) view.findViewById(R.id.mViewPager);
        mScrollView = (XHLTabLayout3) view.findViewById(R.id.id_scrollview);


        //拍摄广场 我的拍摄相关初始化
        rlshoot = (RelativeLayout) view.findViewById(R.id.rlshoot);
        tvmyshoot = (TextView) view.findViewById(R.id.tvmyshoot);
        tvshoot = (TextView) view.findViewById(R.id.tvshoot);
        tvmyshoot.setOnClickListener(this);
        tvshoot.setOnClickListener(this);

        //添加搜索view
        jump_to_search = (RelativeLayout) view.findViewById(R.id.jump_to_search);
        jump_to_search.setOnClickListener(this);

        mRotatImageView = (RelativeLayout) view.findViewById(R.id.id_rotat_imageView);
        mRotatImageView.setOnClickListener(this);

        mListColumnsInfo = new HashMap<>();
        mDatasIsShow = new ArrayList<>();
        mDatasFlag = new ArrayList<>();
        mDatasNoSelector = new ArrayList<>();
        mDatasTemp = new ArrayList<>();

        // With no menu rows, parentCode is left unset and the column query filters on that unset
        // value.
        ArrayList<MenuClass> listMenuDatas = (ArrayList<MenuClass>) new MenuDao(getActivity()).queryForAll();
        if (listMenuDatas != null && listMenuDatas.size() > 0) {
            parentCode = listMenuDatas.get(0).parentId;
        }
        GetCommentDataFromDb();

    }


    //从本地数据库中获取Column相关数据
    private void GetCommentDataFromDb() {

        //查询条件  1：表示已选择的频道 ； 0：表示未选择的频道
        ArrayList<ColumnsInfo> listColumnsInfos = getCoumnsDataFromDb("1");

        // The lists are cleared first so that a reload replaces the previous columns instead of
        // appending to them.
        mDatasIsShow.clear();
        mDatasFlag.clear();
        mDatasTemp.clear();
        mListColumnsInfo.clear();

        if (listColumnsInfos != null && listColumnsInfos.size() > 0) {
            for (int i = 0; i < listColumnsInfos.size(); i++) {

                // Each row is copied into a new ColumnsInfo, field by field, before it is put in
                // the map.
                mColumnsInfoDb = new ColumnsInfo();

                mDatasIsShow.add(listColumnsInfos.get(i).name);

                // Stores the position of the column with this exact name under "videoIndex". If no
                // such column exists, the preference keeps its earlier value.
                if (!TextUtils.isEmpty(listColumnsInfos.get(i).name) && listColumnsInfos.get(i).name.equals("视频")) {
                    SPreferencesmyy.setData(getActivity(), "videoIndex", i);
                }
                // The key joins name and templetCode; for example, name "Sports" with templetCode
                // "NEWS" gives "SportsNEWS", and a null templetCode gives "Sportsnull". Rows with
                // the same name and template share a key, so the later row overwrites the earlier
                // one in the map.
                mDatasFlag.add(listColumnsInfos.get(i).name + "" + listColumnsInfos.get(i).templetCode);
                mDatasTemp.add(listColumnsInfos.get(i).name);

                mColumnsInfoDb.setCode(listColumnsInfos.get(i).getCode());
                mColumnsInfoDb.setColumnsType(listColumnsInfos.get(i).getColumnsType());
                mColumnsInfoDb.setColumnsUrl(listColumnsInfos.get(i).getColumnsUrl());
                mColumnsInfoDb.setId(listColumnsInfos.get(i).getId());
                mColumnsInfoDb.setImageUrl(listColumnsInfos.get(i).getImageUrl());
                mColumnsInfoDb.setTempletCode(listColumnsInfos.get(i).getTempletCode());
                mColumnsInfoDb.setName(listColumnsInfos.get(i).getName());
                mColumnsInfoDb.setParentCode(listColumnsInfos.get(i).getParentCode());
                mColumnsInfoDb.setSortNo(listColumnsInfos.get(i).getSortNo());
                mColumnsInfoDb.setIndex(listColumnsInfos.get(i).getIndex());

                mListColumnsInfo.put(listColumnsInfos.get(i).name + "" + listColumnsInfos.get(i).templetCode, mColumnsInfoDb);
            }
        }

        // Pages and tabs are built only when at least one selected column was found; otherwise the
        // pager keeps whatever adapter it had.
        if (mDatasIsShow.size() > 0) {
            // Keeps two pages on each side of the current page alive.
            mViewPager.setOffscreenPageLimit(2);
            addHeadTitleMsg();
            initFragment(false);
        }

    }


    /**
     * When isHandler is true and an adapter exists, it only refreshes over the already rebuilt
     * fragments list. Otherwise, all pages are rebuilt from mListColumnsInfo and mDatasFlag, and
     * a new adapter is attached.
     */
    private void initFragment(boolean isHandler) {

        if (isHandler && mAdapetr != null) {
            try {
                // Any exception is caught and printed.
                mAdapetr.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Rebuilding starts from empty page and cache maps, so every fragment is created
            // again.
            fragments.clear();
            fragmentsTemp.clear();

            if (mListColumnsInfo != null && mListColumnsInfo.size() > 0) {

                // Page i is built for key mDatasFlag.get(i), so pages follow the sortid order of
                // the query. The loop count comes from the map size, so mDatasFlag must hold at
                // least that many keys.
                for (int i = 0; i < mListColumnsInfo.size(); i++) {

                     // Passes each column's templetCode and name to the BaseTools logger.
                     BaseTools.getInstance().showLog("F2_secondf",mListColumnsInfo.get(mDatasFlag.get(i)).templetCode, mListColumnsInfo.get(mDatasFlag.get(i)).name);

                    // The checks run in this order: INFORMATION_DUANZHI_PLF, then NOMAL_LINK or
                    // P_NOMAL_LINK, then NEWS_LIVE, then id 380, then id 4533, then ACTIVITY_PLF.
                    // The first match wins, and any other column becomes a NewListFragement, so a
                    // column whose template and id both match takes the template branch.
                    if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("INFORMATION_DUANZHI_PLF")) {
                        SatinFragment mSatinFragment = new SatinFragment();
                        currentFragmentTag = "SatinFragment";
                        fragments.add(mSatinFragment);
                        fragmentsTemp.put(mDatasFlag.get(i), mSatinFragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NOMAL_LINK") || mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
                        //处理普通链接
                        NomalLinkFragment mNomalLinkFragment = new NomalLinkFragment(mListColumnsInfo.get(mDatasFlag.get(i)).columnsUrl, mListColumnsInfo.get(mDatasFlag.get(i)).templetCode, mViewPager);
                        fragments.add(mNomalLinkFragment);
                        fragmentsTemp.put(mDatasFlag.get(i), mNomalLinkFragment);

                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NEWS_LIVE")) {
                        //处理直播页面
                        LiveFragment mLiveListFragment = LiveFragment.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                        fragments.add(mLiveListFragment);
                        fragmentsTemp.put(mDatasFlag.get(i), mLiveListFragment);

                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).id) && "380".equals(mListColumnsInfo.get(mDatasFlag.get(i)).id)) {
                        //判断是否是首页
                        HomePagerFragement mHomePagerFragement = HomePagerFragement.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                        fragments.add(mHomePagerFragement);
                        fragmentsTemp.put(mDatasFlag.get(i), mHomePagerFragement);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).id) && "4533".equals(mListColumnsInfo.get(mDatasFlag.get(i)).id)) {


                        PloticsAndReportFragment mPloticsFragment = new PloticsAndReportFragment();
                        fragments.add(mPloticsFragment);
                        fragmentsTemp.put(mDatasFlag.get(i), mPloticsFragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("ACTIVITY_PLF")) {
                        ActivityFragment mAcitivityListFragment = new ActivityFragment();
                        fragments.add(mAcitivityListFragment);
                        fragmentsTemp.put(mDatasFlag.get(i), mAcitivityListFragment);
                    } else {
                        // Default page: a list fragment given the column info and the pager.
                        NewListFragement mNewList = new NewListFragement(getActivity(), mListColumnsInfo.get(mDatasFlag.get(i)), mViewPager);
                        fragments.add(mNewList);
                        fragmentsTemp.put(mDatasFlag.get(i), mNewList);
                    }
                }
            }

            // A new adapter is built over the fragments list, and the tab layout is given the
            // titles before it is bound to the pager.
            mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapetr);
            mScrollView.setTitles(mDatasIsShow);
            mScrollView.setupWithViewPager(mViewPager);

        }
    }


    /**
     * Shows or hides the shoot toggle bar based on the first column's template. It re-registers
     * the channel button listener each time it runs.
     */
    private void addHeadTitleMsg() {

        mRotatImageView.setOnClickListener(this);
        // With no columns loaded, the bar's visibility is left unchanged.
        if (mListColumnsInfo.size() > 0) {
            if (mListColumnsInfo != null && mListColumnsInfo.size() > 0) {
                if (mDatasFlag != null && mDatasFlag.size() > 0) {
                    // Only the first column in tab order decides this; for example, if FORUM_PLF
                    // is the second tab, the bar is hidden.
                    if (!TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(0)).getTempletCode()) && mListColumnsInfo.get(mDatasFlag.get(0)).getTempletCode().equals("FORUM_PLF")) {

                        rlshoot.setVisibility(View.VISIBLE);
                        // Restores the toggle from myshootsquareflag and writes "isMyShoot" to
                        // match, so the stored preference and the selected view agree.
                        if (myshootsquareflag) {
                            tvshoot.setSelected(false);
                            tvmyshoot.setSelected(true);
                            SPreferencesmyy.setData(mContext, "isMyShoot", true);
                        } else {
                            tvshoot.setSelected(true);
                            SPreferencesmyy.setData(mContext, "isMyShoot", false);
                            tvmyshoot.setSelected(false);
                        }
                    } else {
                        rlshoot.setVisibility(View.GONE);
                    }
                } else {
                    rlshoot.setVisibility(View.GONE);
                }
            } else {
                rlshoot.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Handles the ChannelActivity result: saves the new selection and order to the table, rebuilds
     * the keys and pages in the new order, and refreshes the tabs. Results with any other request
     * code, or not RESULT_OK, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<GetColumnRequestDataClass.ColumnsInfo> listDatas = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SORTSOAT) {
                // The old lists are cleared, and then the title and unselected lists are replaced
                // by the lists from the result extras.
                mDatasIsShow.clear();
                mDatasFlag.clear();
                mDatasNoSelector.clear();
                try {
                    mDatasIsShow = data.getStringArrayListExtra("iteminformation");
                    mDatasNoSelector = data.getStringArrayListExtra("iteminformationother");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each unselected name gets isSelected 0. Rows are matched by name, so every row
                // with that name is changed.
                if (mDatasNoSelector.size() > 0) {
                    try {
                        UpdateBuilder<ColumnsInfo, ?> mUpdataBuilder = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
                        for (int i = 0; i < mDatasNoSelector.size(); i++) {
                            // The same update builder is reused; each pass sets the column value
                            // and a name condition, then runs update.
                            mUpdataBuilder.updateColumnValue("isSelected", 0);
                            mUpdataBuilder.where().eq("name", mDatasNoSelector.get(i));
                            mUpdataBuilder.update();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // Each selected name gets isSelected 1 and sortid equal to its position; for
                // example, the third returned name gets sortid 2.
                if (mDatasIsShow.size() > 0) {
                    try {
                        UpdateBuilder<ColumnsInfo, ?> mUpdataBuilder = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
                        for (int i = 0; i < mDatasIsShow.size(); i++) {
                            mUpdataBuilder.updateColumnValue("isSelected", 1);
                            mUpdataBuilder.updateColumnValue("sortid", i);
                            mUpdataBuilder.where().eq("name", mDatasIsShow.get(i));
                            mUpdataBuilder.update();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
                try {
                    // Re-reads the selected rows ordered by sortid to rebuild the keys. This order
                    // must match mDatasIsShow for index i to refer to the same column in both
                    // lists.
                    listDatas = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", 1).query();
                    if (listDatas != null && listDatas.size() > 0) {
                        for (int i = 0; i < listDatas.size(); i++) {
                            // Same name plus templetCode key as in GetCommentDataFromDb, so
                            // existing fragmentsTemp entries are found again.
                            mDatasFlag.add(listDatas.get(i).name + listDatas.get(i).templetCode);
                        }
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Reset to -1 so the preference shows no video column unless one is found in the
                // new titles below.
                SPreferencesmyy.setData(getActivity(), "videoIndex", -1);
                // The page list is rebuilt in place in the new order; initFragment(true) later
                // only notifies the adapter.
                fragments.clear();
                if (mDatasIsShow != null && mDatasIsShow.size() > 0) {
                    for (int i = 0; i < mDatasIsShow.size(); i++) {

                        if (!TextUtils.isEmpty(mDatasIsShow.get(i)) && mDatasIsShow.get(i).equals("视频")) {
                            SPreferencesmyy.setData(getActivity(), "videoIndex", i);
                        }

                        // A key that is not yet cached means a newly selected column. Its info is
                        // read from the first row with that name, and a fragment is built with the
                        // same branch order as initFragment.
                        if (fragmentsTemp.get(mDatasFlag.get(i)) == null) {

                            try {
                                listDatas = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("name", mDatasIsShow.get(i).toString()).query();
                                if (listDatas != null && listDatas.size() > 0) {

                                    mColumnsInfoAdd = new ColumnsInfo();

                                    mColumnsInfoAdd.setCode(listDatas.get(0).getCode());
                                    mColumnsInfoAdd.setColumnsType(listDatas.get(0).getColumnsType());
                                    mColumnsInfoAdd.setColumnsUrl(listDatas.get(0).getColumnsUrl());
                                    mColumnsInfoAdd.setId(listDatas.get(0).getId());
                                    mColumnsInfoAdd.setImageUrl(listDatas.get(0).getImageUrl());
                                    mColumnsInfoAdd.setTempletCode(listDatas.get(0).getTempletCode());
                                    mColumnsInfoAdd.setName(listDatas.get(0).getName());
                                    mColumnsInfoAdd.setParentCode(listDatas.get(0).getParentCode());
                                    mColumnsInfoAdd.setSortNo(listDatas.get(0).getSortNo());
                                    mColumnsInfoAdd.setIndex(listDatas.get(0).getIndex());
                                    // New column info is added to the map; entries for columns
                                    // that are no longer selected are left in place.
                                    mListColumnsInfo.put(mDatasFlag.get(i).toString(), mColumnsInfoAdd);

                                    // This check reads templetCode from the database row rather
                                    // than from mListColumnsInfo.
                                    if (listDatas.get(0) != null && "INFORMATION_DUANZHI_PLF".equals(listDatas.get(0).templetCode)) {
                                        SatinFragment mSatinFragment = new SatinFragment();
                                        fragments.add(mSatinFragment);
                                        fragmentsTemp.put(mDatasFlag.get(i), mSatinFragment);
                                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NOMAL_LINK") || mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
                                        //处理普通链接
                                        NomalLinkFragment mNomalLinkFragment = new NomalLinkFragment(mListColumnsInfo.get(mDatasFlag.get(i)).columnsUrl, mListColumnsInfo.get(mDatasFlag.get(i)).templetCode, mViewPager);
                                        fragments.add(mNomalLinkFragment);
                                        fragmentsTemp.put(mDatasFlag.get(i), mNomalLinkFragment);
                                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NEWS_LIVE")) {
                                        //处理直播页面
                                        LiveFragment mLiveListFragment = LiveFragment.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                                        fragments.add(mLiveListFragment);
                                        fragmentsTemp.put(mDatasFlag.get(i), mLiveListFragment);
                                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).id) && "380".equals(mListColumnsInfo.get(mDatasFlag.get(i)).id)) {
                                        //判断是否是首页
                                        HomePagerFragement mHomePagerFragement = HomePagerFragement.getInstance(mListColumnsInfo.get(mDatasFlag.get(i)));
                                        fragments.add(mHomePagerFragement);
                                        fragmentsTemp.put(mDatasFlag.get(i), mHomePagerFragement);
                                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).id) && "4533".equals(mListColumnsInfo.get(mDatasFlag.get(i)).id)) {

                                        PloticsAndReportFragment mPloticsFragment = new PloticsAndReportFragment();
                                        fragments.add(mPloticsFragment);
                                        fragmentsTemp.put(mDatasFlag.get(i), mPloticsFragment);
                                    } else {


                                        // This fallback passes the freshly built copy directly.
                                        NewListFragement nl = new NewListFragement(getActivity(), mColumnsInfoAdd, mViewPager);
                                        fragments.add(nl);
                                        fragmentsTemp.put(mDatasFlag.get(i), nl);
                                    }

                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A column that already has a fragment reuses it, so that page is not
                            // recreated.
                            fragments.add(fragmentsTemp.get(mDatasFlag.get(i)));
                        }
                    }
                }
                // mDatasTemp is set to a copy of the new titles.
                mDatasTemp.clear();
                mDatasTemp.addAll(mDatasIsShow);
                // Refreshes the shoot bar, the adapter and the tabs for the new order.
                setChangelView();

            }
        }

    }

    /**
     * Re-evaluates the shoot bar, notifies the existing adapter, and gives the tab layout the new
     * titles before binding it to the pager again.
     */
    private void setChangelView() {
        addHeadTitleMsg();
        // fragments was refilled in onActivityResult and is the same list object handed to the
        // adapter's constructor, so only a data-set change notice is sent here.
        initFragment(true);
        mScrollView.setTitles(mDatasIsShow);
        mScrollView.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; views with other ids are ignored.
        switch (v.getId()) {
            case R.id.id_rotat_imageView:
                // Collects the names of unselected columns ("0") under the same parentCode, so
                // ChannelActivity can offer them for adding.
                ArrayList<ColumnsInfo> mListDataNo = getCoumnsDataFromDb("0");
                ArrayList<String> mStringsAddItem = new ArrayList<>();
                if (mListDataNo != null && mListDataNo.size() > 0) {
                    for (int i = 0; i < mListDataNo.size(); i++) {
                        mStringsAddItem.add(mListDataNo.get(i).name);
                    }
                }
                // Sends the current selected titles and the unselected names under the extra keys
                // that onActivityResult reads back.
                Intent intent = new Intent(getActivity(), ChannelActivity.class);
                intent.putStringArrayListExtra("iteminformation", mDatasIsShow);
                intent.putStringArrayListExtra("iteminformationother", mStringsAddItem);
                startActivityForResult(intent, SORTSOAT);

                break;
            //新增搜索按键
            case R.id.jump_to_search:
                startActivity(new Intent(getActivity(), NewsSearchActivity.class));
                break;

            case R.id.tvmyshoot://点击我的拍摄
                // Selecting "my shoot" sets the flags and preference before the page refresh, so
                // addHeadTitleMsg restores this choice on a later rebuild.
                myshootsquareflag = true;
                shootsquareflag = false;
                SPreferencesmyy.setData(mContext, "isMyShoot", true);


                tvshoot.setSelected(false);
                tvmyshoot.setSelected(true);
                // The current page is refreshed only when currentLocation is within the title
                // list. Its cached fragment is cast to NewListFragement, and refreshShootList is
                // called with "2" and the tapped view.
                if (mDatasIsShow.size() > currentLocation) {
                    myshootsquareflag = true;
                    shootsquareflag = false;
                    ((NewListFragement) fragmentsTemp.get(mDatasFlag.get(currentLocation))).refreshShootList("2", tvmyshoot);
                }
                break;
            case R.id.tvshoot://点击拍摄广场
                myshootsquareflag = false;
                shootsquareflag = true;
                tvshoot.setSelected(true);
                tvmyshoot.setSelected(false);
                SPreferencesmyy.setData(mContext, "isMyShoot", false);
                // Same guard as above; the cached page is refreshed with "1" for the shoot square.
                if (mDatasIsShow.size() > currentLocation) {
                    myshootsquareflag = false;
                    shootsquareflag = true;
                    ((NewListFragement) fragmentsTemp.get(mDatasFlag.get(currentLocation))).refreshShootList("1", tvshoot);
                }
                break;
        }

    }

    /**
     * @param who(0未选中的频道默认频道, 1上方导航栏目频道)
     */
    private ArrayList<ColumnsInfo> getCoumnsDataFromDb(String who) {
        try {
            // Selected or unselected columns under parentCode, ordered by sortid ascending. The
            // who argument is compared as the string "1" or "0".
            return (ArrayList<ColumnsInfo>) DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", who).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Returned only after a SQLException; callers check for null before using the list.
        return null;
    }


}
