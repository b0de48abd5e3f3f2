/*
 * Builds a tabbed page of news columns from the local column table, where each selected column
 * becomes one child fragment in a ViewPager, with a tab strip bound to that pager. The columns
 * come from the ORMLite table filtered by a parent code taken from the stored menu list, and are
 * ordered by sortid. Several parallel lists plus a map keyed by name+templetCode describe the same
 * columns by index. A result for request code 1000 saves the new selection and order, then
 * rebuilds the fragment list, reusing cached fragments for columns that were already shown. A
 * header bar with two toggle buttons appears only when the first column uses the FORUM_PLF
 * template.
 */
package com.seltatro.fengdu.activity.secondpage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.seltatro.fengdu.adapter.NewsFragmentPagerAdapter;
import com.seltatro.fengdu.dao.MenuDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.famous.controller.fragment.FamousFragment;
import com.seltatro.fengdu.fragement.ActivityFragment;
import com.seltatro.fengdu.fragement.ConvenienceFragment;
import com.seltatro.fengdu.fragement.FindNewFragment;
import com.seltatro.fengdu.fragement.HotlineFragment;
import com.seltatro.fengdu.fragement.NewListFragement;
import com.seltatro.fengdu.fragement.NewPoliticsPlfFragment;
import com.seltatro.fengdu.fragement.NomalLinkFragment;
import com.seltatro.fengdu.fragement.ShortVideoFragment;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.MyViewPagerScrollble;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so the two shoot toggle buttons in the header bar can report their
 * clicks here.
 */
public class F2_secondf extends BaseFragement implements View.OnClickListener {
    /**
     * Static reference to this fragment, assigned in onCreateView the first time the view is
     * inflated.
     */
    public static F2_secondf instance;
    private View mViewSecond = null;
    /**
     * Pages handed to the pager adapter, in tab order. It is cleared and refilled in place rather
     * than replaced, both at first build and after a sort result.
     */
    private ArrayList<Fragment> fragmentsSecond=new ArrayList<>();
    private NewsFragmentPagerAdapter mAdapetrSecond;//新闻(包括本地新闻 本区 视频以及新闻列表)
    /**
     * Cache of created fragments keyed by name+templetCode, so a column that survives a reorder
     * keeps its existing fragment instead of getting a new one.
     */
    private Map<String,Fragment> fragmentsTempSecond = new HashMap<>();
    public MyViewPagerScrollble mViewPagerSecond;
    /**
     * Index of the column the shoot buttons act on. Nothing in this class assigns it after the
     * initializer, so the buttons act on column 0, the same column addHeadTitleMsg checks for
     * FORUM_PLF.
     */
    private int currentLocationSecond=0;
    /**
     * Remembers whether the "my shoot" button was last chosen, so addHeadTitleMsg can restore the
     * same button state when the header is rebuilt.
     */
    private boolean myshootsquareflagSecond=false;
    private boolean shootsquareflagSecond=true;
    private TextView tvmyshootSecond,tvshootSecond;//新闻首页 新增晒一晒
    private RelativeLayout rlshootSecond;
    /**
     * Records the selected page in viewPagerIndex so onActivityResult knows which child fragment
     * should receive forwarded results.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            viewPagerIndex = position;
            mViewPagerSecond.setCurrentItem(position);
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private XHLTabLayout3 mScrollView;
    /**
     * Parent code that every column query filters on. It is copied from the third stored menu
     * entry in onCreateView.
     */
    private String parentCodeSecond;
    /**
     * Column names in display order. The list also serves as the tab titles, and it is replaced by
     * the "iteminformation" extra after a sort result.
     */
    private ArrayList<String> mDatasIsShowSecond;//存储是否显示
    /**
     * Key per column built as name+templetCode, at the same index as its name in
     * mDatasIsShowSecond. For example, name "A" with templetCode "NOMAL_LINK" gives the key
     * "ANOMAL_LINK".
     */
    private ArrayList<String> mDatasFlagSecond;//唯一标志
    private ArrayList<String> mDatasTempSecond;
    /**
     * Names returned as unselected after sorting. Their rows get isSelected set to 0.
     */
    private ArrayList<String> mDatasNoSelectorSecond;//存储未被选中的栏目(待删除)
    /**
     * Request code handled in onActivityResult. A RESULT_OK result carrying this code triggers the
     * save-and-rebuild path.
     */
    private static final int SORTSOAT = 1000;
    /**
     * Scratch copy of a column row, built when a newly selected column has no cached fragment yet.
     */
    private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoAddSecond;
    private GetColumnRequestDataClass.ColumnsInfo mColumnsInfoDbSecond;
    SharedPreferences checkIsFirstLogin;
    private boolean isFirstLogin=false;

    private TextView tv_top_title;
    // 页码值
    private int viewPagerIndex = 0;

    /**
     * Copies of column rows keyed by the same name+templetCode strings as mDatasFlagSecond.
     * Fragment construction reads template code, URL and id from here.
     */
    private Map<String, GetColumnRequestDataClass.ColumnsInfo> mListColumnsInfoSecond;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes. Together with the cached mViewSecond,
        // the layout and pages are then built only once.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and data loading run only on the first call. Later calls reuse the cached root
        // view and skip this whole block.
        if (mViewSecond==null) {
            mViewSecond = inflater.inflate(R.layout.f2, container, false);
            mViewSecond.setClickable(true);
            instance = this;
            //初始化 控件
            mScrollView = (XHLTabLayout3) mViewSecond.findViewById(R.id.id_scrollview);
            mViewPagerSecond = (MyViewPagerScrollble) mViewSecond.findViewById(R.id.mViewPagerF2);
            mViewPagerSecond.addOnPageChangeListener(pageListener);//viewpager滑动监听事件
            rlshootSecond=(RelativeLayout)mViewSecond.findViewById(R.id.rlshoot);
            tvmyshootSecond=(TextView)mViewSecond.findViewById(R.id.tvmyshoot);
            tvshootSecond=(TextView)mViewSecond.findViewById(R.id.tvshoot);
            tvmyshootSecond.setOnClickListener(this);
            tvshootSecond.setOnClickListener(this);
            mListColumnsInfoSecond=new HashMap<>();
            mDatasIsShowSecond = new ArrayList<>();
            mDatasFlagSecond=new ArrayList<>();
            mDatasNoSelectorSecond = new ArrayList<>();
            mDatasTempSecond=new ArrayList<>();
            MenuDao mMenuDao = new MenuDao(getActivity());
            // The parent code is read from the third menu row, and only when more than two rows
            // exist. Otherwise parentCodeSecond keeps its previous value.
            ArrayList<MenuClass> menusFromDb = (ArrayList<MenuClass>) mMenuDao.queryForAll();//从本地首页获取栏目列表
            if(menusFromDb!=null&&menusFromDb.size()>2){
                parentCodeSecond=menusFromDb.get(2).parentId;
            }
            // Must run after the lists above are allocated and after parentCodeSecond is set,
            // because it clears those lists and queries by that code.
            GetCommentDataFromDb();
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mViewSecond.getParent();
        if (parent != null) {
            parent.removeView(mViewSecond);
        }
        return mViewSecond;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the current theme to the whole view tree each time a view is created for this
        // fragment.
        ThemeConfigsUtilsJava.getInstance().changeAllView(view);
    }


    /**
     * Loads the selected columns and fills the parallel lists and the map in matching order. When
     * at least one column exists, it then builds the header and the pages.
     */
    private void GetCommentDataFromDb() {
//      从数据库中获取页头的数据
        List<GetColumnRequestDataClass.ColumnsInfo> mColumnsInfos=getCoumnsDataFromDb("1");
        mDatasIsShowSecond.clear();
        mDatasFlagSecond.clear();
        mDatasTempSecond.clear();
        mListColumnsInfoSecond.clear();
        if(mColumnsInfos!=null&&mColumnsInfos.size()>0){
            for (int i=0;i<mColumnsInfos.size();i++){
                mColumnsInfoDbSecond=new GetColumnRequestDataClass.ColumnsInfo();
                // Names are added in query order, so index i here matches index i in
                // mDatasFlagSecond and in the page list.
                mDatasIsShowSecond.add(mColumnsInfos.get(i).name);
//                查询出视频栏目并且将索引存储
                if(!TextUtils.isEmpty(mColumnsInfos.get(i).name)&&mColumnsInfos.get(i).name.equals("视频")){
                    SPreferencesmyy.setData(getActivity(),"videoIndex",i);
                }

                mDatasFlagSecond.add(mColumnsInfos.get(i).name+mColumnsInfos.get(i).templetCode);
                mDatasTempSecond.add(mColumnsInfos.get(i).name);
                // Copies the row field by field into a new object, so the map holds separate
                // instances from the query results.
                mColumnsInfoDbSecond.setCode(mColumnsInfos.get(i).getCode());
                mColumnsInfoDbSecond.setColumnsType(mColumnsInfos.get(i).getColumnsType());
                mColumnsInfoDbSecond.setColumnsUrl(mColumnsInfos.get(i).getColumnsUrl());
                mColumnsInfoDbSecond.setId(mColumnsInfos.get(i).getId());
                mColumnsInfoDbSecond.setImageUrl(mColumnsInfos.get(i).getImageUrl());
                mColumnsInfoDbSecond.setTempletCode(mColumnsInfos.get(i).getTempletCode());
                mColumnsInfoDbSecond.setName(mColumnsInfos.get(i).getName());
                mColumnsInfoDbSecond.setParentCode(mColumnsInfos.get(i).getParentCode());
                mColumnsInfoDbSecond.setSynopsis(mColumnsInfos.get(i).getSynopsis());
                mColumnsInfoDbSecond.setSortNo(mColumnsInfos.get(i).getSortNo());
                mColumnsInfoDbSecond.setIndex(mColumnsInfos.get(i).getIndex());
                // Uses the same name+templetCode key as mDatasFlagSecond, so initFragment can look
                // a column up by its position.
                mListColumnsInfoSecond.put(mColumnsInfos.get(i).name+mColumnsInfos.get(i).templetCode,mColumnsInfoDbSecond);
            }
        }
        if(mDatasIsShowSecond.size()>0){
            // Keeps up to two pages on each side of the current page alive, so their fragments are
            // not torn down during swipes.
            mViewPagerSecond.setOffscreenPageLimit(2);
            // The header is set before the pages are built, and both read the same map and key
            // list filled above.
            addHeadTitleMsg();
            initFragment(false);
        }
    }

    /**
     * 初始化Fragement(isbackcall)
     */
    private void initFragment(boolean isbackcall) {
        // true is the path used after a sort result, where fragmentsSecond has already been
        // refilled in place. Only the existing adapter is notified, and any exception is printed
        // and ignored.
        if(isbackcall){
//                                        调用修改列表方法
            try {
                mAdapetrSecond.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // The first build starts from empty page lists and an empty cache, then adds exactly
            // one fragment per loop pass, because the final else catches every template code not
            // matched above.
            fragmentsSecond.clear();
            fragmentsTempSecond.clear();
            if(mListColumnsInfoSecond!=null&&mListColumnsInfoSecond.size()>0){
                for (int i=0;i<mListColumnsInfoSecond.size();i++) {
                    BaseTools.getInstance().showLog("F2_secondf",mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode,mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).name);
                    // Picks the page type from the column's templetCode. For example,
                    // "P_NOMAL_LINK" gives a NomalLinkFragment. "FORUM_PLF" has no branch of its
                    // own, so it falls through to NewListFragement.
                    if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
                            && mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("HOT_PHONE_PLF")) {
                        HotlineFragment fragment = new HotlineFragment();
                        fragmentsSecond.add(fragment);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragment);
                    } else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
                            && mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("POLITICS_PLF")) {
                        NewPoliticsPlfFragment fragment = new NewPoliticsPlfFragment();
                        fragmentsSecond.add(fragment);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragment);
                    } else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
                            && (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("NOMAL_LINK")
                            ||mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
                        // The link page receives the column URL, its template code and the pager
                        // itself.
                        NomalLinkFragment fragment = new NomalLinkFragment(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).columnsUrl
                                ,mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode,mViewPagerSecond);
                        fragmentsSecond.add(fragment);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragment);
                    } else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
                            && mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("BIANMING_PLF")) {
                        ConvenienceFragment fragment = new ConvenienceFragment();
                        fragmentsSecond.add(fragment);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragment);
                    } else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
                            && mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("ACTIVITY_PLF")) {
                        ActivityFragment fragment = new ActivityFragment();
                        fragmentsSecond.add(fragment);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragment);
                    } else if ("MINGJIA_PLF"
                            .equals(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)) {
                        // The FamousFragment page is created from the column id only.
                        FamousFragment fragment = new FamousFragment(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).id);
                        fragmentsSecond.add(fragment);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragment);
                    }else if ("FIND_FENGCAI_PLF"
                            .equals(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)) {
                        // The next two page types are obtained through getInstance with the whole
                        // column object, rather than with a constructor.
                        FindNewFragment fragment = (FindNewFragment)FindNewFragment.getInstance(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)));
                        fragmentsSecond.add(fragment);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragment);
                    }else if ("NEWS_CHILD_PARENT_PLF"
                            .equals(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)) {
                        ShortVideoFragment fragment = (ShortVideoFragment)ShortVideoFragment.getInstance(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)));
                        fragmentsSecond.add(fragment);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragment);
                    }else {
                        // Default page type, which gets the column object and the pager. onClick
                        // later casts the cached fragment back to this type.
                        NewListFragement fragement = new NewListFragement(getActivity(), mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)),mViewPagerSecond);
                        fragmentsSecond.add(fragement);
                        fragmentsTempSecond.put(mDatasFlagSecond.get(i),fragement);
                    }
                }
            }
            // The adapter is built on the activity's support fragment manager with the shared
            // fragmentsSecond list, and it is kept so that initFragment(true) can notify it.
            NewsFragmentPagerAdapter adapter = mAdapetrSecond = new NewsFragmentPagerAdapter(
                    getActivity().getSupportFragmentManager(), fragmentsSecond);
            mViewPagerSecond.setAdapter(adapter);
            // Titles are set before the tab strip is bound to the pager, so the tabs take their
            // labels from mDatasIsShowSecond.
            mScrollView.setTitles(mDatasIsShowSecond);
            mScrollView.setupWithViewPager(mViewPagerSecond);
        }
    }

    private void addHeadTitleMsg() {
        if(mListColumnsInfoSecond.size()>0){
            // The shoot bar is shown only when the first column's template code is FORUM_PLF. Any
            // other first column hides it.
            if(mListColumnsInfoSecond!=null&&mListColumnsInfoSecond.size()>0&&mDatasFlagSecond.size()>0&&!TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(0)).getTempletCode())&&mListColumnsInfoSecond.get(mDatasFlagSecond.get(0)).getTempletCode().equals("FORUM_PLF")){
                rlshootSecond.setVisibility(View.VISIBLE);
                // Restores the button selection from myshootsquareflagSecond and writes
                // "isMyShoot" to match. With the default false, the tvshoot button is selected and
                // "isMyShoot" is stored as false.
                if(myshootsquareflagSecond){
                    tvshootSecond.setSelected(false);
                    tvmyshootSecond.setSelected(true);
                    SPreferencesmyy.setData(mContext,"isMyShoot",true);
                }else{
                    tvshootSecond.setSelected(true);
                    SPreferencesmyy.setData(mContext,"isMyShoot",false);
                    tvmyshootSecond.setSelected(false);
                }
            }else{
                rlshootSecond.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the currently selected page first, whatever the request code or
        // result code.
        fragmentsSecond.get(viewPagerIndex).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SORTSOAT:
                    this.mDatasIsShowSecond.clear();
                    mDatasFlagSecond.clear();
                    mDatasNoSelectorSecond.clear();
                    try {
                        // "iteminformation" holds the selected names in their new order, and
                        // "iteminformationother" holds the unselected names. An exception while
                        // reading them is printed and ignored.
                        this.mDatasIsShowSecond = data.getStringArrayListExtra("iteminformation");
                        mDatasNoSelectorSecond = data.getStringArrayListExtra("iteminformationother");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(mDatasNoSelectorSecond.size()>0)
                    {
                        //更新未被选中的数据状态
                        try {
                            UpdateBuilder<GetColumnRequestDataClass.ColumnsInfo, ?> updateGoodsStoreResultItem = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
                            for (int i=0;i<mDatasNoSelectorSecond.size();i++)
                            {
                                // Rows are matched by name alone, without filtering on
                                // parentCodeSecond.
                                updateGoodsStoreResultItem.updateColumnValue("isSelected",0);
                                updateGoodsStoreResultItem.where().eq("name",mDatasNoSelectorSecond.get(i));
                                updateGoodsStoreResultItem.update();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    if(this.mDatasIsShowSecond.size()>0){
                        //更新选中的数据状态
                        try {
                            UpdateBuilder<GetColumnRequestDataClass.ColumnsInfo, ?> updateGoodsStoreResultItem = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).updateBuilder();
                            // Each selected name gets isSelected 1 and its list position as
                            // sortid. For example, a result of ["B","A"] stores B with sortid 0
                            // and A with sortid 1.
                            for (int i=0;i<this.mDatasIsShowSecond.size();i++)
                            {
                                //设置栏目
                                updateGoodsStoreResultItem.updateColumnValue("isSelected",1);
                                //排序
                                updateGoodsStoreResultItem.updateColumnValue("sortid",i);
                                updateGoodsStoreResultItem.where().eq("name",this.mDatasIsShowSecond.get(i));
                                updateGoodsStoreResultItem.update();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
//                              从数据库中获取页头的数据
                    try {
                        // Re-reads the selected rows in the new sortid order to rebuild the
                        // name+templetCode keys. The loop below pairs index i of this list with
                        // index i of mDatasIsShowSecond.
                        List<GetColumnRequestDataClass.ColumnsInfo> mColumnsInfos= DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().orderBy("sortid",true).where().eq("parentCode",parentCodeSecond).and().eq("isSelected",1).query();
                        if(mColumnsInfos!=null&&mColumnsInfos.size()>0){
                            for (int i=0;i<mColumnsInfos.size();i++){
                                mDatasFlagSecond.add(mColumnsInfos.get(i).name+mColumnsInfos.get(i).templetCode);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Cleared to -1 first, so the stored video index stays -1 when the new
                    // selection has no column named 视频.
                    SPreferencesmyy.setData(getActivity(),"videoIndex",-1);
                    fragmentsSecond.clear();
                    if(mDatasIsShowSecond!=null&&mDatasIsShowSecond.size()>0){
                        for (int i=0;i<mDatasIsShowSecond.size();i++){
                            if(!TextUtils.isEmpty(mDatasIsShowSecond.get(i))&&mDatasIsShowSecond.get(i).equals("视频")){
//                                查询出视频栏目并且将索引存储
                                SPreferencesmyy.setData(getActivity(),"videoIndex",i);
                            }

                            // A column whose key is already cached reuses its existing fragment.
                            // Otherwise its first row matching the name is copied into the map and
                            // a new page is created.
                            if(fragmentsTempSecond.get(mDatasFlagSecond.get(i))==null) {
                                try {
                                    List<GetColumnRequestDataClass.ColumnsInfo> mColumnsInfos = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("name", mDatasIsShowSecond.get(i).toString()).query();
                                    if (mColumnsInfos != null && mColumnsInfos.size() > 0) {
                                        mColumnsInfoAddSecond = new GetColumnRequestDataClass.ColumnsInfo();
                                        mColumnsInfoAddSecond.setCode(mColumnsInfos.get(0).getCode());
                                        mColumnsInfoAddSecond.setColumnsType(mColumnsInfos.get(0).getColumnsType());
                                        mColumnsInfoAddSecond.setColumnsUrl(mColumnsInfos.get(0).getColumnsUrl());
                                        mColumnsInfoAddSecond.setId(mColumnsInfos.get(0).getId());
                                        mColumnsInfoAddSecond.setImageUrl(mColumnsInfos.get(0).getImageUrl());
                                        mColumnsInfoAddSecond.setTempletCode(mColumnsInfos.get(0).getTempletCode());
                                        mColumnsInfoAddSecond.setName(mColumnsInfos.get(0).getName());
                                        mColumnsInfoAddSecond.setParentCode(mColumnsInfos.get(0).getParentCode());
                                        mColumnsInfoAddSecond.setSortNo(mColumnsInfos.get(0).getSortNo());
                                        mColumnsInfoAddSecond.setIndex(mColumnsInfos.get(0).getIndex());
                                        // Stores the copy under the key from the re-query, so
                                        // later lookups by that key find this newly added column.
                                        mListColumnsInfoSecond.put(mDatasFlagSecond.get(i).toString(), mColumnsInfoAddSecond);


                                        // This branch set is shorter than in initFragment.
                                        // Template codes without a branch here, such as
                                        // NOMAL_LINK, fall through to NewListFragement when the
                                        // column is newly added.
                                        if (mColumnsInfos.get(0) != null && "HOT_PHONE_PLF".equals(mColumnsInfos.get(0).templetCode)) {
                                            HotlineFragment fragment = new HotlineFragment();
                                            fragmentsSecond.add(fragment);

                                            fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragment);
                                        } else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
                                                && mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("BIANMING_PLF")) {
                                            ConvenienceFragment fragment = new ConvenienceFragment();
                                            fragmentsSecond.add(fragment);
                                            fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragment);
                                        } else if (mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)
                                                && mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode.equals("ACTIVITY_PLF")) {
                                            ActivityFragment fragment = new ActivityFragment();
                                            fragmentsSecond.add(fragment);
                                            fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragment);
                                        } else if ("MINGJIA_PLF"
                                                .equals(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).templetCode)) {
                                            FamousFragment fragment = new FamousFragment(mListColumnsInfoSecond.get(mDatasFlagSecond.get(i)).id);
                                            fragmentsSecond.add(fragment);
                                            fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragment);
                                        } else {
                                            // This page is built from the fresh copy rather than
                                            // from a map lookup.
                                            NewListFragement fragement = new NewListFragement(getActivity(), mColumnsInfoAddSecond, mViewPagerSecond);
                                            fragmentsSecond.add(fragement);
                                            fragmentsTempSecond.put(mDatasFlagSecond.get(i), fragement);
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                // Reused fragments keep their state and simply move to their new
                                // position in the page list.
                                fragmentsSecond.add(fragmentsTempSecond.get(mDatasFlagSecond.get(i)));
                            }
                        }
                    }
                    // Keeps mDatasTempSecond as a copy of the new visible names.
                    mDatasTempSecond.clear();
                    mDatasTempSecond.addAll(mDatasIsShowSecond);
                    // Runs last, because the header, the adapter refresh and the tabs all read the
                    // lists rebuilt above.
                    setChangelView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 回掉方法修改新闻页面状态
     */
    private void setChangelView() {
        // The header is rechecked first, because a different column may now be first and change
        // whether the shoot bar shows.
        addHeadTitleMsg();
        // Only notifies the existing adapter. The adapter is not rebuilt, since fragmentsSecond
        // was refilled in place.
        initFragment(true);
        // The titles are replaced and the tab strip is bound again, so the tabs match the new
        // order.
        mScrollView.setTitles(mDatasIsShowSecond);
        mScrollView.setupWithViewPager(mViewPagerSecond);
    }
    @Override
    public void onClick(View view) {
        // Both buttons update the toggle flags, the "isMyShoot" preference and their selected
        // states before asking the list to reload.
        switch(view.getId()){
            // 我要晒
            case R.id.tvmyshoot:
                //调用刷新方法，刷新界面。
                myshootsquareflagSecond=true;
                shootsquareflagSecond=false;
                SPreferencesmyy.setData(mContext,"isMyShoot",true);
                tvshootSecond.setSelected(false);
                tvmyshootSecond.setSelected(true);
                // The refresh runs only when currentLocationSecond is a valid index into the
                // visible columns.
                if(mDatasIsShowSecond.size()>currentLocationSecond){
                    myshootsquareflagSecond=true;
                    shootsquareflagSecond=false;
                    // The cast requires the cached fragment for that column to be a
                    // NewListFragement, which holds for a FORUM_PLF column because neither build
                    // path gives that template its own page type.
                    NewListFragement fragement=(NewListFragement)fragmentsTempSecond.get(mDatasFlagSecond.get(currentLocationSecond));
                    // The "my shoot" button passes "2" to refreshShootList.
                    fragement.refreshShootList("2",null);
                }
                break;
            // 晒晒
            case R.id.tvshoot:
                //调用刷新方法，刷新界面。
                myshootsquareflagSecond=false;
                shootsquareflagSecond=true;
                tvshootSecond.setSelected(true);
                tvmyshootSecond.setSelected(false);
                SPreferencesmyy.setData(mContext,"isMyShoot",false);
                if(mDatasIsShowSecond.size()>currentLocationSecond){
                    myshootsquareflagSecond=false;
                    shootsquareflagSecond=true;
                    NewListFragement fragement=(NewListFragement)fragmentsTempSecond.get(mDatasFlagSecond.get(currentLocationSecond));
                    // The other button passes "1", so the same list reloads in its other mode.
                    fragement.refreshShootList("1",null);
                }
                break;

        }
    }


    /**
     * 按选中状态从本地获取栏目
     */
    private  ArrayList<GetColumnRequestDataClass.ColumnsInfo> getCoumnsDataFromDb(String chooseValue)
    {
        // Returns the columns under parentCodeSecond whose isSelected equals chooseValue, ordered
        // by sortid ascending.
        try {
            List<GetColumnRequestDataClass.ColumnsInfo> mColumnsInfos= DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().orderBy("sortid",true).where().eq("parentCode",parentCodeSecond).and().eq("isSelected",chooseValue).query();
            return (ArrayList<GetColumnRequestDataClass.ColumnsInfo>)mColumnsInfos;
        } catch (SQLException e) {
            e.printStackTrace();
            // A SQLException is printed and reported as null, which callers must treat as "no
            // columns".
            return null;
        }
    }
}
