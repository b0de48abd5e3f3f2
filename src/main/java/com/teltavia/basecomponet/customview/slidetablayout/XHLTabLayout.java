package com.teltavia.basecomponet.customview.slidetablayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动标签栏 bound to a ViewPager: the tab texts come from the title list given here (the pager
 * adapters carry no titles); a tab without a title keeps the adapter's page title.
 */
public class XHLTabLayout extends TabLayout {

    private final List<String> titleList = new ArrayList<>();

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
        if (viewPager != null && viewPager.getAdapter() != null) {
            // TabLayout rebuilds its tabs when the pages change; the titles are put back then.
            viewPager.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    post(XHLTabLayout.this::applyTitles);
                }
            });
        }
    }

    private void applyTitles() {
        int count = Math.min(getTabCount(), titleList.size());
        for (int i = 0; i < count; i++) {
            Tab tab = getTabAt(i);
            if (tab != null && titleList.get(i) != null) {
                tab.setText(titleList.get(i));
            }
        }
    }
}
