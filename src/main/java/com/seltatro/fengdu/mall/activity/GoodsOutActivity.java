/*
 * Shows a sold-out screen that adds itself to ActContainer in onCreate. Its back-to-mall button
 * calls finishAllActivity on that container instead of finishing only this screen.
 */
package com.seltatro.fengdu.mall.activity;

import android.os.Bundle;
import android.view.View;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.common.ActContainer;
import com.seltatro.fengdu.control.ThemeSkin;
import com.seltatro.fengdu.view.TopBarView;

/**
 * @description :商品售罄
 */
public class GoodsOutActivity extends BaseActivity implements View.OnClickListener {

    private TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActContainer.getInstance().addActivity(this);
        setContentView(R.layout.mall_goods_out);
        topBarView = (TopBarView) findViewById(R.id.mall_goods_out_top_bar);
        topBarView.addMainTopBarView(this, ThemeSkin.mall_goods_out);
        findViewById(R.id.mall_goods_out_back_mall).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mall_goods_out_back_mall: {
                ActContainer.getInstance().finishAllActivity();
            }
            break;
            default:
                break;
        }
    }
}
