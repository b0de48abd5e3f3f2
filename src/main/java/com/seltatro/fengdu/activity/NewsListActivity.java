package com.seltatro.fengdu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.fragement.NewsListNormalFragment;

/** The news list of one column on a page of its own, under a back button and the column's name. */
public class NewsListActivity extends BaseActivity {

    private static final String EXTRA_COLUMNS_INFO = "ColumnsInfo";
    private static final String EXTRA_TITLE = "title";

    public static void start(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, String title) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra(EXTRA_COLUMNS_INFO, columnsInfo);
        intent.putExtra(EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_activity);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_top_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        if (savedInstanceState == null) {
            GetColumnRequestDataClass.ColumnsInfo columnsInfo =
                    (GetColumnRequestDataClass.ColumnsInfo) getIntent().getSerializableExtra(EXTRA_COLUMNS_INFO);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.news_list_content, NewsListNormalFragment.newInstance(columnsInfo, false, false))
                    .commit();
        }
    }
}
