package com.teltavia.videocomponet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltavia.basecomponet.R;
import com.teltavia.basecomponet.base.BaseActivity;
import com.teltavia.basecomponet.customview.refreshlayout.XHLSmartRefreshLayout;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.videocomponet.adapter.DouYinVideoAdapter;
import com.teltavia.videocomponet.customview.XHLVideoView;

/**
 * 抖音式上下滑视频列表页: one video per page, snapping page by page. Subclasses load the list and
 * answer the page's clicks; onPageSelected / onPageRelease tell them which page shows.
 */
public class VideoDouYinListActivity extends BaseActivity implements DouYinVideoAdapter.ItemClickListener,
        OnRefreshListener, OnLoadMoreListener {

    protected XHLSmartRefreshLayout mMainSwp;

    protected RecyclerView mainRc;

    protected DouYinVideoAdapter adapter;

    private LinearLayoutManager layoutManager;

    /** The page shown now; -1 before the first page is laid out. */
    private int selectedPos = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_douyin_list_activity_layout);
        mMainSwp = findViewById(R.id.mainSwp);
        mainRc = findViewById(R.id.mainRc);
        adapter = new DouYinVideoAdapter(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return adapter.getOption().isVerticalScroll() && super.canScrollVertically();
            }

            @Override
            public boolean canScrollHorizontally() {
                return adapter.getOption().isVerticalScroll() && super.canScrollHorizontally();
            }
        };
        mainRc.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(mainRc);
        mainRc.setAdapter(adapter);
        mainRc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkSelectedPage();
                }
            }
        });
        // The first page is selected once it has been laid out (data may come later, or with a
        // start position the subclass scrolls to).
        mainRc.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (selectedPos == -1) {
                    checkSelectedPage();
                }
            }
        });

        mMainSwp.setOnRefreshListener(this);
        mMainSwp.setOnLoadMoreListener(this);
    }

    /**
     * The subclass has set the adapter's option in its onCreate: pages follow each other sideways
     * when it asks for horizonScroll.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        layoutManager.setOrientation(adapter.getOption().isHorizonScroll() ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
    }

    /**
     * Finds the page now on screen; when it changed, the old one is released and the new one
     * selected.
     */
    private void checkSelectedPage() {
        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            pos = layoutManager.findFirstVisibleItemPosition();
        }
        if (pos == RecyclerView.NO_POSITION || pos >= adapter.getData().size() || pos == selectedPos) {
            return;
        }
        if (selectedPos != -1) {
            onPageRelease(pos > selectedPos, selectedPos);
        }
        selectedPos = pos;
        onPageSelected(pos, pos == adapter.getData().size() - 1);
    }

    /**
     * The page at position shows now: its player starts.
     */
    public void onPageSelected(int position, boolean isBottom) {
        RecyclerView.ViewHolder holder = mainRc.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount());
        if (holder != null) {
            XHLVideoView player = holder.itemView.findViewById(R.id.videoPlayer);
            if (player != null) {
                player.startPlayLogic();
            }
        }
    }

    /**
     * The page at position was left (isNext: for the one after it): its player stops.
     */
    public void onPageRelease(boolean isNext, int position) {
        RecyclerView.ViewHolder holder = mainRc.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount());
        if (holder != null) {
            XHLVideoView player = holder.itemView.findViewById(R.id.videoPlayer);
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Puts this item at position and shows its counts and praise state on the page, if it is on
     * screen, without rebinding (the player keeps playing).
     */
    public void setCurrentItemData(NewsEntity entity, int position) {
        if (entity == null || position < 0 || position >= adapter.getData().size()) {
            return;
        }
        adapter.getData().set(position, entity);
        RecyclerView.ViewHolder holder = mainRc.findViewHolderForAdapterPosition(position + adapter.getHeaderLayoutCount());
        if (holder == null) {
            return;
        }
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.zanCountTv)).setText(entity.getPraiseCount() == null ? "0" : entity.getPraiseCount());
        ((TextView) itemView.findViewById(R.id.commentCountTv)).setText(entity.getReplyCount() == null ? "0" : entity.getReplyCount());
        ((ImageView) itemView.findViewById(R.id.img1)).setImageResource(entity.getIsPraised() == 1 || entity.getThumbsUpState() == 1
                ? R.drawable.dy_thumbsup_focus : R.drawable.dy_thumbsup_blur);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void doHeadClick(int pos) {
    }

    @Override
    public void onThumbsUpClick(int pos, View itemView) {
    }

    @Override
    public void doCommentClick(int pos) {
    }

    @Override
    public void doShareClick(int pos) {
    }

    @Override
    public void backClick() {
        finish();
    }

    @Override
    public void topShareClick(int pos) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (selectedPos != -1) {
            RecyclerView.ViewHolder holder = mainRc.findViewHolderForAdapterPosition(selectedPos + adapter.getHeaderLayoutCount());
            if (holder != null) {
                XHLVideoView player = holder.itemView.findViewById(R.id.videoPlayer);
                if (player != null) {
                    player.onVideoPause();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        onPageRelease(false, selectedPos);
        super.onDestroy();
    }
}
