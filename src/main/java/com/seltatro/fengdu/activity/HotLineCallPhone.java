package com.seltatro.fengdu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;

/**
 * Asks which number of a hotline to call. The extra "phonesString" holds one number or several
 * separated by commas; tapping one hands it to the phone's dialler (ACTION_DIAL, no call is placed
 * without the user), cancel closes the screen.
 */
public class HotLineCallPhone extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_call_phone_activity);
        LinearLayout container = (LinearLayout) findViewById(R.id.hotline_call_numbers);
        String phonesString = getIntent().getStringExtra("phonesString");
        if (!TextUtils.isEmpty(phonesString)) {
            for (String phone : phonesString.split("[,，;；]")) {
                final String number = phone.trim();
                if (number.isEmpty()) {
                    continue;
                }
                TextView tv = (TextView) LayoutInflater.from(this)
                        .inflate(R.layout.hotline_call_phone_item, container, false);
                tv.setText(number);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                        finish();
                    }
                });
                container.addView(tv);
            }
        }
        findViewById(R.id.hotline_call_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
