/*
 * Shows the child columns of one column as a tappable four-column grid, read from the local
 * database. getInstance puts the parent column into the fragment arguments, and onCreateView reads
 * it back, sets up the refresh layout and grid, then calls getData. getData turns the parent's
 * code into columnCode, which getCoumnsDataFromDb uses to query selected rows sorted by sortid.
 * The rows go into mList, the same list the adapter shows, and a tap on an item opens the news
 * list for that column.
 */
package com.seltatro.fengdu.fragement;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.NewsListActivity;
import com.seltatro.fengdu.adapter.ShortVideoAdapter;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.db.DatabaseHelper;
import com.seltatro.fengdu.view.GridItemDecoration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShortVideoFragment extends BaseFragement{
    /**
     * Kept across onCreateView calls, so the view and its loaded data are built once and then
     * reused.
     */
    View mView;
    RecyclerView mXRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    View view_line ;
    /**
     * Shared with shortVideoAdapter; the click handler reads positions from this list, so it must
     * stay in step with what the adapter shows.
     */
    List<GetColumnRequestDataClass.ColumnsInfo> mList ;
    ShortVideoAdapter shortVideoAdapter;

    GetColumnRequestDataClass.ColumnsInfo mColumnsInfo;
    public static ShortVideoFragment getInstance(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        ShortVideoFragment f = new ShortVideoFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateView.
        args.putSerializable("ColumnsInfo", columnsInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the view and loads data; later calls return the cached
        // view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_short_video, container, false);
            mColumnsInfo = (GetColumnRequestDataClass.ColumnsInfo)getArguments().getSerializable("ColumnsInfo");
            mXRecyclerView = (RecyclerView) mView.findViewById(R.id.xrv);
            smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
            ClassicsFooter classicsFooter = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind);
            smartRefreshLayout.setRefreshFooter(classicsFooter);
            ClassicsHeader classicsHeader = new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind);
            smartRefreshLayout.setRefreshHeader(classicsHeader);
            // Only pull-down is enabled; loading more is switched off.
            smartRefreshLayout.setEnableLoadMore(false);
            view_line = mView.findViewById(R.id.view_line);

            mList = new ArrayList<>();
            shortVideoAdapter = new ShortVideoAdapter(mList);
            shortVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The click runs only when position indexes an existing entry: with 3 items,
                    // positions 0 to 2 open a column and position 3 is ignored.
                    if(position>=0&&mList!=null&&mList.size()>=position&&mList.size()>position)//防止超出集合大小导致崩溃
                        NewsListActivity.start(mContext,mList.get(position),mList.get(position).name);
                }
            });
            // Four items per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
            GridItemDecoration gridItemDecoration = new GridItemDecoration
                    .Builder(mContext)
                    .setHorizontalSpan(R.dimen.dp_05)
                    .setVerticalSpan(R.dimen.dp_05)
                    .setShowLastLine(false)
                    .build();
            mXRecyclerView.setLayoutManager(gridLayoutManager);
            mXRecyclerView.addItemDecoration(gridItemDecoration);
            mXRecyclerView.setAdapter(shortVideoAdapter);

            getData();
        }

        // A reused view may still be attached to the container from an earlier creation, and
        // detaching it avoids adding a child that already has a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    String columnCode;
    private void getData(){
        // Without a non-empty code, columnCode is the empty string, and the query then matches
        // only rows whose parentCode equals it.
        if(mColumnsInfo!=null&&!TextUtils.isEmpty(mColumnsInfo.code)){
            columnCode = mColumnsInfo.code;
        }else columnCode = "";
        // "1" asks for rows marked as selected; the results are appended to mList rather than
        // replacing its entries.
        mList.addAll(getCoumnsDataFromDb("1"));
        shortVideoAdapter.setNewData(mList);
    }

    private ArrayList<GetColumnRequestDataClass.ColumnsInfo> getCoumnsDataFromDb(String isSelect){
        try {
            // Matches rows whose parentCode equals columnCode and whose isSelected equals the
            // argument, in ascending sortid order.
            ArrayList<GetColumnRequestDataClass.ColumnsInfo> columnsDb = (ArrayList<GetColumnRequestDataClass.ColumnsInfo>) DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder()
                    .orderBy("sortid", true).where().eq("parentCode", columnCode).and().eq("isSelected", isSelect).query();
            if(columnsDb==null){
                return new ArrayList<>();
            }
            return columnsDb;
        } catch (SQLException e) {
            // After a SQLException the trace is printed and the method falls through to an empty
            // list, and any other Throwable also yields an empty list, so callers never receive
            // null.
            e.printStackTrace();
        } catch (Throwable e) {
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    @Override
    public void onResume() {
        // Only defers to the base class.
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
