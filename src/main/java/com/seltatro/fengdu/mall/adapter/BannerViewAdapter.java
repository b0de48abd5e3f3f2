/*
 * Feeds a pager-based banner with one image page per RecommendGoods item and recycles the
 * ImageViews used as pages. destroyItem puts each removed view into mImageViewCacheList, and
 * instantiateItem takes a view from there before it creates a new one. Image loading and taps are
 * handed to BannerView.BannerViewListener. The adapter gives it the URL and the view to display,
 * and on a tap the item, the position and the view.
 */
package com.seltatro.fengdu.mall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltatro.fengdu.mall.vo.index.RecommendGoods;
import com.seltatro.fengdu.mall.widget.BannerView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<ImageView> mImageViewCacheList;
    private List<RecommendGoods> recommendGoodses;
    private BannerView.BannerViewListener mBannerViewListener;
    public BannerViewAdapter(Context context, List<RecommendGoods> list, BannerView.BannerViewListener bannerViewListener) {
        mContext = context;
        recommendGoodses = list;
        mBannerViewListener = bannerViewListener;
        mImageViewCacheList = new ArrayList<ImageView>();
    }

    @Override
    public int getCount() {
        return recommendGoodses.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the ImageView itself, so comparing references is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = null;
        try {
            String url = "";
            // Checks the bounds first, so an out-of-range position leaves url empty. A URL that is
            // blank after trimming also leaves it empty, while a non-blank one is stored
            // untrimmed.
            if (this.recommendGoodses != null && recommendGoodses.size() > position && position > -1 ) {
                String text = recommendGoodses.get(position).getImageUrl().trim();
                if (!TextUtils.isEmpty(text)) {
                    url = recommendGoodses.get(position).getImageUrl();
                }
            }
            // A view freed by destroyItem is reused first. Only new views get layout params and
            // FIT_XY scaling; recycled views already have them.
            if (!mImageViewCacheList.isEmpty()) {
                imageView = mImageViewCacheList.remove(0);
            } else {
                imageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mBannerViewListener.onImageClick(recommendGoodses.get(position), position, v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The view is attached before displayImage runs. If anything in this block throws, the
            // error is logged and the method returns whatever imageView holds at that point.
            imageView.setTag(url);
            container.addView(imageView);
            mBannerViewListener.displayImage(url, imageView);
        } catch (Exception e) {
            Log.e("ImageCycleView", e.toString());
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView) object;
        container.removeView(view);
        // Detached views go back into the cache for the next instantiateItem call.
        mImageViewCacheList.add(view);
    }
}
