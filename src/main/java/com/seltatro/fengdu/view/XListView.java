/*
 * Turns vertical drags at either end of the list into resizing of an extra header row or footer
 * row, and turns the release into a refresh or load-more request. onTouchEvent takes each move's
 * raw Y delta, divides it by OFFSET_RADIO and grows the header's visible height or the footer's
 * bottom margin. On release it starts the request if the pull passed its threshold, then animates
 * the row back with one shared Scroller that computeScroll applies, mScrollBack saying which row
 * it moves. mPullRefreshing and mPullLoading mark a request in flight until stopRefresh or
 * stopLoadMore.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * A ListView with pull-down-to-refresh (a header above the first row) and pull-up-to-load-more
 * (a footer below the last row). The screen gets {@link IXListViewListener#onRefresh()} and
 * {@link IXListViewListener#onLoadMore()} and ends them with {@link #stopRefresh()} and
 * {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** What the screen does when the user pulls for fresh or more rows. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A scroll listener also told while the header or footer is being pulled or springs back. */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * Values of mScrollBack.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Spring-back time in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /** Pulling the footer up by more than this (px) loads more on release. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** The finger moves this much farther than the header/footer follows. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no event since the last release; the next event's Y becomes the starting point.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * Which row the shared Scroller moves; a new startScroll restarts the Scroller, so only one
     * row animates at a time.
     */
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    /**
     * Not attached until setAdapter.
     */
    public XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    /**
     * Updated in onScroll. The end-of-list checks compare getLastVisiblePosition() with it, and it
     * counts the header and footer rows too, so a match means the footer row is on screen.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registered through super so this class always receives scroll callbacks; the public
        // setOnScrollListener only stores the screen's listener.
        super.setOnScrollListener(this);
        mHeaderView = new XListViewHeader(context);
        // A non-selectable header added before any adapter, so it is always row 0 and
        // getFirstVisiblePosition() == 0 means it can be on screen.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter is wrapped, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // While a refresh runs, the header is left open; stopRefresh closes it.
        if (!enable && !mPullRefreshing) {
            mHeaderView.setVisiableHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            // Taps on a hidden footer do nothing.
            mFooterView.setOnClickListener(null);
        } else {
            // Re-enabling clears an unfinished load-more flag, so a new load can start.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** Ends a refresh: the header springs back. */
    public void stopRefresh() {
        // Acts only during a refresh; with mPullRefreshing now false, resetHeaderHeight animates
        // the header to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /** Ends a load-more: the footer goes back to its resting state. */
    public void stopLoadMore() {
        // The footer's margin is not touched; it was already sprung back on release.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Replaces the framework setter, so the screen's listener is stored and called from this
        // class's own callbacks instead of displacing them.
        mScrollListener = l;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // delta may be negative: pulling back up shrinks the header.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        // READY once the visible height exceeds the full content height, meaning a release now
        // would refresh; during a refresh the state is left alone.
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list pinned at its first row while the header grows, so the header moves
        // rather than the rows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        // Nothing visible, nothing to animate.
        if (height == 0) {
            return;
        }
        // While refreshing the header rests fully open; it is not pulled back over it.
        if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
            return;
        }
        // While refreshing and pulled past full height, the header springs back to exactly its
        // content height; otherwise it closes to 0. For example, with content 60 and visible 140
        // while refreshing, it scrolls from 140 by -80 to 60.
        int finalHeight = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // The Scroller only computes values; computeScroll applies them to the header each frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer's pull is kept as its bottom margin. For example, with a margin of 40 and the
        // finger moving up 36px, delta is 36 / 1.8 = 20, the height is 60 > 50, and the state
        // becomes READY.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // A margin of 0 or less is already at rest.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Guards reentry: a tap on the footer or a second release during a load starts nothing.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.show();
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the down event was not seen here, the first event received sets the starting Y, so
        // its delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, so the delta stays correct while the list itself moves
                // under the finger.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header pull: the list is at its top and the header is either already open or the
                // finger is moving down; once open, upward moves shrink it through this same
                // branch.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // Divided by 1.8, so a 90px finger move opens the header by 50px.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // A hidden footer comes back as soon as the user pulls past the last row.
                    if (!mFooterView.isContentShown()) {
                        mFooterView.show();
                    }
                    // Sign flipped: moving up (negative deltaY) grows the footer's margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                }
                break;
            default:
                // Up, cancel and any other non-move action end the pull the same way.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
                        startRefresh();
                    }
                    // Runs after startRefresh, so with mPullRefreshing now true the header settles
                    // at its full content height instead of closing.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // The threshold is 50px of margin, about 90px of finger travel at the 1.8
                    // ratio.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list's own scrolling still gets every event, also while the header or footer is
        // being pulled.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while the Scroller animates; postInvalidate asks for the next frame
        // until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Cached for onTouchEvent's end-of-list checks before being forwarded.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
