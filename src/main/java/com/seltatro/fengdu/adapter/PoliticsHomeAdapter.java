/*
 * Fills each row of the politics list from one PoliticsHomeVo. The caller's row layout is inflated
 * only when no recycled view is given, and its five text views are cached in a ViewHolder stored
 * as the view's tag. The layout must hold all five politics_item_* views, or binding fails.
 */
package com.seltatro.fengdu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.PoliticsHomeVo;

import java.util.List;

/**
 * Rows of the politics platform list: title, content, time and the view and reply counts. The
 * list is the caller's own, so rows it adds or whose counts it changes show on the next redraw.
 */
public class PoliticsHomeAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PoliticsHomeVo> mList;
    private final int mLayoutId;

    public PoliticsHomeAdapter(Context context, List<PoliticsHomeVo> list, int layoutId) {
        this.mContext = context;
        this.mList = list;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PoliticsHomeVo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.politics_item_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.politics_item_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.politics_item_time);
            holder.tvViewCount = (TextView) convertView.findViewById(R.id.politics_item_viewcount);
            holder.tvReplyCount = (TextView) convertView.findViewById(R.id.politics_item_replycount);
            // Every inflated view gets its holder here, which is what the else branch relies on;
            // recycled views then skip the five findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoliticsHomeVo vo = mList.get(position);
        holder.tvTitle.setText(vo.getTitle());
        holder.tvContent.setText(vo.getContent());
        holder.tvTime.setText(vo.getCreateTime());
        // A label and a space come before each count, so a view count of 12 shows as the label
        // followed by " 12".
        holder.tvViewCount.setText("浏览 " + vo.getViewCount());
        holder.tvReplyCount.setText("回复 " + vo.getReplyCount());
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches one row's views.
     */
    static class ViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvViewCount;
        TextView tvReplyCount;
    }
}
