package com.seltatro.fengdu.famous.controller.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;

import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.famous.dataclass.RecommendDataClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * The famous accounts column (template MINGJIA_PLF): the accounts of mj/recommend.html for the
 * column, in a grid.
 */
@SuppressLint("ValidFragment")
public class FamousFragment extends Fragment {

    private final String columnId;
    private final ArrayList<RecommendDataClass.RecommendDataListInfo> famous = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyView;

    public FamousFragment() {
        this("");
    }

    public FamousFragment(String columnId) {
        this.columnId = columnId == null ? "" : columnId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        adapter = new FamousAdapter();
        grid.setAdapter(adapter);
        root.addView(grid, new FrameLayout.LayoutParams(-1, -1));
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("加载中…");
        root.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
        load();
        return root;
    }

    private void load() {
        UserClass user = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "mj/recommend.html");
        params.addBodyParameter("v", "1");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user == null || user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("columnId", columnId);
        params.addBodyParameter("lastSortNo", "");
        params.addBodyParameter("lastId", "");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                RecommendDataClass data = new RecommendDataClass();
                data.getDataClassFromStr(result);
                famous.clear();
                if (data.data != null && data.data.dataList != null) {
                    famous.addAll(data.data.dataList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                emptyView.setText("暂无名家");
                emptyView.setVisibility(famous.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** One cell per account: avatar, nickname and category. */
    private class FamousAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return famous.size();
        }

        @Override
        public Object getItem(int position) {
            return famous.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(getActivity());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(8, 16, 8, 16);
                int size = getResources().getDisplayMetrics().widthPixels / 5;
                cell.addView(new ImageView(getActivity()), new LinearLayout.LayoutParams(size, size));
                cell.addView(new TextView(getActivity()));
                TextView category = new TextView(getActivity());
                category.setTextSize(11);
                cell.addView(category);
            }
            RecommendDataClass.RecommendDataListInfo info = famous.get(position);
            GlideImageLoader.getInstance().loadImage(info.avatar, (ImageView) cell.getChildAt(0), R.drawable.icon_default4x3);
            ((TextView) cell.getChildAt(1)).setText(info.nickname);
            ((TextView) cell.getChildAt(2)).setText(info.categoryName);
            return cell;
        }
    }
}
