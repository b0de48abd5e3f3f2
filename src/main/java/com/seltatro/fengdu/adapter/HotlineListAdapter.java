/*
 * Lists hotline entries as one line of text each. A tap opens HotLineCallPhone with that entry's
 * phone number. Rows are reused through a HotlineHolder kept in the view tag.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.HotLineCallPhone;
import com.seltatro.fengdu.dataclass.HotlineDataClass;

import java.util.ArrayList;
import java.util.List;

public class HotlineListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HotlineDataClass.HotlineInfo> list;
    private TextView tv_phone_num1,tv_phone_num2,tv_phone_num3,tv_phone_num4,tv_phone_num5,tv_phone_num6;
    private List<String>phones = new ArrayList<>();
    private LinearLayout layout,layoutSingle;

    /**
     * The inflater is created once from the given context and reused for every row.
     */
    public HotlineListAdapter(Context context, List<HotlineDataClass.HotlineInfo> list, LinearLayout layout,
                              LinearLayout layoutSingle,
                              TextView tv_phone_num1, TextView tv_phone_num2, TextView tv_phone_num3, TextView tv_phone_num4, TextView tv_phone_num5, TextView tv_phone_num6) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.layout = layout;
        this.tv_phone_num1 = tv_phone_num1;
        this.tv_phone_num2 = tv_phone_num2;
        this.tv_phone_num3 = tv_phone_num3;
        this.tv_phone_num4 = tv_phone_num4;
        this.tv_phone_num5 = tv_phone_num5;
        this.tv_phone_num6 = tv_phone_num6;
        this.layoutSingle = layoutSingle;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, without indexing, when the list is null or empty.
        if (list != null && list.size() > 0) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        HotlineHolder hotlineHolder;
        // A new row is inflated only when none is recycled, and its text view is cached in the
        // tag.
        if (convertView == null) {
            hotlineHolder = new HotlineHolder();
            view = inflater.inflate(R.layout.item_hotline, null);
            hotlineHolder.itemHotlineContent = (TextView) view.findViewById(R.id.item_hotline_content);
            view.setTag(hotlineHolder);
        } else {
            view = convertView;
            hotlineHolder = (HotlineHolder) view.getTag();
        }

        // Each row shows name and phone joined by a full-width colon. For example, name Police and
        // phone 110 give "Police：110".
        if (list != null && list.size() > 0) {
            hotlineHolder.itemHotlineContent.setText(list.get(position).name + "：" + list.get(position).phone);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When tapped, the bound position is checked against the list's current size, so a
                // list that shrank after binding does not throw. The phone string is passed under
                // the key phonesString.
                if (list.size() > position) {
                    Intent intent = new Intent(context, HotLineCallPhone.class);
                    intent.putExtra("phonesString", list.get(position).phone);
                    context.startActivity(intent);
                }
            }
        });

        return view;

    }

    /**
     * Holds the single text view of a hotline row.
     */
    public class HotlineHolder {
        TextView itemHotlineContent;
    }
}
