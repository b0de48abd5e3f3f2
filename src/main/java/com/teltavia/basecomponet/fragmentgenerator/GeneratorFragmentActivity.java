package com.teltavia.basecomponet.fragmentgenerator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.basecomponet.R;
import com.teltavia.basecomponet.base.BaseActivity;
import com.teltavia.basecomponet.customview.topbar.CommonTopBar;
import com.teltavia.basecomponet.entity.ColumnsInfo;
import com.xiaojinzi.component.impl.Router;

import java.util.HashMap;
import java.util.Map;

/**
 * 栏目页面生成器 (route base/basefragment_generator_activity): shows one column ("columnInfo",
 * a ColumnsInfo extra) full screen under a top bar with the column's name. The column's templetCode
 * picks the registered page fragment; a column without a page closes the screen again.
 */
public class GeneratorFragmentActivity extends BaseActivity {

    public static final String EXTRA_COLUMN_INFO = "columnInfo";

    /**
     * templetCode → name of the fragment a module registered for it.
     */
    private static final Map<String, String> FRAGMENT_BY_TEMPLET = new HashMap<>();

    static {
        // 听广播
        FRAGMENT_BY_TEMPLET.put("BROADCAST_PLF", "radiotv.radiofragment");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColumnsInfo info = (ColumnsInfo) getIntent().getSerializableExtra(EXTRA_COLUMN_INFO);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTopBar topBar = new CommonTopBar(this);
        topBar.findViewById(R.id.more_rl).setVisibility(View.GONE);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        // a fixed id, so that the page the fragment manager brings back finds its container again
        container.setId(R.id.generator_fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        if (info == null) {
            finish();
            return;
        }
        ((TextView) topBar.findViewById(R.id.tv_top_title)).setText(info.name);

        if (savedInstanceState != null) {
            // the fragment manager brings the page back by itself
            return;
        }
        String fragmentName = FRAGMENT_BY_TEMPLET.get(info.templetCode);
        Fragment fragment = fragmentName == null ? null : Router.with(fragmentName)
                .putString("radiotv.tvfragment.colunm.id", info.id)
                .navigate();
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }
}
