/*
 * Adds only finishLoadMoreRefresh to SmartRefreshLayout; everything else is inherited unchanged.
 */
package com.teltavia.basecomponet.customview.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 组件通用下拉刷新/上拉加载布局.
 */
public class XHLSmartRefreshLayout extends SmartRefreshLayout {

    public XHLSmartRefreshLayout(Context context) {
        super(context);
    }

    public XHLSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends a running load-more (the footer goes back), e.g. when a page request has answered.
     */
    public void finishLoadMoreRefresh() {
        // Calls the no-argument finishLoadMore, so the library decides the delay and the success
        // state.
        finishLoadMore();
    }
}
