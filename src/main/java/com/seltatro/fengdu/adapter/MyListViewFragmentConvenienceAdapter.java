/*
 * Builds each group row by hand. The row layout is reused, but its entries container is emptied
 * and refilled from the group's dataList on every bind. The heading is taken from the first entry,
 * and each entry is a separately inflated TextView. Only entries with a phone get a click listener
 * that opens HotLineCallPhone.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.activity.HotLineCallPhone;
import com.seltatro.fengdu.dataclass.ConvenienceDataClass;

import java.util.List;

/**
 * Convenience services, one row per group: the group's typeName as heading and under it each
 * entry's name and phone. Tapping an entry with a phone opens HotLineCallPhone for it.
 */
public class MyListViewFragmentConvenienceAdapter extends BaseAdapter {
    private final Context context;
    private final List<ConvenienceDataClass.ConvenienceDataInfo> list;

    public MyListViewFragmentConvenienceAdapter(Context context, List<ConvenienceDataClass.ConvenienceDataInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_convenience_group, parent, false);
        }
        TextView tvType = (TextView) convertView.findViewById(R.id.convenience_group_type);
        LinearLayout entries = (LinearLayout) convertView.findViewById(R.id.convenience_group_entries);
        // A recycled row still holds the previous group's entries, so they are removed before new
        // ones are added.
        entries.removeAllViews();
        ConvenienceDataClass.ConvenienceDataInfo group = list.get(position);
        List<ConvenienceDataClass.ConvenienceInfo> items = group.dataList;
        // The group's heading is the first entry's typeName. A group with no entries gets an empty
        // heading.
        tvType.setText(items != null && items.size() > 0 ? items.get(0).typeName : "");
        if (items != null) {
            // The entry is final so the click listener can capture it.
            for (final ConvenienceDataClass.ConvenienceInfo info : items) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_convenience_entry, entries, false);
                // With a phone the text is "name：phone", so a name X with phone 123 shows "X：123".
                // Without a phone only the name shows.
                tv.setText(TextUtils.isEmpty(info.phone) ? info.name : info.name + "：" + info.phone);
                // Entries without a phone get no listener. Every entry is newly inflated, so no
                // listener is left over from a recycled row.
                if (!TextUtils.isEmpty(info.phone)) {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, HotLineCallPhone.class);
                            // The phone goes to HotLineCallPhone under the extra key
                            // "phonesString".
                            intent.putExtra("phonesString", info.phone);
                            context.startActivity(intent);
                        }
                    });
                }
                entries.addView(tv);
            }
        }
        return convertView;
    }
}
