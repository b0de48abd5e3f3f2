/*
 * Shows the category list passed in the intent extra "mallMoreClassifyData" as a four-column grid
 * under a fixed title. The list is read once during onCreate and given to MallMoreClassifyAdapter.
 * There is no network request or refresh.
 */
package com.seltatro.fengdu.mall.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.common.ActContainer;
import com.seltatro.fengdu.mall.adapter.MallMoreClassifyAdapter;
import com.seltatro.fengdu.mall.vo.index.TypeList;

import java.util.ArrayList;
import java.util.List;

public class MallMoreClassifyActivity extends BaseActivity {
    @ID("rvMallMoreClassify")
    private RecyclerView rvMallMoreClassify;

    private MallMoreClassifyAdapter mMallMoreClassifyAdapter;

    /**
     * The empty initial list is replaced in initControl with the list taken from the intent.
     */
    private List<TypeList> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_mall_more_classify);
        ActContainer.getInstance().addActivity(this);
        initControl();
    }

    private void initControl() {
        // The extra must be read before the adapter is built, because the adapter receives this
        // list.
        data = (List<TypeList>) getIntent().getSerializableExtra("mallMoreClassifyData");
        setLeftClick();
        setTitle("更多分类");
        rvMallMoreClassify.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvMallMoreClassify.setItemAnimator(new DefaultItemAnimator());
        mMallMoreClassifyAdapter = new MallMoreClassifyAdapter(mContext, data, null);
        rvMallMoreClassify.setAdapter(mMallMoreClassifyAdapter);
    }
}
