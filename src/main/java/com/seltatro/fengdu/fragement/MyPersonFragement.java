/*
 * Shows the stored user on the personal tab and routes taps: the header row opens the profile or
 * the login screen, and the settings row opens settings. Login state is read again from
 * Configs.getUserInfo() on every refresh and every tap, so the tab keeps no state of its own
 * beyond the two views. showUser runs from onResume and from onHiddenChanged. Together they cover
 * returning from another activity and being shown again by a fragment hide/show switch, which does
 * not call onResume.
 */
package com.seltatro.fengdu.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.firstpage.LoginActivity;
import com.seltatro.fengdu.activity.firstpage.MyInfoActivity;
import com.seltatro.fengdu.activity.firstpage.SettingActivity;
import com.seltatro.fengdu.config.Configs;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.util.Options;
import com.seltatro.fengdu.view.CircleImageView;

/**
 * 我的 (the fifth tab of the main screen): the user's avatar and nickname, opening the profile
 * when logged in and the login screen otherwise, and the settings.
 */
public class MyPersonFragement extends BaseFragement implements View.OnClickListener {

    private CircleImageView iv_headPic;
    private TextView tv_nickName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_my_person_fragment, container, false);
        iv_headPic = view.findViewById(R.id.iv_person_head);
        tv_nickName = view.findViewById(R.id.tv_person_nickname);
        // Only these two rows are clickable; onClick tells them apart by view id.
        view.findViewById(R.id.liner_person_head).setOnClickListener(this);
        view.findViewById(R.id.liner_person_setting).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh only when the tab becomes visible; on hide the views are left as they were.
        if (!hidden) {
            showUser();
        }
    }

    /**
     * Both a non-empty token and is_login equal to 1 are required; a token with is_login 0, or
     * is_login 1 with no token, counts as logged out.
     */
    private static boolean isLoggedIn(UserClass user) {
        return !TextUtils.isEmpty(user.getToken()) && user.getIs_login() == 1;
    }

    /** The stored user as it is now (after login, logout or a profile change). */
    private void showUser() {
        // onHiddenChanged may arrive before onCreateView has bound the views, and then there is
        // nothing to fill yet.
        if (tv_nickName == null) {
            return;
        }
        UserClass user = Configs.getUserInfo();
        if (isLoggedIn(user)) {
            tv_nickName.setText(TextUtils.isEmpty(user.getNickname()) ? "丰都用户" : user.getNickname());
            if (!TextUtils.isEmpty(user.getImg_url())) {
                ImageLoader.getInstance().displayImage(user.getImg_url(), iv_headPic, Options.getListOptionsHeadPic());
            } else {
                iv_headPic.setImageResource(R.drawable.personal_head_default);
            }
        } else {
            tv_nickName.setText("点击登录");
            iv_headPic.setImageResource(R.drawable.personal_head_default);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_person_head:
                // Decided at tap time from the stored user, so a login done elsewhere takes effect
                // here without a refresh.
                Class<?> target = isLoggedIn(Configs.getUserInfo()) ? MyInfoActivity.class : LoginActivity.class;
                startActivity(new Intent(getActivity(), target));
                // Must follow startActivity so that it applies to that transition.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.liner_person_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }
}
