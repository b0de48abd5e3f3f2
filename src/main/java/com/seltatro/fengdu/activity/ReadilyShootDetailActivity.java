package com.seltatro.fengdu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.util.ScreenUtils;

/**
 * One readily-shoot post in full: author, time, place, title, text and every picture with its
 * description. The post comes as the serializable extra "readilyshoot" (the list's item); the
 * extra "shootTitle" is its title.
 */
public class ReadilyShootDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readily_shoot_detail_activity);
        findViewById(R.id.shoot_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        NewListItemDataClass.NewListInfo info =
                (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("readilyshoot");
        if (info == null) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra("shootTitle");
        ((TextView) findViewById(R.id.shoot_detail_title)).setText(TextUtils.isEmpty(title) ? info.shootTitle : title);
        ((TextView) findViewById(R.id.shoot_detail_nickname)).setText(info.nickname);
        ((TextView) findViewById(R.id.shoot_detail_time)).setText(
                (info.createTime == null ? "" : info.createTime) + (TextUtils.isEmpty(info.place) ? "" : "  " + info.place));
        ((TextView) findViewById(R.id.shoot_detail_content)).setText(info.content);
        ((TextView) findViewById(R.id.shoot_detail_counts)).setText(
                "赞 " + (TextUtils.isEmpty(info.priseCount) ? "0" : info.priseCount)
                        + "  评论 " + (TextUtils.isEmpty(info.replyCount) ? "0" : info.replyCount));
        if (!TextUtils.isEmpty(info.userImg)) {
            ImageLoader.getInstance().displayImage(info.userImg, (ImageView) findViewById(R.id.shoot_detail_avatar));
        }
        LinearLayout pictures = (LinearLayout) findViewById(R.id.shoot_detail_pictures);
        if (!TextUtils.isEmpty(info.imgs)) {
            String[] imgs = info.imgs.split(",");
            // Descriptions are joined with "фи" in the same order as the pictures.
            String[] descs = TextUtils.isEmpty(info.descs) ? new String[0] : info.descs.split("фи");
            int width = ScreenUtils.getScreenWidth(this);
            for (int i = 0; i < imgs.length; i++) {
                if (TextUtils.isEmpty(imgs[i])) {
                    continue;
                }
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pictures.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 3 / 4));
                ImageLoader.getInstance().displayImage(imgs[i], iv);
                if (i < descs.length && !TextUtils.isEmpty(descs[i])) {
                    TextView tv = new TextView(this);
                    tv.setText(descs[i]);
                    pictures.addView(tv);
                }
            }
        }
    }
}
