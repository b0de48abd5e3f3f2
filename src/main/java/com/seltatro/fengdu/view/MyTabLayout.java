/*
 * A tab layout that replaces each tab created from a ViewPager with a custom view holding a title
 * and an underline, and recolours tabs as the selection changes. setTitleList must be called
 * before setupWithViewPager, because the titles are read by position when the custom views are
 * built. On setup the first tab is styled as focused and the rest as blurred. A selection listener
 * then shows the underline and theme colour on the selected tab and hides them on the tab left
 * behind.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends TabLayout {

    /**
     * Starts empty, so setting up with a pager that has pages before any titles are supplied fails
     * in getTabView on get(position).
     */
    private List<String> titleList = new ArrayList<>();

    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

    }

    /**
     * Stores the given list itself; it needs at least as many entries as the pager has pages.
     */
    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // The listener only acts on tabs that have a custom view holding the title and underline
        // ids, and it leaves reselection alone.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (tab != null) {
                    View view = tab.getCustomView();

                    if (view != null) {
                        TextView tabTextView = view.findViewById(R.id.tab_item_tv);
                        TextView tv_underline = view.findViewById(R.id.underline);
                        if (tv_underline != null) {
                            tv_underline.setVisibility(View.VISIBLE);
                        }
                        if (tabTextView != null) {
                            tabFocus(tabTextView);
                            tab.setCustomView(view);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        TextView tabTextView = view.findViewById(R.id.tab_item_tv);
                        TextView tv_underline = view.findViewById(R.id.underline);
                        if (tv_underline != null) {
                            tv_underline.setVisibility(View.GONE);
                        }
                        if (tabTextView != null) {
                            tabBlur(tabTextView);
                            tab.setCustomView(view);
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));

                if (tab.getCustomView() != null) {
                    // Styling goes through the custom view's parent, the tab's own container,
                    // which is also tagged with its index.
                    View view = (View) tab.getCustomView().getParent();
                    // Index 0 is the tab shown first, so only that tab starts highlighted.
                    if (i == 0) {
                        tabFocus((TextView) view.findViewById(R.id.tab_item_tv));
                        view.findViewById(R.id.underline).setVisibility(View.VISIBLE);
                    } else {
                        tabBlur((TextView) view.findViewById(R.id.tab_item_tv));
                        view.findViewById(R.id.underline).setVisibility(View.GONE);

                    }
                    view.setTag(i);
                }
            }
        }
    }

    private TextView tabFocus(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.app_theme_color));
        return tv;
    }

    private TextView tabBlur(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.tab_select_bg_color));
        return tv;
    }


    /**
     * Inflates tab_item and fills its text from titleList at the same position; returns null when
     * there is no context.
     */
    public View getTabView(int position) {
        if (getContext() != null) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
            TextView tv = v.findViewById(R.id.tab_item_tv);
            tv.setText(titleList.get(position));
            return v;
        } else return null;

    }


}
