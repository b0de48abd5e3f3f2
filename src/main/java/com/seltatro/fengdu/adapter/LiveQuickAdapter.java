/*
 * Binds live-stream items to a RecyclerView through BaseMultiItemQuickAdapter, with type 0 mapped
 * to the item_live layout. convert sizes a 16:9 cover and loads the first of its comma-separated
 * images, unless the no-picture setting is on. It then fills in title, view count and time, and
 * sets a status badge and duration area from statusLabel.
 */
package com.seltatro.fengdu.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;
import com.seltatro.fengdu.view.CustomRoundAngleImageView;

import java.util.List;

public class LiveQuickAdapter extends BaseMultiItemQuickAdapter<NewListItemDataClass.NewListInfo, BaseViewHolder> {

    BaseQuickAdapter.OnItemChildClickListener onItemClick;

    /**
     * Only item type 0 is given a layout here, and it is item_live.
     */
    public LiveQuickAdapter(List<NewListItemDataClass.NewListInfo> data) {
        super(data);

        addItemType(0, R.layout.item_live);
    }

    public interface OnItemClick {
        void OnItemClick(int position);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewListItemDataClass.NewListInfo item) {
        //宽高比枪 （屏幕宽-30dp）*9 / 16
        final CustomRoundAngleImageView item_image = (CustomRoundAngleImageView) holder.getView(R.id.ivbigpicture);

        // Width is the screen width minus 30dp, and height is 9/16 of that width. At 1080 pixels
        // and density 3, width is 1080 - 90 = 990 and height is 990 * 9 / 16 = 556.
        FrameLayout.LayoutParams hot_params = (FrameLayout.LayoutParams) item_image.getLayoutParams();
        hot_params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30);
        hot_params.height = hot_params.width * 9 / 16;
        item_image.setLayoutParams(hot_params);

        // An empty images string is passed to the loader as an empty path together with the 16:9
        // default drawable.
        if (TextUtils.isEmpty(item.images)) {
            GlideImageLoader.getInstance().loadImage("", item_image, R.drawable.icon_default16x9);
        } else {
            try {
                // The no-picture flag is read from the settings row with id 1 on every bind, and 0
                // means pictures are shown. Any exception here, including one from a missing row,
                // is printed and skips the image load for this bind.
                if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {//0 非无图
                    // For "a.jpg,b.jpg" only "a.jpg" is loaded, and a string with no comma is used
                    // whole. The length check covers a string such as "," whose split gives an
                    // empty array.
                    if (item.images.indexOf(",") != -1) {
                        String[] imageArray = item.images.split(",");
                        if (imageArray.length > 0) {
                            GlideImageLoader.getInstance().loadImage(imageArray[0], item_image, R.drawable.icon_default16x9);
                        }
                    } else {
                        GlideImageLoader.getInstance().loadImage(item.images, item_image, R.drawable.icon_default16x9);
                    }
                } else {
                    GlideImageLoader.getInstance().loadImage("", item_image, R.drawable.icon_default16x9);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.setText(R.id.tvbigtitle, item.title);
        // A null or empty viewCount is shown as "0".
        holder.setText(R.id.tvbigviewCount, TextUtils.isEmpty(item.viewCount) ? "0" : item.viewCount);
        holder.setText(R.id.tvbigtime, item.onlineDate);

        ImageView multpicture = holder.getView(R.id.multpicture);
        // Labels "1" and "3" show their badge along with the duration area filled from
        // liveDuration. "2" shows its badge and hides the duration. Any other value, null
        // included, hides both. Every branch sets both views because rows are recycled.
        if ("1".equals(item.statusLabel)) {
            multpicture.setVisibility(View.VISIBLE);
            multpicture.setImageResource(R.drawable.icon_live_yugao);
            holder.setVisible(R.id.rl_time, true);
            holder.setText(R.id.tv_alltime, item.liveDuration);
        } else if ("2".equals(item.statusLabel)) {
            multpicture.setVisibility(View.VISIBLE);
            multpicture.setImageResource(R.drawable.icon_live_zhibo);
            holder.setVisible(R.id.rl_time, false);
        } else if ("3".equals(item.statusLabel)) {
            multpicture.setVisibility(View.VISIBLE);
            multpicture.setImageResource(R.drawable.icon_live_huigu);
            holder.setVisible(R.id.rl_time, true);
            holder.setText(R.id.tv_alltime, item.liveDuration);
        } else {
            multpicture.setVisibility(View.GONE);
            holder.setVisible(R.id.rl_time, false);
        }
    }
}
