/*
 * Builds its children in code: a ViewPager filling the frame, a translucent bottom bar with a
 * title and a row of dots, a corner page counter and a top-right tag. setImageResources fills
 * three parallel lists and resets the pager. Every page change, from a swipe or from the timer,
 * goes through showPage, which redraws the title, dots, counter and tag for that index. One
 * Runnable on a main-thread Handler turns the page and posts itself again; scheduleCycle is the
 * only place that posts it, and only while attached and holding two or more pictures.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner at the top of the news lists: pictures that turn over by themselves every few
 * seconds, with the current picture's title and a dot per picture along the bottom, and an
 * "广告" tag on advert pictures. The screen loads each picture itself through
 * {@link ImageCycleViewListener#displayImage} (so its no-picture setting applies) and gets the
 * taps through {@link ImageCycleViewListener#onImageClick}.
 */
public class ImageCycleView extends FrameLayout {

    /** The screen's part: loading a picture into its view and reacting to a tap. */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(String imageURL, int position, View imageView);
    }

    /**
     * Milliseconds between automatic turns; a touch or new data restarts the full wait.
     */
    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final LinearLayout mDotGroup;
    private final TextView mCountView;
    private final TextView mAdverTag;
    /**
     * Bound to the main looper, so the cycle task changes the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The three lists are indexed by page position; titles and advert flags may be shorter than
     * the urls, so every read of them checks the index first.
     */
    private final List<String> mImageUrls = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private final List<String> mAdverFlags = new ArrayList<>();
    private ImageCycleViewListener mListener;
    private final CyclePagerAdapter mAdapter = new CyclePagerAdapter();
    /** true: "2/5" in the corner instead of titles and dots. */
    protected boolean mShowCount;
    /**
     * Gates scheduleCycle so nothing is posted while the view is off screen.
     */
    private boolean mAttached;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageUrls.size();
            if (count > 1) {
                // Wraps around with the modulo: with 3 pictures and page 2 showing, (2+1)%3 = 0
                // returns to the first picture, animated.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // Posting itself again keeps the loop going; it stops once scheduleCycle declines to
            // post, for example after detaching or when fewer than two pictures remain.
            scheduleCycle();
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The adapter reads mImageUrls directly, so the pager shows no pages until
        // setImageResources fills the list.
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = dp(8);
        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        mBottomBar.setBackgroundColor(0x66000000);
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title whatever the dots leave over, and the end
        // ellipsis cuts long titles.
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mDotGroup = new LinearLayout(context);
        mDotGroup.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.addView(mDotGroup, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mCountView = new TextView(context);
        mCountView.setTextColor(Color.WHITE);
        mCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mCountView.setPadding(pad, pad / 4, pad, pad / 4);
        mCountView.setBackgroundColor(0x66000000);
        mCountView.setVisibility(GONE);
        LayoutParams countLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        countLp.setMargins(pad, pad, pad, pad);
        addView(mCountView, countLp);

        mAdverTag = new TextView(context);
        mAdverTag.setText("广告");
        mAdverTag.setTextColor(Color.WHITE);
        mAdverTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mAdverTag.setPadding(pad / 2, pad / 4, pad / 2, pad / 4);
        mAdverTag.setBackgroundColor(0x88000000);
        mAdverTag.setVisibility(GONE);
        LayoutParams tagLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        tagLp.setMargins(pad, pad, pad, pad);
        addView(mAdverTag, tagLp);

        // Swipes and the timer both end here, so the bottom bar always matches the page shown.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /**
     * Shows these pictures (urls) with these titles (parallel to urls; may be shorter or null)
     * from the first one on, and starts turning them over.
     */
    public void setImageResources(ArrayList<String> imageUrlList, ArrayList<String> imageTitleList,
                                  ImageCycleViewListener imageCycleViewListener) {
        // Pages read mListener at click time, so pages already on screen use the new listener too.
        mListener = imageCycleViewListener;
        mImageUrls.clear();
        if (imageUrlList != null) {
            mImageUrls.addAll(imageUrlList);
        }
        mTitles.clear();
        if (imageTitleList != null) {
            mTitles.addAll(imageTitleList);
        }
        // Together with POSITION_NONE in the adapter, this makes the pager drop every old page and
        // build new ones for the new urls.
        mAdapter.notifyDataSetChanged();
        buildDots();
        mViewPager.setCurrentItem(0, false);
        // Called directly because setCurrentItem may not report a page selection when page 0 is
        // already showing, which would leave the old title and tag up.
        showPage(0);
        // Clears any pending turn first, so the first new picture gets the full delay.
        scheduleCycle();
    }

    /** Marks the advert pictures: "1" at a picture's index shows the tag over it. */
    public void setAdverIsShow(ArrayList<String> adverList) {
        mAdverFlags.clear();
        if (adverList != null) {
            mAdverFlags.addAll(adverList);
        }
        // Refreshes the tag for the page already showing instead of waiting for the next page
        // change.
        showPage(mViewPager.getCurrentItem());
    }

    private void buildDots() {
        mDotGroup.removeAllViews();
        int count = mImageUrls.size();
        // No dots when the counter is used instead or when there are fewer than two pictures.
        if (mShowCount || count < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            // Dots start without a background; showPage gives them their colours, so it has to run
            // after every rebuild.
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size;
            mDotGroup.addView(dot, lp);
        }
    }

    private void showPage(int position) {
        int count = mImageUrls.size();
        mBottomBar.setVisibility(mShowCount ? GONE : VISIBLE);
        mTitleView.setText(position < mTitles.size() ? mTitles.get(position) : "");
        for (int i = 0; i < mDotGroup.getChildCount(); i++) {
            // A fresh oval per dot per call: white for the current page, translucent white for the
            // others.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            mDotGroup.getChildAt(i).setBackground(d);
        }
        // Page index 1 of 5 shows "2/5"; with no pictures the counter is hidden.
        if (mShowCount && count > 0) {
            mCountView.setText((position + 1) + "/" + count);
            mCountView.setVisibility(VISIBLE);
        } else {
            mCountView.setVisibility(GONE);
        }
        // Only the exact string "1" counts; a missing entry or a null is treated as no advert.
        boolean adver = position < mAdverFlags.size() && "1".equals(mAdverFlags.get(position));
        mAdverTag.setVisibility(adver ? VISIBLE : GONE);
    }

    private void scheduleCycle() {
        // Removing first means repeated calls from attaching, lifting a finger or loading data
        // never leave more than one turn pending.
        mHandler.removeCallbacks(mCycleTask);
        if (mAttached && mImageUrls.size() > 1) {
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before removing the task, so no later scheduleCycle call posts again
        // while detached.
        mAttached = false;
        mHandler.removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    /** The pictures hold still while a finger is on them. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only the timer is paused; the event is still passed on below, so the pager can be
            // swiped and the picture tapped.
            mHandler.removeCallbacks(mCycleTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp(int value) {
        // The pixel value is truncated toward zero by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new ImageView; nothing is reused between pages.
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The url and position are captured when the page is built, which is why stale pages
            // have to be replaced when the list changes.
            final String url = mImageUrls.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(url, position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The picture is loaded only through the listener; without one the page stays empty.
            if (mListener != null) {
                mListener.displayImage(url, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here balances the addView in instantiateItem, so the pager holds
            // only its current pages.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // New pictures replace all pages.
            return POSITION_NONE;
        }
    }
}
