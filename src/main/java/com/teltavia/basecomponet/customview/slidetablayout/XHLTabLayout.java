/*
 * Overrides the tab texts of a TabLayout with titleList, by index. Titles are written right after
 * setTitleList and after setupWithViewPager. They are written again whenever the observed adapter
 * reports a change.
 */
package com.teltavia.basecomponet.customview.slidetablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动标签栏 bound to a ViewPager: the tab texts come from the title list given here (the pager
 * adapters carry no titles); a tab without a title keeps the adapter's page title.
 */
public class XHLTabLayout extends TabLayout {

    /**
     * Own copy of the titles; later changes to the caller's list are not seen here.
     */
    private final List<String> titleList = new ArrayList<>();

    private PagerAdapter observedAdapter;

    /**
     * TabLayout rebuilds its tabs when the pages change; the titles are put back then.
     */
    private final DataSetObserver titleObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Posting defers applyTitles to a later message, after TabLayout's own change handling
            // has rebuilt the tabs.
            post(XHLTabLayout.this::applyTitles);
        }
    };

    public XHLTabLayout(Context context) {
        super(context);
    }

    public XHLTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XHLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleList(List<String> titles) {
        titleList.clear();
        if (titles != null) {
            titleList.addAll(titles);
        }
        applyTitles();
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        applyTitles();
        // The old adapter is unregistered first, because registering the same observer twice on an
        // adapter throws; a pager no longer bound would otherwise also keep triggering
        // applyTitles.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(titleObserver);
            observedAdapter = null;
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            observedAdapter = viewPager.getAdapter();
            observedAdapter.registerDataSetObserver(titleObserver);
        }
    }

    private void applyTitles() {
        // Extra titles or extra tabs are ignored; e.g. 5 tabs and 3 titles rewrite tabs 0 to 2
        // only.
        int count = Math.min(getTabCount(), titleList.size());
        for (int i = 0; i < count; i++) {
            Tab tab = getTabAt(i);
            if (tab != null && titleList.get(i) != null) {
                tab.setText(titleList.get(i));
            }
        }
    }
}
