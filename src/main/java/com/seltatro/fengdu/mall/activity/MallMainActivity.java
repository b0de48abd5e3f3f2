/*
 * Hosts MallMainFragment in the mall_main_fragment container, passes the launching intent's extras
 * to it as arguments, and forwards activity results to it. Fling gestures are reported as
 * unhandled on this screen.
 */
package com.seltatro.fengdu.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.mall.fragment.MallMainFragment;

public class MallMainActivity extends BaseActivity {
    private MallMainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_main);
        initFragment();
    }

    private void initFragment() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // If the fragment already exists in the container, it is reused and shown; otherwise a new
        // one is created and added, which prevents duplicate fragments.
        mainFragment = (MallMainFragment) getSupportFragmentManager().findFragmentById(R.id.mall_main_fragment);
        if (null == mainFragment) {
            mainFragment = new MallMainFragment();
            Bundle bundle = getIntent().getExtras();
            mainFragment.setArguments(bundle);
            mFragmentTransaction.add(R.id.mall_main_fragment, mainFragment);
        } else {
            mFragmentTransaction.show(mainFragment);
        }
        mFragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //把回調繼續傳給MallMainFragment
        if (mainFragment != null) {
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false for every fling, overriding the base class handling on this screen.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
