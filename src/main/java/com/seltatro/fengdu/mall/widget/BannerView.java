/*
 * Holds the callback contract the banner uses to reach its owning page.
 */
package com.seltatro.fengdu.mall.widget;

import android.view.View;
import android.widget.ImageView;

import com.seltatro.fengdu.mall.vo.index.RecommendGoods;

/** The mall's banner of recommended goods (its pictures are paged by BannerViewAdapter). */
public class BannerView {

    /** What the page owning the banner does: load a picture, open a tapped goods. */
    public interface BannerViewListener {
        /**
         * Gets the tapped entry, its index in the banner and the tapped view.
         */
        void onImageClick(RecommendGoods goods, int position, View imageView);

        /**
         * Loading the picture is left to the owner, so the banner has no image loader of its own.
         */
        void displayImage(String imageUrl, ImageView imageView);
    }
}
