/*
 * Shows the stored user's phone number masked and offers two ways into ChangPhoneNumCodeActivity:
 * rebinding a number, started for a result, and closing the account, started plainly with
 * fromWhere "pushToSignOut". The number is read again from the stored user on every onResume, so a
 * number changed on a later screen shows when the user comes back. When the rebind flow reports
 * RESULT_OK, this screen hands RESULT_OK on to its own caller and finishes, so both screens close
 * together.
 */
package com.seltatro.fengdu.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseActivity;
import com.seltatro.fengdu.common.ActContainer;
import com.seltatro.fengdu.dao.UserDao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.util.BaseTools;

/**
 * 更换手机号: shows the bound phone (masked) and leads to ChangPhoneNumCodeActivity, either to bind a
 * new number or, with fromWhere "pushToSignOut", to close the account.
 */
public class ChangPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets onActivityResult tell the rebind flow apart. The close-account flow is started without
     * a request code and never reports back here.
     */
    private static final int REQUEST_CHANGE = 1;

    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phonenum_activity);
        ((TextView) findViewById(R.id.tv_top_title)).setText("更换手机号");
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.tv_changePhone).setOnClickListener(this);
        findViewById(R.id.tv_closeAccount).setOnClickListener(this);
        // a closed account closes this screen too (ChangPhoneNumCodeActivity finishes them all)
        ActContainer.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Row id 1 is the single stored user. A missing user or phone shows an empty field instead
        // of passing null to dealPhoneShowStar.
        UserClass uc = new UserDao(this).queryForId(1);
        tv_phone.setText(uc == null || uc.getTelephone() == null ? ""
                : BaseTools.getInstance().dealPhoneShowStar(uc.getTelephone()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.tv_changePhone:
                startActivityForResult(new Intent(this, ChangPhoneNumCodeActivity.class), REQUEST_CHANGE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tv_closeAccount:
                Intent intent = new Intent(this, ChangPhoneNumCodeActivity.class);
                intent.putExtra("fromWhere", "pushToSignOut");
                // Started without startActivityForResult, so the outcome of closing the account
                // never reaches onActivityResult.
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the new number is bound: back to where the change began
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
