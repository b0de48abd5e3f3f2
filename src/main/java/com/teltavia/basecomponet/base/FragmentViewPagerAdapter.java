package com.teltavia.basecomponet.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器: one page per fragment, in list order. Titles are given to the tab
 * layout, not here.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final FragmentManager fm;

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        removeOtherPages();
    }

    /**
     * Replaces the pages and refreshes the pager.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        removeOtherPages();
        notifyDataSetChanged();
    }

    /**
     * Pages that the fragment manager shows under the ids of other fragment objects (restored when
     * the activity was recreated) are removed, so that they don't stand beside this list's pages.
     */
    private void removeOtherPages() {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith("android:switcher:") && !fragments.contains(fragment)) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public List<Fragment> getFragments() {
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
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
