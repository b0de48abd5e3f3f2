/*
 * Shows the last guide page and, when its tvInNew view is tapped, starts the
 * MainActicityBottomMenu activity and closes the activity that hosts the guide.
 */
package com.seltatro.fengdu.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.main.MainActicityBottomMenu;

public class GuideFragment4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.guide_fragment_4, container, false);
        v.findViewById(R.id.tvInNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), MainActicityBottomMenu.class);
                startActivity(intent);

                // The host is finished after the main screen starts, which takes the guide off the
                // back stack so Back from the main screen does not return here.
                getActivity().finish();
            }
        });

        return v;
    }
}
