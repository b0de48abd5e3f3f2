/*
 * Hands a view pager its pages from a fixed list of fragments: position n is the n-th fragment,
 * and the count is the list size, zero for a null list. FragmentPagerAdapter keeps each fragment
 * in the manager once it has been created.
 */
package com.seltatro.fengdu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the politics screens (问政 / 报料, 问政 / 热线): one fragment per page, in list order.
 */
public class PoliticsViewPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PoliticsViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
