/*
 * Holds two tabs, 问政 and 报料, as child fragments in a ViewPager, with a sliding underline under the
 * tab titles. The view and its pager are built once and reused when the view is recreated. Tapping
 * a title jumps the pager to that page. A page listener moves the underline under the selected
 * title and switches which title is selected. When this fragment is hidden, both child pages are
 * told they are no longer visible.
 */
package com.seltatro.fengdu.fragement;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.adapter.PoliticsViewPageAdapter;
import com.seltatro.fengdu.governance.controller.fragment.GovernanceHomeFragement;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PloticsAndReportFragment extends BaseFragement implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View view;
    /**
     * Set on every onCreateView, so it refers to the fragment whose view was created last.
     */
    public static PloticsAndReportFragment instance;

    private PoliticsViewPageAdapter adapter;
    private List<Fragment> fragments;
    private ViewPager viewpager;
    /**
     * True while the pager is dragging or settling; only then does the underline follow scrolling
     * on page 1.
     */
    private boolean in1;

    /**
     * All three are in pixels: the screen width, half of it (one tab slot), and the underline's
     * fixed width.
     */
    private int screen_halfwidth, screen_width, underline_width;
    private ImageView steta_line;
    private TextView tv_title1, tv_title2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once; later calls reuse it together with its pager and child
        // fragments.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_plotics_report, null);
            initView();
            initFragment();
        }
        instance = this;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        // 初始化控件
        screen_width = ScreenUtils.getScreenWidth(getActivity());
        screen_halfwidth = screen_width / 2;
        // A fixed width of 120dp, converted to pixels so it matches the screen widths.
        underline_width = BaseTools.getInstance().dip2px(getActivity(), 120);

        fragments = new ArrayList<Fragment>();

        viewpager = (ViewPager) view.findViewById(R.id.viewpager);

        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        steta_line = (ImageView) view.findViewById(R.id.state_line);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(underline_width, BaseTools.getInstance().dip2px(getActivity(), 5));
        steta_line.setLayoutParams(params);

        tv_title1.setText("问政");
        tv_title2.setText("报料");

        tv_title1.setSelected(true);
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);

        // This anonymous listener moves the underline; the fragment itself is also added as a
        // listener in initFragment, so both receive pager events.
        viewpager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                try {
                    if (arg0 == 0) {
                        // On API 11 and below the underline is hidden instead of being moved.
                        if (Build.VERSION.SDK_INT > 11) {
                            // The underline is centred in its half; for example, screen 1080 gives
                            // half 540, and with an underline of 360 x is (540 - 360) / 2 = 90, or
                            // 90 + 540 = 630 for page 1.
                            steta_line.setX((screen_halfwidth - underline_width) / 2);
                        } else {
                            steta_line.setVisibility(View.INVISIBLE);
                        }
                        tv_title1.setSelected(true);
                        tv_title2.setSelected(false);
                    } else if (arg0 == 1) {
                        if (Build.VERSION.SDK_INT > 11) {
                            steta_line.setX((screen_halfwidth - underline_width) / 2 + screen_halfwidth);
                        } else {
                            steta_line.setVisibility(View.INVISIBLE);
                        }
                        tv_title1.setSelected(false);
                        tv_title2.setSelected(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (arg0 == 0) {
                    // arg2 is the pixel offset, and it is halved because the underline moves one
                    // half-screen per full page; for example, an offset of 540 moves it from 90 to
                    // 360.
                    steta_line.setX((screen_halfwidth - underline_width) / 2 + arg2 / (2));
                } else if (arg0 == 1) {
                    if (in1) {
                        steta_line.setX((screen_halfwidth - underline_width) / 2 + screen_halfwidth + arg2 / (2));
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Any state other than 0 (SCROLL_STATE_IDLE) counts as scrolling.
                if (arg0 != 0) {
                    in1 = true;
                } else {
                    in1 = false;
                }
            }
        });


    }

    private void initFragment() {
        fragments.add(new GovernanceHomeFragement());
        fragments.add(new HomePagerReadilyShootFragement());
        // Uses the child fragment manager, so the two pages belong to this fragment's lifecycle.
        adapter = new PoliticsViewPageAdapter(getChildFragmentManager(), fragments);
        viewpager.setCurrentItem(0);// 设置默认界面
        viewpager.addOnPageChangeListener(this);
        viewpager.setAdapter(adapter);
    }

    private boolean isfirstIn = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first hint call is ignored completely; later calls are handled as usual.
        if (isfirstIn) {
            isfirstIn = false;
            return;
        }
        // Only hiding is passed down; becoming visible again does not mark the child pages
        // visible.
        if (!isVisibleToUser) {
            if (fragments != null && fragments.size() > 0) {
                for (Fragment f : fragments) {
                    f.setUserVisibleHint(false);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        changeTvStatus(arg0);
    }

    private void changeTvStatus(int arg0) {

    }

    @Override
    public void onClick(View v) {
        // Tapping a title only changes the page; the listeners then update the underline and the
        // selected titles.
        switch (v.getId()) {
            case R.id.tv_title1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_title2:
                viewpager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

}
