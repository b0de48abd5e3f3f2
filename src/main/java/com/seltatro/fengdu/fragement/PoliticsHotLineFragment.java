/*
 * Shows four buttons for the hotline screen. The first two open the dialer with a fixed number
 * filled in; ACTION_DIAL only fills the number and never places the call. The last two both open
 * ComplainActivity with the extra "boolean" set to false.
 */
package com.seltatro.fengdu.fragement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.BaseFragement;
import com.seltatro.fengdu.activity.ComplainActivity;

//问政 热线
public class PoliticsHotLineFragment extends BaseFragement implements View.OnClickListener {
    private Button button1,button2,button3,button4;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and rebuilt on every onCreateView, so the buttons and listeners
        // are new each time.
        View view = inflater.inflate(R.layout.politicshotlinefragment,null);
        button1 = (Button)view.findViewById(R.id.politicshotlinefragment1);
        button1.setOnClickListener(this);
        button2 = (Button)view.findViewById(R.id.politicshotlinefragment2);
        button2.setOnClickListener(this);
        button3 = (Button)view.findViewById(R.id.politicshotlinefragment3);
        button3.setOnClickListener(this);
        button4 = (Button)view.findViewById(R.id.politicshotlinefragment4);
        button4.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.politicshotlinefragment1:
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                // NEW_TASK runs the dialer in its own task instead of on this app's back stack.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case R.id.politicshotlinefragment2:
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case R.id.politicshotlinefragment3:
                Intent intent3 = new Intent(getActivity(), ComplainActivity.class);
                // Both complaint buttons send the same false flag, so they open the same screen.
                intent3.putExtra("boolean", false);
                startActivity(intent3);
                break;
            case R.id.politicshotlinefragment4:
                Intent intent4 = new Intent(getActivity(), ComplainActivity.class);
                intent4.putExtra("boolean", false);
                startActivity(intent4);
                break;
        }
    }
}
