/*
 * Gives the app one shared GlideImageLoader for loading pictures into image views; the two
 * overloads differ only in whether a default drawable stands in for the picture.
 */
package com.seltatro.fengdu.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Picture loading through Glide. */
public class GlideUtil {

    /** Loads a picture address into an ImageView, tied to the view's lifecycle. */
    public static class GlideImageLoader {

        private static final GlideImageLoader INSTANCE = new GlideImageLoader();

        public static GlideImageLoader getInstance() {
            return INSTANCE;
        }

        public void loadImage(String url, ImageView imageView) {
            Glide.with(imageView).load(url).into(imageView);
        }

        /** Shows defaultRes while loading and when the address is empty or fails. */
        public void loadImage(String url, ImageView imageView, int defaultRes) {
            // One drawable serves as placeholder, error and fallback picture, so it covers
            // loading, a failed load and a null address.
            Glide.with(imageView).load(url)
                    .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes).fallback(defaultRes))
                    .into(imageView);
        }
    }
}
