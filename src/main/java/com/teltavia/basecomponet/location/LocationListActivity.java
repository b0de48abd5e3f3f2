/*
 * Builds a top bar and a single-choice list in code, then starts a Baidu LocationClient that asks
 * for the address and nearby POIs. The list is filled from the first location received. Row 0 is
 * always the no-location entry, and onReceiveLocation rebuilds the rows after it and checks the
 * previously picked place. A tap ends the screen through returnPlace, and onDestroy stops the
 * client if no fix has arrived.
 */
package com.teltavia.basecomponet.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.search.core.PoiInfo;
import com.teltavia.basecomponet.R;
import com.teltavia.basecomponet.base.BaseActivity;
import com.teltavia.basecomponet.customview.topbar.CommonTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所在位置 (route governance/governance.location.list.activity, opened after the location
 * permission is granted): lists the places around the device's position. Picking one returns
 * RESULT_OK with the PoiInfo in "locationJsonString"; the first row, "不显示位置", returns a PoiInfo
 * without a name. "selectedAddress" marks the place picked before.
 */
public class LocationListActivity extends BaseActivity implements BDLocationListener {

    public static final String EXTRA_SELECTED_ADDRESS = "selectedAddress";
    public static final String EXTRA_RESULT = "locationJsonString";
    private static final String NO_LOCATION = "不显示位置";

    /**
     * Backs the adapter directly, so changes here appear after notifyDataSetChanged. Index 0 is
     * always NO_LOCATION.
     */
    private final List<String> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private LocationClient locationClient;
    private String selectedAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedAddress = getIntent().getStringExtra(EXTRA_SELECTED_ADDRESS);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTopBar topBar = new CommonTopBar(this);
        ((TextView) topBar.findViewById(R.id.tv_top_title)).setText("所在位置");
        topBar.findViewById(R.id.more_rl).setVisibility(View.GONE);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        places.add(NO_LOCATION);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, places);
        listView.setAdapter(adapter);
        // The click reads places at tap time, so it follows the rows onReceiveLocation put in. Row
        // 0 gives a null name.
        listView.setOnItemClickListener((parent, view, position, id) -> returnPlace(position == 0 ? null : places.get(position)));

        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
        // The progress indicator stays until the first location arrives, even if that location is
        // null.
        showLoadingProgress("定位中...");
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        dismissLoadingProgress();
        // Stopping after one result makes the list a snapshot of a single fix.
        locationClient.stop();
        // Drops every row except row 0, so a second delivery replaces the rows instead of
        // appending duplicates.
        places.subList(1, places.size()).clear();
        if (location != null) {
            if (!TextUtils.isEmpty(location.getAddrStr())) {
                places.add(location.getAddrStr());
            }
            if (location.getPoiList() != null) {
                for (Poi poi : location.getPoiList()) {
                    // Names that are already listed, such as a POI equal to the address, are
                    // skipped.
                    if (!TextUtils.isEmpty(poi.getName()) && !places.contains(poi.getName())) {
                        places.add(poi.getName());
                    }
                }
            }
        }
        // A previous pick that is no longer nearby goes back in at row 1, so it can still be
        // chosen and checked. NO_LOCATION is already row 0 and is not added again.
        if (!TextUtils.isEmpty(selectedAddress) && !places.contains(selectedAddress) && !NO_LOCATION.equals(selectedAddress)) {
            places.add(1, selectedAddress);
        }
        adapter.notifyDataSetChanged();
        // If there is no previous pick, indexOf gives -1, which is clamped to row 0; a pick at row
        // 3 checks row 3. After the insert above, any non-empty pick is in the list.
        int checked = TextUtils.isEmpty(selectedAddress) ? -1 : places.indexOf(selectedAddress);
        listView.setItemChecked(Math.max(checked, 0), true);
    }

    private void returnPlace(String name) {
        PoiInfo info = new PoiInfo();
        info.name = name;
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, info));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops locating when the screen closes before a fix has arrived.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
