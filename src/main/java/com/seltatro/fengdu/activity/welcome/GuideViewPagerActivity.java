/*
 * Builds the guide without a layout file. A ViewPager made in code becomes the whole content view,
 * and an inline FragmentPagerAdapter serves one text page per PAGES entry, then GuideFragment4 as
 * the extra last page. The text pages are GuidePageFragment instances that get their text through
 * fragment arguments.
 */
package com.seltatro.fengdu.activity.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * First-run guide: pages swiped in a ViewPager; the last one (GuideFragment4) leads to the main
 * screen and finishes this activity.
 */
public class GuideViewPagerActivity extends FragmentActivity {

    /** Texts of the pages before the last one. */
    private static final String[] PAGES = {"新闻资讯 随时掌握", "本地服务 一站办理", "随手拍 分享身边事"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // The fragment adapter adds its pages into the pager by view id, so a pager made in code
        // needs one.
        pager.setId(View.generateViewId());
        setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position one past the texts is the final page. With three texts, positions 0
                // to 2 show text and position 3 is GuideFragment4.
                if (position == PAGES.length) {
                    return new GuideFragment4();
                }
                Fragment page = new GuidePageFragment();
                Bundle args = new Bundle();
                args.putString("text", PAGES[position]);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                // One more than the number of texts, for the final page.
                return PAGES.length + 1;
            }
        });
    }

    /** One text page of the guide. */
    public static class GuidePageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(22);
            // The text comes from arguments, which survive a fragment being recreated. Missing
            // arguments show an empty page.
            text.setText(getArguments() == null ? "" : getArguments().getString("text"));
            return text;
        }
    }
}
