/*
 * Binds each sub-column to an item_short_video cell. BaseQuickAdapter creates and recycles the
 * holders and calls convert once per shown item.
 */
package com.seltatro.fengdu.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;

import java.util.List;

/** The cells of the short-video page: one sub-column each, its picture above its name. */
public class ShortVideoAdapter extends BaseQuickAdapter<GetColumnRequestDataClass.ColumnsInfo, BaseViewHolder> {

    public ShortVideoAdapter(List<GetColumnRequestDataClass.ColumnsInfo> data) {
        super(R.layout.item_short_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetColumnRequestDataClass.ColumnsInfo item) {
        helper.setText(R.id.tv_short_video_name, item.name);
        ImageView icon = helper.getView(R.id.iv_short_video_icon);
        // For a column with no image address, any Glide load still pending on the recycled view is
        // cleared first. Otherwise an earlier item's picture could arrive late and replace the
        // placeholder.
        if (TextUtils.isEmpty(item.imageUrl)) {
            Glide.with(icon).clear(icon);
            icon.setImageResource(R.drawable.shell2_short_video_placeholder);
        } else {
            // The placeholder shows while the picture loads.
            Glide.with(icon).load(item.imageUrl).placeholder(R.drawable.shell2_short_video_placeholder).into(icon);
        }
    }
}
