/*
 * Builds a tabbed news screen for one parent column. It reads the child column rows stored in the
 * local database whose parentCode matches the value passed in the arguments, and turns each row's
 * template code into a content fragment plus a tab title. The fragments go to a pager adapter, and
 * the custom tab layout is bound to that pager. onCreateView must run before onViewCreated,
 * because it copies parentCode before the database query uses it. The static instance and
 * mCurrentPosition fields are shared by every instance of the class.
 */
package com.seltatro.fengdu.fragement;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.dao.Dao;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.adapter.TabFragmentPagerAdapter;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.governance.controller.fragment.GovernanceHomeFragement;
import com.seltatro.fengdu.view.MyTabLayout;
import com.seltatro.fengdu.webview.controller.X5Fragment;
import com.seltatro.fengdu.webview.model.IntentManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewsFragment2 extends BaseFragement {
    /**
     * Points at the instance whose onCreateView ran most recently; it is reassigned on each view
     * creation.
     */
    public static NewsFragment2 instance = null;
    MyTabLayout tabLayout;
    ViewPager mViewPager;
    TabFragmentPagerAdapter mAdapter;
    /**
     * Index-aligned with titleList: entry i of each list describes the same tab, because
     * initTitleAndFragment adds a title only after a fragment was added.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Lets the first setUserVisibleHint call pass without touching the child fragments.
     */
    private boolean isfirstIn = true;
    List<String> titleList = new ArrayList<>();
    /**
     * Static, so it holds the last selected page of whichever instance's pager changed most
     * recently.
     */
    public static int mCurrentPosition;
    public String parentCode = "";//传递责任链的子栏目参数获取到请求回来的栏目数据
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> mListColumns = new ArrayList<>();

    /**
     * Template codes compared against ColumnsInfo.templetCode in the switch of
     * initTitleAndFragment.
     */
    private final static String TURN_TO_GOVERNANCE = "POLITICS_PLF";//进入政务模块的code
    private final static String TURN_TO_OTHER_APP = "BIANMING_PLF";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zixun_fragment_container_layout, null);
        instance = this;
        Bundle bundle = getArguments();
        // The argument replaces the default only when it is non-empty, so a missing bundle or
        // blank value keeps parentCode as initialised.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("parentCode"))) {
            parentCode = bundle.getString("parentCode");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (MyTabLayout) getView().findViewById(R.id.tabLayout);
        //去掉tab标签的点击效果  设置点击效果白色
        tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.WHITE));
        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        //重组数据
        mListColumns = getCoumnsDataFromDb();
        //设置标题和内容区域fragment
        initTitleAndFragment();
        //ViewPager添加适配器
        mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the selected page index in the shared static field; the other two
                // listener methods do nothing.
                mCurrentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs last, so the tabs are created from an adapter that already holds every fragment.
        tabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isfirstIn) {
            isfirstIn = false;
        } else {
            // After the first call, hiding this fragment tells every child fragment it is not
            // visible either. Becoming visible is not passed down to the children.
            if (!isVisibleToUser) {
                if (fragments != null && fragments.size() > 0) {
                    for (Fragment fragment : fragments) {
                        fragment.setUserVisibleHint(false);
                    }
                }
            }
        }
    }

    //设置标题和内容区域fragment
    private void initTitleAndFragment() {
        // Clearing both lists first lets the method run again without duplicating tabs.
        titleList.clear();
        fragments.clear();
        if (mListColumns != null && mListColumns.size() > 0) {
            for (int i = 0; i < mListColumns.size(); i++) {
                GetColumnRequestDataClass.ColumnsInfo columnsInfo = mListColumns.get(i);
                // A title is added only for columns whose template adds a fragment, so templates
                // such as TURN_TO_OTHER_APP, "NEWS_NOMAR_MATRIX_ONE" or unknown codes get no tab.
                int fragmentCountBefore = fragments.size();
                // A switch on a String throws NullPointerException when templetCode is null, so
                // every stored column needs a template code. Example: columns A(NEWS_NOMAR),
                // B(BIANMING_PLF) and C(NOMAL_LINK) give two fragments and the titles [A, C].
                switch (columnsInfo.templetCode) {
                    case "O2O_SHOP_PLF":
                        BusinessInfoFragment businessFragment = new BusinessInfoFragment(columnsInfo);
                        fragments.add(businessFragment);
                        break;
                    case TURN_TO_GOVERNANCE://进入政务模块
                        GovernanceHomeFragement govermentFragment = new GovernanceHomeFragement();
                        fragments.add(govermentFragment);
                        break;
                    case TURN_TO_OTHER_APP:
                        break;
                    case "NEWS_NOMAR":
                        fragments.add(NewsListNormalFragment.newInstance(columnsInfo, false, false));
                        break;
                    case "NEWS_NORMAL_TOP_PLF":
                        NewListFragement newListFragement = new NewListFragement(getActivity(), columnsInfo);
                        fragments.add(newListFragement);
                        break;
                    case "NEWS_CHILD_THIRD_PLF":
                        NomalLinkFragment nomalLinkFragment = new NomalLinkFragment(columnsInfo.columnsUrl, columnsInfo.templetCode);
                        fragments.add(nomalLinkFragment);
                        break;
                    case "NOMAL_LINK"://外部链接
                        X5Fragment fragment = IntentManager.getX5Fragment((columnsInfo.columnsUrl), columnsInfo.templetCode);
                        fragments.add(fragment);
                        break;
                    case "NEWS_NOMAR_MATRIX_ONE":
                        break;
                    case "NEWS_VIDEO_PLF":
                        fragments.add(new NewListFragement(getActivity(), columnsInfo));
                        break;
                    default:
                        break;
                }
                if (fragments.size() > fragmentCountBefore) {
                    titleList.add(mListColumns.get(i).name);
                }
            }
        }
        //设置标题
        tabLayout.setTitleList(titleList);
    }

    //从数据库获取子栏目的数据
    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> getCoumnsDataFromDb() {
        ArrayList<GetColumnRequestDataClass.ColumnsInfo> result = new ArrayList<>();
        try {
            Dao<GetColumnRequestDataClass.ColumnsInfo, Integer> subColumsDao = null;
            subColumsDao = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
            // Selects the rows whose parentCode column equals this fragment's parentCode. On
            // SQLException the empty list created above is returned, so the screen shows no tabs.
            result = (ArrayList<GetColumnRequestDataClass.ColumnsInfo>) subColumsDao.queryBuilder().where().eq("parentCode", parentCode).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

}
