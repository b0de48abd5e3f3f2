package com.seltatro.fengdu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.util.GlideUtil.GlideImageLoader;

/**
 * Full-screen image viewer: the comma-separated addresses of "strImage" swiped in a pager,
 * starting at "indexStart" (an int or its text), with the matching text of the comma-separated
 * "strImagedescs" and the page count under each image; a tap closes it.
 */
public class BigPicActivity2 extends BaseActivity {

    private String[] images;
    private String[] descs;
    private TextView caption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String strImage = getIntent().getStringExtra("strImage");
        String strDescs = getIntent().getStringExtra("strImagedescs");
        images = TextUtils.isEmpty(strImage) ? new String[0] : strImage.split(",");
        descs = TextUtils.isEmpty(strDescs) ? new String[0] : strDescs.split(",", -1);
        int start = 0;
        Object index = getIntent().getExtras() == null ? null : getIntent().getExtras().get("indexStart");
        if (index != null) {
            try {
                start = Integer.parseInt(index.toString());
            } catch (NumberFormatException e) {
                start = 0;
            }
        }
        start = Math.max(0, Math.min(start, images.length - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        caption = new TextView(this);
        caption.setTextColor(Color.WHITE);
        caption.setPadding(32, 16, 32, 48);
        root.addView(caption, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(BigPicActivity2.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideImageLoader.getInstance().loadImage(images[position].trim(), image, R.drawable.icon_default4x3);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(-1, -1));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
        pager.setCurrentItem(start);
        showCaption(start);
    }

    private void showCaption(int position) {
        if (images.length == 0) {
            caption.setText("");
            return;
        }
        String desc = position < descs.length ? descs[position] : "";
        caption.setText((position + 1) + "/" + images.length + (TextUtils.isEmpty(desc) ? "" : "  " + desc));
    }
}
