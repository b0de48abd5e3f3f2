/*
 * Hosts a NewsFragment2 in the linear_content container below a back bar titled from the see_tv
 * string. onCreate attaches the fragment before wiring the back button; the lifecycle overrides
 * only call their base methods.
 */
package com.seltatro.fengdu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.fragement.NewsFragment2;

public class TvActivity extends BaseActivity {

    /**
     * Either found already in the container or newly created in initFragment.
     */
    private NewsFragment2 newsFragment2;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_activity);
		initFragment();
		initView();
	}

	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tv_top_title)).setText(getResources().getString(R.string.see_tv));
	}

	private void initFragment() {
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        
        // The fragment is looked up in the container first, so only a first launch takes the add
        // branch and forwards the launching intent's extras as the fragment's arguments.
        newsFragment2 = (NewsFragment2) getSupportFragmentManager().findFragmentById(R.id.linear_content);
        if (newsFragment2 == null) {
        	newsFragment2 = new NewsFragment2();
        	Bundle arg = getIntent().getExtras();
        	newsFragment2.setArguments(arg);
            ft.add(R.id.linear_content, newsFragment2);
        } else {
            // An existing fragment is shown rather than added again, which would place a second
            // copy in the container.
            ft.show(newsFragment2);
        }

        ft.commit();
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returns false, so the fling is reported as not handled.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
}
