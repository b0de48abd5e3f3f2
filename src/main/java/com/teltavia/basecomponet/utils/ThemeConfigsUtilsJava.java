/*
 * Reads the server theme from the XHLSPUtils store on each call and applies it as a
 * saturation-zero filter on a page's layer, as bottom-bar colours and as bottom-bar icons loaded
 * by Glide. Each value falls back separately to the caller's default when the store, the JSON or
 * that one field is missing or cannot be parsed.
 */
package com.teltavia.basecomponet.utils;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.blankj.utilcode.util.SPUtils;
import com.teltavia.basecomponet.config.Configs;

/**
 * 主题配置: the theme the server configured for the app, kept as JSON in the XHLSPUtils store
 * under Configs.THEME_ENTITY_SP_KEY. Without a stored theme every method keeps the app's own
 * colours and pictures.
 */
public class ThemeConfigsUtilsJava {

    /**
     * Stored theme. Colours are "#RRGGBB" strings; gray turns whole pages gray (memorial days).
     */
    public static class ThemeConfigEntity {
        /**
         * The field names are the JSON keys that Gson matches, so renaming one drops that value
         * from stored themes.
         */
        public String bottomTextPressedColor;
        public String bottomTextNormalColor;
        public String bottomBgColor;
        /**
         * When the key is missing from the JSON, gray stays false.
         */
        public boolean gray;
    }

    private static ThemeConfigsUtilsJava instance;

    /**
     * synchronized keeps two threads from each creating an instance; the object itself holds no
     * state.
     */
    public static synchronized ThemeConfigsUtilsJava getInstance() {
        if (instance == null) {
            instance = new ThemeConfigsUtilsJava();
        }
        return instance;
    }

    /**
     * The stored theme, read on every call so a newly saved theme applies at once; null if none.
     */
    public ThemeConfigEntity getThemeEntity() {
        // Without a store there is no theme.
        SPUtils sp = XHLSPUtils.INSTANCE.getInstance();
        if (sp == null) {
            return null;
        }
        String json = sp.getString(Configs.THEME_ENTITY_SP_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Gson throws JsonSyntaxException, a RuntimeException, on malformed JSON; the theme
            // then counts as absent.
            return new Gson().fromJson(json, ThemeConfigEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Turns the page gray when the theme asks for it, otherwise leaves it as it is.
     */
    public void changeAllView(View view) {
        if (view == null) {
            return;
        }
        ThemeConfigEntity entity = getThemeEntity();
        if (entity != null && entity.gray) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 maps each pixel to its gray level, and a paint on a hardware layer
            // applies that filter to the view and all its children.
            matrix.setSaturation(0f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            // Removing the layer also removes the filter, so a page shown after the gray theme
            // ends returns to colour.
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * 底栏文字颜色: returns {pressed, normal, background}, each taken from the theme when it sets a
     * valid colour, else the given default.
     */
    public int[] initBottomTvColor(int pressedColor, int normalColor, int bgColor) {
        ThemeConfigEntity entity = getThemeEntity();
        if (entity == null) {
            return new int[]{pressedColor, normalColor, bgColor};
        }
        // The order is fixed as index 0 pressed, 1 normal and 2 background. For example, a theme
        // that sets only bottomBgColor "#FF0000" gives {pressedColor, normalColor,
        // Color.parseColor("#FF0000")}.
        return new int[]{
                parseColor(entity.bottomTextPressedColor, pressedColor),
                parseColor(entity.bottomTextNormalColor, normalColor),
                parseColor(entity.bottomBgColor, bgColor)};
    }

    /**
     * 底栏图标: the configured picture when imageUrl is set (the bundled one shows while it loads
     * and if it fails), otherwise the bundled drawable. The caller already picks the pressed or
     * normal picture (url and drawable) by isPressed.
     */
    public void initBottomTheme(ImageView imageView, String imageUrl, int defaultRes, boolean isPressed) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        Glide.with(imageView)
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            // Color.parseColor also accepts "#AARRGGBB" and some colour names; any other string
            // throws IllegalArgumentException, and the fallback is used.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
