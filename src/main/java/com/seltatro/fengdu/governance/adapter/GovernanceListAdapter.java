/*
 * Binds a list of WzListItem to recycled rows and turns a row tap into an X5Activity launch. The
 * list is the caller's own instance, so the caller changes it and calls notifyDataSetChanged.
 * statusName maps the status code to a label. openDetail copies the item into the NewListInfo and
 * WebViewIntentParam extras that the web screen receives.
 */
package com.seltatro.fengdu.governance.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.governance.model.Back_WzList;
import com.seltatro.fengdu.webview.controller.X5Activity;
import com.seltatro.fengdu.webview.model.WebViewIntentParam;

import java.util.List;

/**
 * Rows of the governance home list: title, status, author, time and counts. A tap opens the
 * question's page in X5Activity, the same way the banner items do.
 */
public class GovernanceListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference, not copied; a null list shows as zero rows in getCount.
     */
    private final List<Back_WzList.WzListItem> list;

    public GovernanceListAdapter(Context context, List<Back_WzList.WzListItem> list) {
        this.mContext = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The three text views are looked up once per row view; a recycled view brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.governance_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.governance_item_title);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.governance_item_status);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.governance_item_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Back_WzList.WzListItem item = list.get(position);
        // An empty or null title falls back to the content text.
        holder.tvTitle.setText(TextUtils.isEmpty(item.title) ? item.content : item.title);
        holder.tvStatus.setText(statusName(item.status));
        // Empty parts are dropped and the counts are always shown: nickName "abc", createTime
        // null, 3 views and 1 reply give "abc    浏览 3  评论 1".
        holder.tvInfo.setText((item.nickName == null ? "" : item.nickName + "  ")
                + (item.createTime == null ? "" : item.createTime)
                + "  浏览 " + item.viewCount + "  评论 " + item.replyCount);
        // Set again on every bind, so a recycled row opens the item now at its position and not
        // the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(item);
            }
        });
        return convertView;
    }

    /** The names the status filter of the home screen uses for 1..4. */
    static String statusName(String status) {
        // Comparing from the literal lets a null status fall through to the default; any value
        // other than "1" to "4" reads as 待受理.
        if ("1".equals(status)) {
            return "已回复";
        } else if ("2".equals(status)) {
            return "已受理";
        } else if ("3".equals(status)) {
            return "已转交";
        } else if ("4".equals(status)) {
            return "已解决";
        }
        return "待受理";
    }

    private void openDetail(Back_WzList.WzListItem item) {
        // Integer fields become strings by concatenation, so id 42 gives "42". The item id fills
        // id, informationId and the column id, and the title doubles as the share title.
        NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
        info.id = "" + item.id;
        info.informationId = "" + item.id;
        info.title = item.title;
        info.status = item.status;
        info.viewCount = "" + item.viewCount;
        info.replyCount = "" + item.replyCount;
        info.createTime = item.createTime;
        info.url = item.url;
        info.shareUrl = item.shareUrl;
        info.shareTitle = item.title;
        info.detailViewType = item.detailViewType + "";
        info.sourceType = item.sourceType + "";
        WebViewIntentParam wi = new WebViewIntentParam();
        wi.setHideTop(false);
        wi.setHideBottom(false);
        wi.setColumnsId(info.id);
        // No FLAG_ACTIVITY_NEW_TASK is added, so mContext must be an Activity context for this
        // launch.
        Intent intent = new Intent(mContext, X5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentParam", wi);
        bundle.putSerializable("newscontent", info);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvStatus;
        TextView tvInfo;
    }
}
