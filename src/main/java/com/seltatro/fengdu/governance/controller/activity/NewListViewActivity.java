/*
 * Hosts a single NewListFragement for the column named by the launching intent, with an optional
 * title bar and a back button that finishes.
 */
package com.seltatro.fengdu.governance.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.fragement.NewListFragement;

/**
 * One news column on a screen of its own (e.g. the "排行榜" column from the governance home): the
 * extras newsid and columnName name the column, isHideTopTitle hides the title bar.
 */
public class NewListViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.governance_new_list_activity);
        // Without extras an empty Bundle is used so the defaults apply: title "", column id "",
        // title bar shown.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String columnName = extras.getString("columnName", "");
        ((TextView) findViewById(R.id.governance_newlist_title)).setText(columnName);
        findViewById(R.id.governance_newlist_titlebar).setVisibility(
                extras.getBoolean("isHideTopTitle", false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.governance_newlist_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on first creation; after recreation the fragment manager restores the fragment it
        // already holds, and adding again would stack a second list.
        if (savedInstanceState == null) {
            GetColumnRequestDataClass.ColumnsInfo column = new GetColumnRequestDataClass.ColumnsInfo();
            column.id = extras.getString("newsid", "");
            // The same value serves as id and code, and the template is always NEWS_NOMAR whatever
            // the column.
            column.code = column.id;
            column.name = columnName;
            column.templetCode = "NEWS_NOMAR";
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.governance_newlist_container, new NewListFragement(this, column))
                    .commit();
        }
    }
}
