package com.teltavia.videocomponet.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltavia.basecomponet.R;
import com.teltavia.basecomponet.entity.NewsEntity;
import com.teltavia.videocomponet.customview.XHLVideoView;
import com.teltavia.videocomponet.option.DouyinAdapterOption;

import java.util.List;

/**
 * 抖音式短视频列表: one page per item (player, publisher, description, praise / comment / share).
 * Clicks go to the page through ItemClickListener.
 */
public class DouYinVideoAdapter extends BaseQuickAdapter<NewsEntity, BaseViewHolder> {

    /**
     * What the page does with the clicks on a page's buttons; pos is the data position.
     */
    public interface ItemClickListener {
        void doHeadClick(int pos);

        void onThumbsUpClick(int pos, View itemView);

        void doCommentClick(int pos);

        void doShareClick(int pos);

        void backClick();

        void topShareClick(int pos);
    }

    private DouyinAdapterOption option = new DouyinAdapterOption();

    private final ItemClickListener itemClickListener;

    public DouYinVideoAdapter(ItemClickListener itemClickListener) {
        super(R.layout.video_douyin_item_layout);
        this.itemClickListener = itemClickListener;
    }

    public DouyinAdapterOption getOption() {
        return option;
    }

    public void setOption(DouyinAdapterOption option) {
        this.option = option == null ? new DouyinAdapterOption() : option;
        notifyDataSetChanged();
    }

    /** Shows this list (kept, not copied). */
    public void setDataList(List<NewsEntity> dataList) {
        setNewData(dataList);
    }

    public List<NewsEntity> getDataList() {
        return getData();
    }

    @Override
    protected void convert(final BaseViewHolder helper, NewsEntity item) {
        if (item == null) {
            return;
        }
        XHLVideoView player = helper.getView(R.id.videoPlayer);
        player.setIsTouchWiget(option.isSeekbarScroll());
        player.setUp(item.getUrl(), true, item.getTitle());

        ImageView cover = helper.getView(R.id.dyCoverImg);
        cover.setScaleType(option.isScrollVerticalVideo() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        String images = item.getImages();
        if (!TextUtils.isEmpty(images)) {
            Glide.with(cover).load(images.split(",")[0]).into(cover);
        } else {
            cover.setImageDrawable(null);
        }

        helper.setText(R.id.nameTv, item.getPublisherName() == null ? "" : item.getPublisherName());
        TextView desTv = helper.getView(R.id.dyDesTv);
        if (option.getDesMaxLine() > 0) {
            desTv.setMaxLines(option.getDesMaxLine());
            desTv.setEllipsize(TextUtils.TruncateAt.END);
        }
        desTv.setText(item.getSynopsis() == null ? "" : item.getSynopsis());
        helper.setText(R.id.zanCountTv, item.getPraiseCount() == null ? "0" : item.getPraiseCount());
        helper.setText(R.id.commentCountTv, item.getReplyCount() == null ? "0" : item.getReplyCount());
        TextView viewCountTv = helper.getView(R.id.viewCountTv);
        viewCountTv.setVisibility(option.isSmallVideo() ? View.VISIBLE : View.GONE);
        viewCountTv.setText(item.getViewCountStr() == null ? "" : item.getViewCountStr());
        ImageView praiseImg = helper.getView(R.id.img1);
        praiseImg.setImageResource(item.getIsPraised() == 1 || item.getThumbsUpState() == 1
                ? R.drawable.dy_thumbsup_focus : R.drawable.dy_thumbsup_blur);

        helper.getView(R.id.dyHeadImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (option.isHeadCallDefaultClick() && itemClickListener != null) {
                    itemClickListener.doHeadClick(dataPosition(helper));
                }
            }
        });
        helper.getView(R.id.dyZanLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onThumbsUpClick(dataPosition(helper), helper.itemView);
                }
            }
        });
        helper.getView(R.id.dyCommentLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.doCommentClick(dataPosition(helper));
                }
            }
        });
        helper.getView(R.id.dyShareLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.doShareClick(dataPosition(helper));
                }
            }
        });
        helper.getView(R.id.dyBackImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.backClick();
                }
            }
        });
        helper.getView(R.id.dyTopShareImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.topShareClick(dataPosition(helper));
                }
            }
        });
    }

    private int dataPosition(BaseViewHolder helper) {
        return helper.getAdapterPosition() - getHeaderLayoutCount();
    }
}
