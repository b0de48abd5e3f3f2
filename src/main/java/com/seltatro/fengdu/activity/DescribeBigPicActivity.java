package com.seltatro.fengdu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a description for each picture of a post. Extras: "imagelist" (local paths, the "add"
 * cell skipped) and "imgDescs" (the descriptions so far). Done hands back "describeStr": the
 * descriptions in picture order joined by "фи", the separator ReleaseMessageActivity splits on.
 */
public class DescribeBigPicActivity extends BaseActivity {
    private final List<EditText> inputs = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.describe_big_pic_activity);
        LinearLayout container = (LinearLayout) findViewById(R.id.describe_pictures);
        ArrayList<String> images = getIntent().getStringArrayListExtra("imagelist");
        ArrayList<String> descs = getIntent().getStringArrayListExtra("imgDescs");
        int width = ScreenUtils.getScreenWidth(this);
        int index = 0;
        if (images != null) {
            for (String path : images) {
                if (TextUtils.isEmpty(path) || "add".equals(path)) {
                    continue;
                }
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2));
                ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, iv);
                EditText et = new EditText(this);
                et.setHint("添加图片描述");
                if (descs != null && index < descs.size()) {
                    et.setText(descs.get(index));
                }
                container.addView(et);
                inputs.add(et);
                index++;
            }
        }
        ((TextView) findViewById(R.id.describe_title)).setText("图片描述");
        findViewById(R.id.describe_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.describe_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder describeStr = new StringBuilder();
                for (int i = 0; i < inputs.size(); i++) {
                    if (i > 0) {
                        describeStr.append("фи");
                    }
                    describeStr.append(inputs.get(i).getText().toString().trim());
                }
                Intent result = new Intent();
                result.putExtra("describeStr", describeStr.toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
