/*
 * Keeps a paged news list for one column or business kind. onCreateView builds a ListView with a
 * status text as its empty view and makes the first load(false). A scroll that reaches the last
 * row calls load(true). load sends the last item's id, sort number and online time as the cursor.
 * The loading flag lets only one request run at a time. An empty page or an error sets noMore, and
 * after that only first-page loads go out. Subclasses give the column id, business value, names
 * and empty text.
 */
package com.seltatro.fengdu.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.fengdu.adapter.NewsListAdapter;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.MainCallBack;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.NewListItemDataClass.NewListInfo;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.http.HttpsUtils;
import com.seltatro.fengdu.net.Net;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * A plain news list of one column or business kind, read from info/news.html page by page (the
 * next page is asked for with the last item's id, sort number and time, as the other news lists
 * do) and drawn by NewsListAdapter. Subclasses say which list they show.
 */
public abstract class ColumnNewsListFragment extends Fragment {

    /**
     * This list is shared with NewsListAdapter and is changed only in place.
     */
    private final ArrayList<NewListInfo> items = new ArrayList<>();
    private NewsListAdapter adapter;
    private TextView emptyView;
    /**
     * loading guards against overlapping requests, since onScroll fires many times while the end
     * of the list is in view.
     */
    private boolean loading;
    /**
     * noMore blocks only load(true). A first-page load(false) still runs after it is set.
     */
    private boolean noMore;

    /** Column id sent as columnId ("" for none). */
    protected abstract String columnId();

    /** Value sent as businessValue ("" for none). */
    protected abstract String businessValue();

    /** Name handed to NewsListAdapter as its column item. */
    protected abstract String columnName();

    /** Template handed to NewsListAdapter. */
    protected abstract String templetCode();

    /** Text shown while the list is empty. */
    protected abstract String emptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        emptyView = new TextView(getActivity());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("加载中…");
        root.addView(list, new FrameLayout.LayoutParams(-1, -1));
        root.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
        // As the ListView's empty view, the status text shows only while the adapter has no rows,
        // and the ListView switches it on its own.
        list.setEmptyView(emptyView);
        adapter = new NewsListAdapter(getActivity(), items, columnName(), columnId(), templetCode());
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Example: first 10, visible 5, total 15 gives 15 >= 15, so the next page is asked
                // for. The total > 0 check keeps an empty list from triggering a more-load on its
                // own.
                if (total > 0 && first + visible >= total) {
                    load(true);
                }
            }
        });
        load(false);
        return root;
    }

    private void load(final boolean more) {
        // A call while a request is running is dropped, not queued.
        if (loading || (more && noMore)) {
            return;
        }
        loading = true;
        // The cursor is the last item loaded. A first-page load, or a more-load with nothing
        // loaded, sends empty cursor values and so gets the first page.
        NewListInfo last = more && items.size() > 0 ? items.get(items.size() - 1) : null;
        UserClass user = Configs.getUserInfo();
        RequestParams params = new RequestParams(Net.URL + "info/news.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("v", "4");
        params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user == null || user.getToken() == null ? "" : user.getToken());
        params.addBodyParameter("isCarousel", "false");
        params.addBodyParameter("columnId", columnId());
        params.addBodyParameter("businessValue", businessValue());
        params.addBodyParameter("unionValue", "");
        params.addBodyParameter("lastId", last == null ? "" : last.id);
        params.addBodyParameter("lastSortNo", last == null ? "" : last.sortNo);
        params.addBodyParameter("lastOnlineTime", last == null ? "" : last.onlineTime);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new MainCallBack() {
            @Override
            public void onMySuccess(String result) {
                NewListItemDataClass page = new NewListItemDataClass();
                page.getDataClassFromStr(result);
                // A first-page answer replaces the items. A more-load appends to them.
                if (!more) {
                    items.clear();
                }
                // A missing or empty news page marks the end, so scrolling no longer sends
                // requests.
                if (page.data != null && page.data.news != null && page.data.news.size() > 0) {
                    items.addAll(page.data.news);
                } else {
                    noMore = true;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request also sets noMore, so a network error stops paging until a
                // first-page load succeeds.
                noMore = true;
            }

            @Override
            public void onFinished() {
                // loading is cleared in onFinished, which runs after success and after failure, so
                // one failed request cannot block later loads.
                loading = false;
                // The status text switches from "加载中…" to the empty text only after the first
                // answer ends, whatever that answer was.
                if (emptyView != null) {
                    emptyView.setText(emptyText());
                }
            }
        });
    }
}
