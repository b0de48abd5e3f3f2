/*
 * Shows a tabbed page of content columns whose parent code comes from the third stored menu entry,
 * with one fragment per selected column in a ViewPager linked to a scrolling title indicator.
 * onCreateView builds the view once and calls GetCommentDataFromDb, which reads the selected
 * columns from the ORMLite database, fills parallel lists and a map keyed by name plus template
 * code, then calls addHeadTitleMsg and initFragment to build the titles and fragments. The cog
 * icon area opens ChannelActivity; its result rewrites isSelected and sortid in the database and
 * rebuilds the fragment list, reusing cached fragments by key. A two-tab bar is shown only when
 * the current column uses the FORUM_PLF template, and the chosen tab is stored in preferences and
 * passed to that column's list fragment.
 */
package com.seltatro.fengdu.activity.threepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.ChannelActivity;
import com.seltatro.fengdu.adapter.NewsFragmentPagerAdapter;
import com.seltatro.fengdu.dao.MenuDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.fragement.BusinessInfoFragment;
import com.seltatro.fengdu.fragement.ConvenienceFragment;
import com.seltatro.fengdu.fragement.HotlineFragment;
import com.seltatro.fengdu.fragement.NewListFragement;
import com.seltatro.fengdu.fragement.SceneryFragment;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.SPreferencesmyy;
import com.seltatro.fengdu.view.BounceScrollView;
import com.seltatro.fengdu.view.MyViewPagerScrollble;
import com.seltatro.fengdu.view.ViewPagerIndicator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so a single onClick serves the column-editor button and both tabs of
 * the bar; the listeners are registered in onCreateView.
 */
public class F3_threef extends BaseFragement implements View.OnClickListener {

	/**
	 * Inflated once and kept; because the instance is retained, later onCreateView calls return
	 * this same view.
	 */
	private View mViewThree = null;

	/**
	 * Request code passed to startActivityForResult for ChannelActivity and checked in
	 * onActivityResult.
	 */
	private static final int SORTSOAT = 1000;
	private MyViewPagerScrollble mViewPagerThree;
	private NewsFragmentPagerAdapter mAdapetrThree;

	/**
	 * One key per selected column, built as name followed by templetCode; position i matches
	 * fragment i in fragmentsThree and title i in the indicator.
	 */
	private ArrayList<String> mDatasFlagThree;

	/**
	 * Fragments in pager order. The adapter is constructed with this very list, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	private ArrayList<Fragment> fragmentsThree = new ArrayList<Fragment>();
	/**
	 * Fragments by column key, so that after reordering a column keeps its existing fragment
	 * instead of getting a new one.
	 */
	private Map<String, Fragment> fragmentsThreeTemp = new HashMap<String, Fragment>();

	private ViewPagerIndicator mIndicatorThree;
	private RelativeLayout mRotatImageViewThree;
	private BounceScrollView mScrollViewThree;
	/**
	 * Names of the shown columns (the indicator titles), names the user deselected, and a copy of
	 * the shown names taken after each load or edit.
	 */
	private ArrayList<String> mDatasNoSelectorThree, mDatasIsShowThree,
			mDatasThreeTemp;

	private ImageView newsSearchThree;

	/**
	 * Scratch objects: a fresh ColumnsInfo is made per row and stored in mListColumnsInfoThree, so
	 * these fields only hold the last one built.
	 */
	private ColumnsInfo mColumnsInfoDbThree;
	private ColumnsInfo mColumnsInfoAddThree;

	/**
	 * Parent code used by every column query; it stays null if the menu table has fewer than three
	 * entries.
	 */
	private String parentCodeThree;
	private TextView tv_top_title;
	private ImageView tv_main_head_Three;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance and its fields, including the cached view and fragment lists, across
		// configuration changes, which the mViewThree reuse in onCreateView relies on.
		setRetainInstance(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All setup runs only for the first view; later calls go straight to detaching and
		// returning the cached view.
		if (mViewThree == null) {
			mViewThree = inflater.inflate(R.layout.f3, container, false);
			mViewThree.setClickable(true);
			// This page has no back action, so the back button is hidden but still takes its
			// space.
			mViewThree.findViewById(R.id.subject_title_back).setVisibility(View.INVISIBLE);
			tv_top_title = (TextView)mViewThree.findViewById(R.id.subject_title_tv_name);
			tv_top_title.setText("旅游");
			tv_main_head_Three = (ImageView)mViewThree.findViewById(R.id.tv_main_head);
			tv_main_head_Three.setOnClickListener(this);
			mViewPagerThree = (MyViewPagerScrollble) mViewThree
					.findViewById(R.id.mViewPagerThree3);
			mScrollViewThree = (BounceScrollView) mViewThree
					.findViewById(R.id.id_scrollview);
			newsSearchThree = (ImageView) mViewThree.findViewById(R.id.subject_title_iv_menu);
			// The right title icon is given a cog image decoded from resources.
			Bitmap bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.cog_small);
			newsSearchThree.setImageBitmap(bitmap);
			newsSearchThree.setVisibility(View.VISIBLE);
			newsSearchThree.setOnClickListener(this);
			// Views of the two-tab bar that addHeadTitleMsg and mChangeListener show or hide.
			rlshootThree = (RelativeLayout) mViewThree.findViewById(R.id.rlshoot);
			tvmyshootThree = (TextView) mViewThree.findViewById(R.id.tvmyshoot);
			tvshootThree = (TextView) mViewThree.findViewById(R.id.tvshoot);
			newsSearchThree.setOnClickListener(this);
			tvmyshootThree.setOnClickListener(this);
			tvshootThree.setOnClickListener(this);
			// Tapping this layout opens the column editor; see onClick.
			mRotatImageViewThree = (RelativeLayout) mViewThree.findViewById(R.id.id_rotat_imageView);
			mRotatImageViewThree.setOnClickListener(this);
			mIndicatorThree = (ViewPagerIndicator) mViewThree.findViewById(R.id.id_indicator);
			// 定义标题文字颜色值
			mIndicatorThree.setColorNormal(getResources().getColor(R.color.all_font_black));
			// 定义滑动线和被选中文字颜色值
			mIndicatorThree.setColorSelect(getResources().getColor(R.color.app_theme_color));
			lltitleshootThree = (LinearLayout) mViewThree.findViewById(R.id.lltitleshoot);
		    // Created here before GetCommentDataFromDb, which clears and fills it.
		    mListColumnsInfoThree = new HashMap<String, ColumnsInfo>();

			mDatasIsShowThree = new ArrayList<String>();
			mDatasFlagThree = new ArrayList<String>();
			mDatasNoSelectorThree = new ArrayList<String>();
			mDatasThreeTemp = new ArrayList<String>();
			MenuDao menudao = new MenuDao(getActivity());
			List<MenuClass> list = menudao.queryForAll();
			// The parent code comes from the third stored menu entry. With fewer than three
			// entries, parentCodeThree stays null and the column queries match nothing.
			if(list != null && list.size() > 2){
				MenuClass menuDong = list.get(2);
				parentCodeThree = menuDong.parentId;
			}

			// Loads the columns and builds the indicator and pages; it needs parentCodeThree to be
			// set first.
			GetCommentDataFromDb();
		}

		// 缓存的msgView需要判断是否已有parent，如果有parent需要从parent删除，要不然会发生这个msgView已经有parent的错误。
		ViewGroup parent = (ViewGroup) mViewThree.getParent();
		if (parent != null) {
			parent.removeView(mViewThree);
		}
		return mViewThree;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 从数据库读取已选中的栏目，并显示出界面
	 */
	private void GetCommentDataFromDb() {
		// String "1" selects the shown columns in ascending sortid; null is returned on a database
		// error, which leaves all lists empty.
		List<ColumnsInfo> coumnsDataFromDb = getCoumnsDataFromDb("1");
		mDatasIsShowThree.clear();
		mDatasFlagThree.clear();
		mDatasThreeTemp.clear();
		// All four structures are cleared together so that index i refers to the same column in
		// each.
		mListColumnsInfoThree.clear();
		if (coumnsDataFromDb != null && coumnsDataFromDb.size() > 0) {
			for (int i = 0; i < coumnsDataFromDb.size(); i++) {
				// A new copy per row, so each map entry holds its own object.
				mColumnsInfoDbThree = new ColumnsInfo();
				mDatasIsShowThree.add(coumnsDataFromDb.get(i).name);
				// Records the position of the column named 视频 under the preference key videoIndex;
				// if two columns carry that name, the later index wins.
				if(!TextUtils.isEmpty(coumnsDataFromDb.get(i).name) && coumnsDataFromDb.get(i).name.equals("视频")){
					SPreferencesmyy.setData(getActivity(), "videoIndex", i);
				}
				// Key example: name A with templetCode X gives AX; two columns with the same name
				// and template share one key, and the later one replaces the earlier in the map.
				mDatasFlagThree.add(coumnsDataFromDb.get(i).name
						+ coumnsDataFromDb.get(i).templetCode);
				mDatasThreeTemp.add(coumnsDataFromDb.get(i).name);
				mColumnsInfoDbThree.setCode(coumnsDataFromDb.get(i).getCode());
				mColumnsInfoDbThree.setColumnsType(coumnsDataFromDb.get(i)
						.getColumnsType());
				mColumnsInfoDbThree.setColumnsUrl(coumnsDataFromDb.get(i)
						.getColumnsUrl());
				mColumnsInfoDbThree.setId(coumnsDataFromDb.get(i).getId());
				mColumnsInfoDbThree.setImageUrl(coumnsDataFromDb.get(i)
						.getImageUrl());
				mColumnsInfoDbThree.setTempletCode(coumnsDataFromDb.get(i)
						.getTempletCode());
				mColumnsInfoDbThree.setName(coumnsDataFromDb.get(i).getName());
				mColumnsInfoDbThree.setParentCode(coumnsDataFromDb.get(i)
						.getParentCode());
				mColumnsInfoDbThree.setSortNo(coumnsDataFromDb.get(i)
						.getSortNo());
				mColumnsInfoDbThree.setIndex(coumnsDataFromDb.get(i).getIndex());
				mListColumnsInfoThree.put(coumnsDataFromDb.get(i).name
						+ coumnsDataFromDb.get(i).templetCode,
						mColumnsInfoDbThree);
			}
		}
		// With no selected columns the pager gets no adapter and the indicator no titles.
		if (mDatasIsShowThree.size() > 0) {
			// Keeps two pages on each side of the current one alive.
			mViewPagerThree.setOffscreenPageLimit(2);
			addHeadTitleMsg();
			initFragment(false);
		}
	}



	/**
	 * 注意：Flag和Fragment的位置一定要一一对应
	 */
	private void initFragment(boolean isnotifyDataSetChanged) {
		// true reuses or lazily creates the adapter over the already rebuilt fragmentsThree; false
		// rebuilds every fragment from mListColumnsInfoThree and attaches a new adapter.
		if (isnotifyDataSetChanged) {
			try {
				if (mAdapetrThree == null) {
					mAdapetrThree = new NewsFragmentPagerAdapter(getActivity()
							.getSupportFragmentManager(), fragmentsThree);
					mViewPagerThree.setAdapter(mAdapetrThree);
				} else {
					mAdapetrThree.notifyDataSetChanged();
				}
			} catch (Exception e) {
				            e.printStackTrace();
			}
		} else {
			// Both the list and the cache are emptied, so no earlier fragment is reused on this
			// path.
			fragmentsThree.clear();
			fragmentsThreeTemp.clear();
		if (mListColumnsInfoThree != null && mListColumnsInfoThree.size() > 0) {
				// Runs to the map's size, which equals the flag count when all keys are distinct;
				// fragment i is built for flag i.
				for (int i = 0; i < mListColumnsInfoThree.size(); i++) {
					// The first matching templetCode picks the type: BIANMING_PLF gives
					// ConvenienceFragment, HOT_PHONE_PLF gives HotlineFragment, O2O_SHOP_PLF gives
					// BusinessInfoFragment and TOURISM_PLF gives SceneryFragment; a null entry, an
					// empty code or any other code gives NewListFragement.
					if (mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null
						&&
							!TextUtils.isEmpty(mListColumnsInfoThree
								.get(mDatasFlagThree.get(i)).templetCode)
							&&mListColumnsInfoThree.get(mDatasFlagThree.get(i))
								.templetCode.equals("BIANMING_PLF")) {
						ConvenienceFragment mNewListFragement = new ConvenienceFragment();
						fragmentsThree.add(mNewListFragement);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i),
								mNewListFragement);
					} else if (mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null
							&&
							!TextUtils.isEmpty(mListColumnsInfoThree
								.get(mDatasFlagThree.get(i)).templetCode)
							&&0 == mListColumnsInfoThree.get(
								mDatasFlagThree.get(i)).templetCode
								.compareTo("HOT_PHONE_PLF")) {
						HotlineFragment mNewListFragement = new HotlineFragment();
						fragmentsThree.add(mNewListFragement);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i),
								mNewListFragement);
					}
					else if (mListColumnsInfoThree
							.get(mDatasFlagThree.get(i)) != null
							&& !TextUtils.isEmpty(mListColumnsInfoThree.get(
									mDatasFlagThree.get(i)).templetCode)
							&& 0 == mListColumnsInfoThree.get(
									mDatasFlagThree.get(i)).templetCode
							.compareTo("O2O_SHOP_PLF")) {
						// This type and the scenery type receive their column info through the
						// constructor; the convenience and hotline types get none.
						BusinessInfoFragment mNewListFragement = new BusinessInfoFragment(
								mListColumnsInfoThree.get(mDatasFlagThree
										.get(i)));
						fragmentsThree.add(mNewListFragement);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i),
								mNewListFragement);
					
					}

					else if (mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null
							&& !TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree.get(i)).templetCode)
							&& mListColumnsInfoThree.get(mDatasFlagThree.get(i))
							.templetCode.equals("TOURISM_PLF")) {
						SceneryFragment mNewListFragement = new SceneryFragment(mListColumnsInfoThree.get(mDatasFlagThree.get(i)));
						fragmentsThree.add(mNewListFragement);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i), mNewListFragement);
					}
				else {
						// The list fragment also receives the activity and the pager itself.
						NewListFragement mNewListFragement = new NewListFragement(
								getActivity(), mListColumnsInfoThree
								.get(mDatasFlagThree.get(i)),
								mViewPagerThree);
						fragmentsThree.add(mNewListFragement);
						fragmentsThreeTemp.put(mDatasFlagThree.get(i),
								mNewListFragement);
					}
				
				}
			}
			// A new adapter is attached each time this path runs, replacing any earlier one.
			mAdapetrThree = new NewsFragmentPagerAdapter(getActivity()
					.getSupportFragmentManager(), fragmentsThree);
			mViewPagerThree.setAdapter(mAdapetrThree);
		}
	}

	/**
	 * 添加头部的内容
	 */
	private void addHeadTitleMsg() {
		// 重置indicator
		mIndicatorThree.clearDisappearingChildren();
		// 初始化Indicator
		mIndicatorThree.setTabItemTitles(mDatasIsShowThree);
		try {
			// Links the indicator to the pager and scroll view starting at tab 0; a failure is
			// printed and the rest of the setup still runs.
			mIndicatorThree.setViewPager(mViewPagerThree, mScrollViewThree, 0);
		} catch (Exception exception) {
			        exception.printStackTrace();
		}
		mRotatImageViewThree.setOnClickListener(this);
		mIndicatorThree.setItemClickEvent();
		// mChangeListener keeps the pager and the two-tab bar in step with the chosen tab.
		mIndicatorThree.setOnPageChangeListener(mChangeListener);
		// 第一个栏目为FORUM_PLF时显示拍客切换栏
		if (mListColumnsInfoThree.size()>0&&!(mListColumnsInfoThree != null  && mListColumnsInfoThree.size() > 0
				&& mDatasFlagThree!=null&&mDatasFlagThree.size()>0
				&&!TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree
						.get(0)).getTempletCode())&&mListColumnsInfoThree.get(mDatasFlagThree
						.get(0)).getTempletCode().equals("FORUM_PLF"))) {
			// Reached when the first column is not FORUM_PLF: the bar is hidden and disabled. When
			// the map is empty, neither branch runs and the bar keeps its last state.
			rlshootThree.setVisibility(View.GONE);
			lltitleshootThree.setEnabled(false);
		}else if (mListColumnsInfoThree.size() > 0){
			// The first column uses FORUM_PLF: show the bar and restore the tab the user last
			// picked, writing that choice to isMyShoot.
			rlshootThree.setVisibility(View.VISIBLE);
			if(myshootsquareflagThree){
				tvshootThree.setSelected(false);
				tvmyshootThree.setSelected(true);
				SPreferencesmyy.setData(mContext, "isMyShoot", true);
			}else{
				tvshootThree.setSelected(true);
				SPreferencesmyy.setData(mContext, "isMyShoot", false);
				tvmyshootThree.setSelected(false);
			}
			
			lltitleshootThree.setEnabled(true);
		}
    
	}

	/**
	 * 切换indicator标题时需要切换viewpager中该显示的内容，以达成联动。就是当点击到哪个标题时，要使下面的viewpager选中对应的Fragment
	 * 
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		public void onPageScrolled(int i, float v, int i2) {

		}

		public void onPageSelected(int i) {
			mViewPagerThree.setCurrentItem(i);
		}

		public void onPageScrollStateChanged(int i) {

		}
	};

	/**
	 * 点击indicator时需要切换viewpager中该显示的内容，以达成联动。
	 * 
	 */
	private ViewPagerIndicator.PageChangeListener mChangeListener = new ViewPagerIndicator.PageChangeListener() {

		@Override
		public void onPageSelected(int page) {
			// Any progress dialog still showing is closed before switching.
			dismissProgressDialog();
			mViewPagerThree.setCurrentItem(page);
			// Same FORUM_PLF check as in addHeadTitleMsg, applied to the selected page; the size
			// checks send an out-of-range page to the hide branch.
			if (!(mListColumnsInfoThree != null  && mListColumnsInfoThree.size() > page
					&& mDatasFlagThree!=null&&mDatasFlagThree.size()>page
					&&!TextUtils.isEmpty(mListColumnsInfoThree.get(mDatasFlagThree
					.get(page)).getTempletCode())&&mListColumnsInfoThree.get(mDatasFlagThree
					.get(page)).getTempletCode().equals("FORUM_PLF"))) {
				rlshootThree.setVisibility(View.GONE);
				// Reset so that the tab handlers in onClick address page 0 while the bar is
				// hidden.
				currentLocationThree = 0;
				lltitleshootThree.setEnabled(false);
			}else{
				rlshootThree.setVisibility(View.VISIBLE);
				if(myshootsquareflagThree){
					tvshootThree.setSelected(false);
					SPreferencesmyy.setData(mContext, "isMyShoot", true);
					tvmyshootThree.setSelected(true);
				}else{
					tvshootThree.setSelected(true);
					SPreferencesmyy.setData(mContext, "isMyShoot", false);
					tvmyshootThree.setSelected(false);
				}
				lltitleshootThree.setEnabled(true);
				// Remembered so that onClick refreshes the fragment of this page.
				currentLocationThree = page;
			}
			BaseTools.getInstance().hideMsgIputKeyboard(mContext);//关闭软键盘
		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}
	};

	/**
	 * Fragment传递值。由栏目编辑页面回传回来的数据，在此重新赋值。
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the column editor, started in onClick with SORTSOAT, are handled.
		if (resultCode == Activity.RESULT_OK && requestCode == SORTSOAT) {
			mDatasIsShowThree.clear();
			mDatasFlagThree.clear();
			mDatasNoSelectorThree.clear();
			// 已经选中的栏目
			try {
				// Both lists are replaced by the returned extras; if data is null the call throws,
				// the exception is printed and the cleared lists are kept.
				mDatasIsShowThree = data
						.getStringArrayListExtra("iteminformation");
				mDatasNoSelectorThree = data
						.getStringArrayListExtra("iteminformationother");
			} catch (Exception e) {
				            e.printStackTrace();
			}

			UpdateBuilder updateBuilder = null;
			// Each deselected name gets isSelected 0 in every row with that name, whatever its
			// parentCode.
			if (mDatasNoSelectorThree.size() > 0) {
				try {
					updateBuilder = DatabaseHelper
							.getHelper(getActivity())
							.getDao(ColumnsInfo.class).updateBuilder();
					for (int i = 0; i < mDatasNoSelectorThree.size(); i++) {
						// isSelected为1的表示是已经选择的，0表示没选中
						updateBuilder.updateColumnValue("isSelected", 0);
						updateBuilder.where().eq("name",
								mDatasNoSelectorThree.get(i));
						updateBuilder.update();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (mDatasIsShowThree.size() > 0) {
				try {
					updateBuilder = DatabaseHelper
							.getHelper(getActivity())
							.getDao(ColumnsInfo.class).updateBuilder();
					// Each shown name gets isSelected 1 and a sortid equal to its position; for a
					// returned order [B, A], B gets sortid 0 and A gets 1, so later queries
					// ordered by sortid return B first.
					for (int i = 0; i < mDatasIsShowThree.size(); i++) {
						// 重新排序
						updateBuilder.updateColumnValue("isSelected", 1);
						updateBuilder.updateColumnValue("sortid", i);
						updateBuilder.where().eq("name",
								mDatasIsShowThree.get(i));
						updateBuilder.update();
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}
			}

			// 下面是更新选中的模块和fragment
			try {
				// Rebuilds the keys from the database in sortid order; because sortid was just
				// written from mDatasIsShowThree, key i belongs to name i.
				List<ColumnsInfo> coumnsSelect = DatabaseHelper
						.getHelper(getActivity()).getDao(ColumnsInfo.class)
						.queryBuilder().orderBy("sortid", true).where()
						.eq("parentCode", parentCodeThree).and()
						.eq("isSelected", 1).query();
				if (coumnsSelect != null && coumnsSelect.size() > 0) {
					for (int i = 0; i < coumnsSelect.size(); i++) {
						mDatasFlagThree.add(coumnsSelect.get(i).name
								+ coumnsSelect.get(i).templetCode);
					}
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			// Reset to -1 so that no stale index remains when no shown column is named 视频.
			SPreferencesmyy.setData(getActivity(), "videoIndex", -1);
			// Cleared in place because the adapter holds this list; fragmentsThreeTemp is kept so
			// unchanged columns reuse their fragments.
			fragmentsThree.clear();
			if (mDatasIsShowThree != null && mDatasIsShowThree.size() > 0) {
				for (int i = 0; i < mDatasIsShowThree.size(); i++) {
					if (!TextUtils.isEmpty(mDatasIsShowThree.get(i)) && mDatasIsShowThree.get(i).equals("视频")) {
						SPreferencesmyy.setData(getActivity(), "videoIndex", i);
					}

					// A column with no cached fragment is looked up by name alone, and the first
					// match builds its map entry and fragment.
					if (fragmentsThreeTemp.get(mDatasFlagThree.get(i)) == null) {
						try {
							List<ColumnsInfo> coumnsSelect = DatabaseHelper
									.getHelper(getActivity())
									.getDao(ColumnsInfo.class).queryBuilder()
									.where()
									.eq("name",
											mDatasIsShowThree.get(i).toString())
									.query();
							if (coumnsSelect != null && coumnsSelect.size() > 0) {
								mColumnsInfoAddThree = new ColumnsInfo();
								mColumnsInfoAddThree.setCode(coumnsSelect.get(0)
										.getCode());
								mColumnsInfoAddThree.setColumnsType(coumnsSelect
										.get(0).getColumnsType());
								mColumnsInfoAddThree.setColumnsUrl(coumnsSelect
										.get(0).getColumnsUrl());
								mColumnsInfoAddThree.setId(coumnsSelect.get(0).getId());
								mColumnsInfoAddThree.setImageUrl(coumnsSelect.get(0)
										.getImageUrl());
								mColumnsInfoAddThree.setTempletCode(coumnsSelect.get(
										0).getTempletCode());
								mColumnsInfoAddThree.setName(coumnsSelect.get(0).getName());
								mColumnsInfoAddThree.setParentCode(coumnsSelect.get(0)
										.getParentCode());
								mColumnsInfoAddThree.setSortNo(coumnsSelect.get(0)
										.getSortNo());
								mColumnsInfoAddThree.setIndex(coumnsSelect.get(0).getIndex());
								mListColumnsInfoThree.put(mDatasFlagThree.get(i).toString(),
										mColumnsInfoAddThree);
							
								//判断类型粗略判断需要那种Fragment
								if(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null
									&&!TextUtils.isEmpty(mListColumnsInfoThree
									.get(mDatasFlagThree.get(i)).templetCode)
									&& mListColumnsInfoThree.get(mDatasFlagThree.get(i))
									.templetCode.equals("BIANMING_PLF")){
									ConvenienceFragment mNewListFragement = new ConvenienceFragment();
									fragmentsThree.add(mNewListFragement);
									fragmentsThreeTemp.put(mDatasFlagThree.get(i),
											mNewListFragement);
								} else if(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null
									&&!TextUtils.isEmpty(mListColumnsInfoThree
									.get(mDatasFlagThree.get(i)).templetCode)&&
									0 == mListColumnsInfoThree.get(
									mDatasFlagThree.get(i)).templetCode
										.compareTo("HOT_PHONE_PLF")){
									
								HotlineFragment mNewListFragement = new HotlineFragment();
									fragmentsThree.add(mNewListFragement);
									fragmentsThreeTemp.put(mDatasFlagThree.get(i),
										mNewListFragement);
								} 
							
								else if(mListColumnsInfoThree.get(mDatasFlagThree.get(i)) != null && 
								!TextUtils.isEmpty(mListColumnsInfoThree
								.get(mDatasFlagThree.get(i)).templetCode)&&  0 == mListColumnsInfoThree.get(
								   mDatasFlagThree.get(i)).templetCode
								   .compareTo("O2O_SHOP_PLF")){

									BusinessInfoFragment mNewListFragement = new BusinessInfoFragment(
										mListColumnsInfoThree.get(mDatasFlagThree
												.get(i)));
									fragmentsThree.add(mNewListFragement);
									fragmentsThreeTemp.put(mDatasFlagThree.get(i),
											mNewListFragement);

								}
								else {
									NewListFragement mNewListFragement = new NewListFragement(
										getActivity(), mColumnsInfoAddThree,
											mViewPagerThree);
								fragmentsThree.add(mNewListFragement);
								fragmentsThreeTemp.put(mDatasFlagThree.get(i),
										mNewListFragement);
								}
							
							}
						} catch (SQLException e) {
							            e.printStackTrace();
						}
					} else {
						// The cached fragment is reused, keeping its state.
						fragmentsThree.add(fragmentsThreeTemp.get(mDatasFlagThree
								.get(i)));
					}

				}
			}
			// The copy of shown names now follows the edited list.
			mDatasThreeTemp.clear();
			mDatasThreeTemp.addAll(mDatasIsShowThree);
			setChangelView();
			// Scrolls the indicator back to its start, matching the tab 0 set by addHeadTitleMsg.
			mScrollViewThree.scrollTo(0, 0);
		}

	}

	private void setChangelView() {
		// Resets the titles and the bar first, then refreshes the pager over the rebuilt list.
		addHeadTitleMsg();
		// Passing true notifies the existing adapter, or creates one if none exists yet. The fragment list must already be
		// rebuilt in place, since the adapter holds that same list instance.
		initFragment(true);
	}

	/**
	 * Which tab of the bar is picked, with true meaning the tvmyshoot tab; shootsquareflagThree is
	 * always set to the opposite value.
	 */
	private boolean myshootsquareflagThree = false,shootsquareflagThree = true;
	/**
	 * Index of the page whose FORUM_PLF bar is active; 0 when the current page has no bar.
	 */
	private int currentLocationThree = 0;
	private TextView tvmyshootThree,tvshootThree;
	private RelativeLayout rlshootThree;
	private LinearLayout lltitleshootThree;
	/**
	 * Column info under the same name plus templetCode key used in mDatasFlagThree.
	 */
	private Map<String, ColumnsInfo> mListColumnsInfoThree;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_rotat_imageView:
			// Unselected columns under the same parent become the editor's list of other names.
			ArrayList<ColumnsInfo> coumnsSelect2 = getCoumnsDataFromDb("0");
			ArrayList<String> mDatasOther2 = new ArrayList<String>();
			if (coumnsSelect2 != null && coumnsSelect2.size() > 0) {
				for (int i = 0; i < coumnsSelect2.size(); i++) {
					mDatasOther2.add(coumnsSelect2.get(i).name);
				}
			}
			Intent intent = new Intent(getActivity(), ChannelActivity.class);
			intent.putStringArrayListExtra("iteminformation", mDatasIsShowThree);
			intent.putStringArrayListExtra("iteminformationother", mDatasOther2);
			// The editor's result arrives in onActivityResult under this request code.
			startActivityForResult(intent, SORTSOAT);
			break;

		// Picks the tvmyshoot tab, stores the choice and asks the current page's list fragment to
		// reload with argument 2; the tvshoot case does the same with argument 1.
		case R.id.tvmyshoot:
			myshootsquareflagThree = true;
			shootsquareflagThree = false;
			SPreferencesmyy.setData(mContext, "isMyShoot", true);
			tvshootThree.setSelected(false);
			tvmyshootThree.setSelected(true);
			// The range check guards the index into mDatasFlagThree; the cached fragment for that
			// key is cast to NewListFragement.
			if(mDatasIsShowThree.size() > currentLocationThree){
				myshootsquareflagThree = true;
				shootsquareflagThree = false;
				((NewListFragement) fragmentsThreeTemp
                        .get(mDatasFlagThree.get(currentLocationThree))).refreshShootList("2",null);
			}
			break;
		case R.id.tvshoot:
			myshootsquareflagThree = false;
			shootsquareflagThree = true;
			tvshootThree.setSelected(true);
			tvmyshootThree.setSelected(false);
			SPreferencesmyy.setData(mContext, "isMyShoot", false);
			if(mDatasIsShowThree.size() > currentLocationThree){
				myshootsquareflagThree = false;
				shootsquareflagThree = true;
				((NewListFragement) fragmentsThreeTemp
                        .get(mDatasFlagThree.get(currentLocationThree))).refreshShootList("1",null);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 全部栏目显示准则为isSelected的值，其为1 则为已经选中栏目，其为0则没选中栏目
	 */
	private ArrayList<ColumnsInfo> getCoumnsDataFromDb(String isSelect) {

		try {
			// Columns under parentCodeThree whose isSelected equals the given value, in ascending
			// sortid; a SQLException is printed and null is returned, which both callers treat as
			// no rows.
			ArrayList<ColumnsInfo> iteminformationother = (ArrayList<ColumnsInfo>) DatabaseHelper
					.getHelper(getActivity()).getDao(ColumnsInfo.class)
					.queryBuilder().orderBy("sortid", true).where()
					.eq("parentCode", parentCodeThree).and()
					.eq("isSelected", isSelect).query();
			return iteminformationother;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

}
