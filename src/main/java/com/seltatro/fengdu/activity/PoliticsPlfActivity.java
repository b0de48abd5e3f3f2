/*
 * Shows two swipeable pages, NewPoliticsPlfFragment and PoliticsHotLineFragment, under two tab
 * labels. The selected tab is drawn at alpha 0.8 and the other at 1.0. Tapping a label sets both
 * alphas and moves the ViewPager. Swiping reaches changeTvStatus through onPageSelected, so both
 * routes keep the labels matching the visible page.
 */
package com.seltatro.fengdu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.adapter.PoliticsViewPageAdapter;
import com.seltatro.fengdu.fragement.NewPoliticsPlfFragment;
import com.seltatro.fengdu.fragement.PoliticsHotLineFragment;

import java.util.ArrayList;
import java.util.List;

public class PoliticsPlfActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView ivBack;
    private TextView tvPolitics;
    private TextView tvHotLine;
    private ViewPager viewPager;
    private PoliticsViewPageAdapter politicsViewPageAdapter;
    private NewPoliticsPlfFragment newPoliticsPlfFragment;
    private PoliticsHotLineFragment politicsHotLineFragment;
    /**
     * Page order in this list sets the ViewPager indices: 0 is the politics page and 1 is the
     * hot-line page.
     */
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politics);

        // Must exist before initFragment adds to it and before initData hands it to the adapter.
        fragmentList = new ArrayList<>();
        initControl();
        initFragment();
        initData();
    }

    private void initControl() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvPolitics = (TextView) findViewById(R.id.tvPolitics);
        tvPolitics.setOnClickListener(this);
        // Page 0 starts selected, so its label starts at the selected alpha.
        tvPolitics.setAlpha(0.8f);
        tvHotLine = (TextView) findViewById(R.id.tvHotLine);
        tvHotLine.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.politics_viewpage);
    }

    private void initFragment() {
        newPoliticsPlfFragment = new NewPoliticsPlfFragment();
        fragmentList.add(newPoliticsPlfFragment);
        politicsHotLineFragment = new PoliticsHotLineFragment();
        fragmentList.add(politicsHotLineFragment);
    }

    private void initData() {
        politicsViewPageAdapter = new PoliticsViewPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(politicsViewPageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvHotLine:
                // Setting the alphas here as well as in onPageSelected keeps the labels right even
                // when the page is already showing.
                tvPolitics.setAlpha(1.0f);
                tvHotLine.setAlpha(0.8f);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tvPolitics:
                tvPolitics.setAlpha(0.8f);
                tvHotLine.setAlpha(1.0f);
                viewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Positions other than 0 and 1 leave both labels unchanged.
     */
    private void changeTvStatus(int position) {
        if (position == 0) {
            tvPolitics.setAlpha(0.8f);
            tvHotLine.setAlpha(1.0f);
        } else if (position == 1) {
            tvPolitics.setAlpha(1.0f);
            tvHotLine.setAlpha(0.8f);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        changeTvStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
