package com.seltatro.fengdu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.fragement.MyPolictsFragment;
import com.seltatro.fengdu.interfacer.FmToAcDataInterface;

/**
 * "我的政务平台": hosts MyPolictsFragment, the questions the logged-in user has posted; a tap opens
 * the question in PoliticsDetailsActivity.
 */
public class MyPoliticsPlfActivity extends BaseActivity {
    /** The list fragment that takes this page's search text, when one is hosted. */
    private FmToAcDataInterface fragmentDataInterface;

    public void setFragmentDataInterface(FmToAcDataInterface fragmentDataInterface) {
        this.fragmentDataInterface = fragmentDataInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_politics_plf_activity);
        ((TextView) findViewById(R.id.governance_list_title)).setText("我的政务平台");
        findViewById(R.id.governance_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_politics_container, new MyPolictsFragment())
                    .commit();
        }
    }
}
