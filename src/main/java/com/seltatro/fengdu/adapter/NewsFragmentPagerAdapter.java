/*
 * Serves pages from a fragment list the caller owns and maps a fragment back to its index. The
 * pager can then move or drop pages after the list is rebuilt.
 */
package com.seltatro.fengdu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a channel bar (F1_firstf, F2_secondf, F3_threef): one fragment per selected column.
 * The callers rebuild the list when channels change and call notifyDataSetChanged, so every page
 * is re-asked for its position.
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragments;

    public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // No null check, unlike getCount. The pager only asks for positions below the count.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list gets POSITION_NONE and is removed. One still present
        // gets its current index, so a fragment moved from 2 to 0 returns 0.
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
