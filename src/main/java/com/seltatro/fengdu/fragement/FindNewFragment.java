/*
 * Hosts a column page: an optional synopsis row above an embedded friend-circle home fragment.
 * getInstance stores the column info in the arguments, and onCreateView reads it back once, the
 * first time it inflates the view. initControl then shows or hides the synopsis, places its
 * underline, and adds the child fragment obtained through Router, passing the column's templetCode
 * as the child's category code.
 */
package com.seltatro.fengdu.fragement;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.friendcirclecomponent.friendhome.FriendHomePageFragment;
import com.xiaojinzi.component.impl.Router;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.util.BaseTools;
import com.seltatro.fengdu.util.ScreenUtils;

public class FindNewFragment extends BaseFragement {

    private View mView;
    private GetColumnRequestDataClass.ColumnsInfo mColumnsInfo;
    private RelativeLayout rl_synopsis;
    private TextView tv_friendcircle_synopsis;
    private ImageView iv_synopsis_underline;

    /**
     * Use this factory so that onCreateView finds the column under the "ColumnsInfo" key; fragment
     * arguments survive re-creation.
     */
    public static FindNewFragment getInstance(GetColumnRequestDataClass.ColumnsInfo columnsInfo) {
        FindNewFragment fragment = new FindNewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ColumnsInfo",columnsInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, argument reading and child setup happen once; later calls reuse mView after
        // detaching it from any old parent.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_new_find, container,false);
            mView.setClickable(true);
            mColumnsInfo = (GetColumnRequestDataClass.ColumnsInfo) getArguments().getSerializable("ColumnsInfo");
            initControl();
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    private FriendHomePageFragment friendHomePageFragment;
    private void initControl() {
        iv_synopsis_underline = (ImageView) mView.findViewById(R.id.iv_synopsis_underline);
        rl_synopsis = (RelativeLayout) mView.findViewById(R.id.rl_synopsis);
        tv_friendcircle_synopsis = (TextView) mView.findViewById(R.id.tv_friendcircle_synopsis);
        // The synopsis row and its underline show only for a non-empty synopsis.
        if(mColumnsInfo != null && !TextUtils.isEmpty(mColumnsInfo.synopsis)) {
            rl_synopsis.setVisibility(View.VISIBLE);
            setIvPosition();
            iv_synopsis_underline.setVisibility(View.VISIBLE);
            tv_friendcircle_synopsis.setText(mColumnsInfo.synopsis);
        } else {
            rl_synopsis.setVisibility(View.GONE);
            iv_synopsis_underline.setVisibility(View.GONE);
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The child is created once through its route name with the subscribe image enabled; if it
        // already exists, it is only shown again.
        if (friendHomePageFragment == null) {
            friendHomePageFragment = (FriendHomePageFragment) Router.with("津友圈首页fragment")
                    .putBoolean("isShowSubscribeImg", true)
                    .putString("categoryCode", getTempleCode())
                    .navigate();
            friendHomePageFragment.setUserVisibleHint(true);
            fragmentTransaction.add(R.id.fl_content , friendHomePageFragment);
        }else {
            fragmentTransaction.show(friendHomePageFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * Returns an empty string when there is no column or no templetCode.
     */
    private String getTempleCode(){
        if(mColumnsInfo != null && !TextUtils.isEmpty(mColumnsInfo.templetCode)) {
            return mColumnsInfo.templetCode;
        }else {
            return "";
        }
    }

    private void setIvPosition(){
        if (iv_synopsis_underline != null){
            // The cast requires the underline's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_synopsis_underline.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(getActivity());
            float dip2px = BaseTools.getInstance().dip2px(getActivity(), 14);
            // The left margin is a quarter of the screen width minus the value returned for 14 dp:
            // on a 1080 px screen where that value is 42 px, the margin is 270 − 42 = 228 px.
            layoutParams.leftMargin = screenWidth/4 -(int)dip2px;
            iv_synopsis_underline.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
