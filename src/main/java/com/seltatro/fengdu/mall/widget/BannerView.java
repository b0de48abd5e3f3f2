package com.seltatro.fengdu.mall.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.seltatro.fengdu.mall.vo.index.RecommendGoods;

/** The mall's banner of recommended goods: a pager of pictures (BannerViewAdapter). */
public class BannerView extends ViewPager {

    /** What the page owning the banner does: load a picture, open a tapped goods. */
    public interface BannerViewListener {
        void onImageClick(RecommendGoods goods, int position, View imageView);

        void displayImage(String imageUrl, ImageView imageView);
    }

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
