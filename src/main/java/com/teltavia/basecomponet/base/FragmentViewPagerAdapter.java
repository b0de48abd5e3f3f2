/*
 * Backs a ViewPager with a private copy of a fragment list. FragmentPagerAdapter keeps added
 * fragments in the fragment manager and finds them by getItemId. getItemPosition tells the pager
 * which pages survive a setFragments call.
 */
package com.teltavia.basecomponet.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器: one page per fragment, in list order. Titles are given to the tab
 * layout, not here.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
    }

    /**
     * Replaces the pages and refreshes the pager.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        // This is the live list: edits made through it are not seen by the pager until
        // notifyDataSetChanged runs.
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * One id per fragment object, so a new list of pages (a new adapter on the same fragment
     * manager) shows its own fragments instead of the ones already added at those positions.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list answers POSITION_NONE, so after setFragments the pager
        // removes its page; a fragment still listed moves to its new index.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
