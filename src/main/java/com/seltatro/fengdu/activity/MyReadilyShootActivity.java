package com.seltatro.fengdu.activity;

import android.os.Bundle;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.fragement.HomePagerReadilyShootFragement;
import com.seltatro.fengdu.util.SPreferencesmyy;

/**
 * The user's own shoots (我的随手拍): the shoot list switched to its "my shoots" type ("2").
 * {@link #instance} is the screen on show, so a dialog that deletes one of the shoots can refresh
 * it.
 */
public class MyReadilyShootActivity extends BaseActivity {

    /** The type of the shoot list that holds only the user's own shoots. */
    private static final String MY_SHOOT_TYPE = "2";

    public static MyReadilyShootActivity instance;

    private HomePagerReadilyShootFragement shootFragment;
    private boolean typeSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_my_readily_shoot);
        shootFragment = (HomePagerReadilyShootFragement) getSupportFragmentManager()
                .findFragmentById(R.id.my_readily_shoot_container);
        if (shootFragment == null) {
            shootFragment = new HomePagerReadilyShootFragement();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.my_readily_shoot_container, shootFragment)
                    .commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list exists once the fragment's view is made, which happens as the screen starts.
        if (!typeSet) {
            typeSet = true;
            // Rows of this list offer 删除 in their share sheet.
            SPreferencesmyy.setData(this, "isMyShoot", true);
            shootFragment.refreshShootList(MY_SHOOT_TYPE);
        }
    }

    /** Loads the user's shoots again, e.g. after one was deleted. */
    public void refreshShootList() {
        if (shootFragment != null) {
            shootFragment.refreshShootList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
