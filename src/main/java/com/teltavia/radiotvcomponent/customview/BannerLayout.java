/*
 * Wraps a RecyclerView in a FrameLayout so the banner can be declared in XML. The constructor
 * reads allowShowUiCount, then builds the RecyclerView with its BannerLayoutManager and lets it
 * fill the frame. Callers set the adapter and a single scroll listener through this class. They
 * reach the list and its manager directly through the public fields.
 */
package com.teltavia.radiotvcomponent.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltavia.radiotvcomponent.R;
import com.teltavia.radiotvcomponent.customview.layoutmanager.BannerLayoutManager;

/**
 * A horizontal banner of stations: a RecyclerView laid out by BannerLayoutManager, which centres
 * and snaps one item. The radio screen drives it through mRecyclerView and mLayoutManager and
 * listens for the scroll settling.
 *
 * Attribute allowShowUiCount: the number of stations for which the screen hides its extra banner
 * views (-1, the default: never).
 */
public class BannerLayout extends FrameLayout {

    /**
     * Public so the screen can scroll the list and read positions; both are created in the
     * constructor.
     */
    public RecyclerView mRecyclerView;
    public BannerLayoutManager mLayoutManager;
    private RecyclerView.OnScrollListener mScrollListener;
    private int allowShowUiCount = -1;

    public BannerLayout(Context context) {
        // Both shorter constructors pass through to the three-argument one, so the list is built
        // exactly once.
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
            allowShowUiCount = a.getInt(R.styleable.BannerLayout_allowShowUiCount, -1);
            // A TypedArray must be recycled once its values have been read.
            a.recycle();
        }
        mRecyclerView = new RecyclerView(context);
        // Hides the edge glow when the banner reaches its first or last item.
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        mLayoutManager = new BannerLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the listener set before; it hears the banner's scroll state changes.
     */
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        // At most one listener stays attached: the old one is removed first, and passing null just
        // removes it.
        if (mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = listener;
        if (listener != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public int getAllowShowUiCount() {
        return allowShowUiCount;
    }
}
