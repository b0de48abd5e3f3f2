package com.seltatro.fengdu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.fengdu.R;

import java.util.ArrayList;

/**
 * Picks the place to show with a post or comment from the nearby places the caller located
 * (extra "listlocation"); the choice goes back as the extra "location" with RESULT_OK. "不显示位置"
 * hands back "点击获取位置", which the callers read as no place.
 */
public class MyLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.governance_list_activity);
        ((TextView) findViewById(R.id.governance_list_title)).setText("所在位置");
        findViewById(R.id.governance_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ArrayList<String> places = new ArrayList<String>();
        places.add("不显示位置");
        ArrayList<String> located = getIntent().getStringArrayListExtra("listlocation");
        if (located != null) {
            places.addAll(located);
        }
        ListView listView = (ListView) findViewById(R.id.governance_list_listview);
        listView.setEmptyView(findViewById(R.id.governance_list_empty));
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("location", position == 0 ? "点击获取位置" : places.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
