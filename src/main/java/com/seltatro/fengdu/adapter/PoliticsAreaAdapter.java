/*
 * Lists areas by name, one row each, in the row layout the caller supplies; that layout must
 * contain a TextView with id politics_area_name. Rows are recycled and only their text is
 * replaced.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.PoliticsAreaVo;

import java.util.List;

/**
 * The areas a question can be addressed to, one name per row; the list is the caller's own.
 */
public class PoliticsAreaAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PoliticsAreaVo> mList;
    private final int mLayoutId;

    public PoliticsAreaAdapter(Context context, List<PoliticsAreaVo> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PoliticsAreaVo getItem(int position) {
        // Returns PoliticsAreaVo rather than Object, so a selection handler can read the area
        // without a cast.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.politics_area_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
