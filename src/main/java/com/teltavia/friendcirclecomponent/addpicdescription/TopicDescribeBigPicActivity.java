/*
 * Shows the local pictures passed in through the Intent in a pager, with one shared text box below
 * it so the user can write a description for each picture, then returns the edited list. onCreate
 * reads the extras, removes a trailing "add" placeholder, sizes the layout, builds the pages in
 * getIntentParams and wires the clicks in initControls. The box holds the text of only one picture
 * at a time. mIndexStartDes is the 1-based number of the picture whose text is in the box, and
 * onPageSelected stores the box into that picture before loading the new one. setFinishReturn
 * stores the last text and returns the list with RESULT_OK.
 */
package com.teltavia.friendcirclecomponent.addpicdescription;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.teltavia.basecomponet.base.BaseActivity;
import com.teltavia.basecomponet.customview.XHLViewPager;
import com.teltavia.basecomponet.customview.topbar.CommonTopBar;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.adapter.ViewPagerAdapter;
import com.teltavia.friendcirclecomponent.bean.PictureOarameterDataClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：给图片加描述(话题进入)
 */
public class TopicDescribeBigPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Picture list from the Intent, with any trailing "add" entry removed; each item carries the
     * path and the description that is edited here.
     */
    private ArrayList<PictureOarameterDataClass> mPicUrls;
    /**
     * Holds the 0-based start index from the Intent at first; after each page selection it holds
     * the 1-based page number.
     */
    private int mIndexStart = 0;
    /**
     * One inflated page per picture, in list order, so a page index equals a list index.
     */
    private List<View> mAdvPics = new ArrayList<>();
    private ViewPagerAdapter mBigPicAdpter;
    private XHLViewPager mVpBigPic;
    private CommonTopBar topBar;
    private TextView tvitlelayout;
    private ScrollView scdescribe;
    private LinearLayout lldescribe;
    private LinearLayout lldescribeShow;
    /**
     * 1-based number of the picture that owns the box text. It starts at 1 because the box is
     * first filled from picture 0.
     */
    private int mIndexStartDes = 1;
    private EditText etdescribe;
    private Button btaddDescribel;
    private RelativeLayout rladdpicture;
    private Handler mHandler;
    private int screenHeight;
    private int topbarHeight;
    private String describeStr = "";
    private int topheight;//初始高度，外部传递过来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe_big_pic_topic);

        etdescribe = (EditText) findViewById(R.id.etdescribe);
        btaddDescribel = (Button) findViewById(R.id.btaddDescribel);
        lldescribeShow = (LinearLayout) findViewById(R.id.lldescribeShow);
        scdescribe = (ScrollView) findViewById(R.id.scdescribe);
        rladdpicture = (RelativeLayout) findViewById(R.id.rladdpicture);
        lldescribe = (LinearLayout) findViewById(R.id.lldescribe);
        topBar = (CommonTopBar) findViewById(R.id.topbar);
        tvitlelayout = (TextView) topBar.findViewById(R.id.tv_top_title);
        //监听返回按钮
        setOnClickById(R.id.more_rl);

        mIndexStart = getIntent().getIntExtra("indexStart", 0);
        mPicUrls = (ArrayList<PictureOarameterDataClass>) getIntent().getSerializableExtra("add_description_pic_list");
        // Finishes before any view setup when there is nothing to show.
        if (mPicUrls == null || mPicUrls.size() == 0) {
            finish();
            return;
        }
        // Defaults to 60 when the extra is absent.
        topheight = getIntent().getIntExtra("topheight", 60);

        if (mPicUrls.size() > 0) {
            // Drops the "add" placeholder tile; a list holding only that tile becomes empty and
            // builds no pages.
            if (mPicUrls.get(mPicUrls.size() - 1).picAddress.equals("add")) {
                mPicUrls.remove(mPicUrls.size() - 1);
            }
        }
        if (mPicUrls.size() > 0) {
            // Fills the box from picture 0 to match mIndexStartDes = 1, so the first page
            // selection writes this text back to picture 0 unchanged.
            etdescribe.setText(mPicUrls.get(0).describe);
        }

        if (mPicUrls.size() > 1) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) lldescribe.getLayoutParams(); //取控件当前的布局参数
            // With the default topheight of 60, the bottom margin is 60 * 3 / 2 = 90 px.
            linearParams.setMargins(0, 0, 0, topheight * 3 / 2);
            lldescribe.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            rladdpicture.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) lldescribe.getLayoutParams(); //取控件当前的布局参数
            linearParams.setMargins(0, 0, 0, 0);
            lldescribe.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            rladdpicture.setVisibility(View.GONE);
        }

        // Must run after the list is trimmed, because it builds one page per remaining picture.
        getIntentParams();

        initControls();
    }

    protected void initControls() {
        //得到当前类的handler
        mHandler = new Handler();
        btaddDescribel.setOnClickListener(this);
        etdescribe.setOnClickListener(this);

        // Defaults to 0 when absent, which makes the panel the full screen height.
        topbarHeight = getIntent().getIntExtra("topbarHeight", 0);
        screenHeight = ScreenUtils.getScreenHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lldescribeShow.getLayoutParams(); //取控件当前的布局参数

        // For example, a screen height of 1920 and a topbarHeight of 120 give 1920 - 180 = 1740.
        linearParams.height = (screenHeight - topbarHeight * 3 / 2);//大图展示布局高设置为可见区域高

        lldescribeShow.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        //使scrollview滑动到底部
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scdescribe.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void getIntentParams() {

        if (mPicUrls != null) {
            // mIndexStart is still 0-based here, hence the +1; for example, start 0 of 3 pictures
            // shows "1/3".
            tvitlelayout.setText((mIndexStart + 1) + "/" + mPicUrls.size());
        }

        mVpBigPic = (XHLViewPager) findViewById(R.id.viewpagerCompanyIntroduce);
        //页卡之间的间距

        mVpBigPic.setPageMargin(SizeUtils.dp2px(5));
        // This padding is in raw pixels, while the page margin above is converted from dp.
        mVpBigPic.setPadding(10, 0, 10, 0);
        for (int i = 0; i < mPicUrls.size(); i++) {
            View viewitem = View.inflate(this, R.layout.friend_big_pic_loading, null);
            ImageView ivBigPic_loading = (ImageView) viewitem.findViewById(R.id.iv_big_pic_loading);
            ProgressBar probar_big_pic_loading = (ProgressBar) viewitem.findViewById(R.id.probar_big_pic_loading);
            // The pictures are local files, so the loading indicator is hidden from the start.
            probar_big_pic_loading.setVisibility(View.GONE);
            mAdvPics.add(viewitem);

            //获得本地图片的路径地址
            String strpic = "file://" + mPicUrls.get(i).picAddress.replace("\\", "");
            if (!TextUtils.isEmpty(strpic)) {
                Glide.with(this).load(strpic).into(ivBigPic_loading);
            }
        }
        mBigPicAdpter = new ViewPagerAdapter(mAdvPics);
        mVpBigPic.setAdapter(mBigPicAdpter);
        //setCurrentItem，则调用了监听中的onpageselected函数。
        mVpBigPic.setOnPageChangeListener(new GuidePageChangeListener());
        // Selecting the start page fires onPageSelected, which saves the box text into the page
        // it belongs to.
        mVpBigPic.setCurrentItem(mIndexStart);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //点击文字描述滑动到底部
        if (id == R.id.etdescribe) {
            // ScrollView clamps the scroll, so screenHeight lands at the bottom whatever the
            // content height.
            scdescribe.scrollTo(0, screenHeight);//只要是点击事件，无论焦点在哪里，都滑动点底部
        } else if (id == R.id.btaddDescribel) {
            // mIndexStartDes is the 1-based current page, so used as a 0-based index it points to
            // the next page. For example, on page 1 of 3 it moves to index 1; on page 3 of 3 the
            // size equals 3 and the toast is shown.
            if (mPicUrls.size() > mIndexStartDes) {
                mVpBigPic.setCurrentItem(mIndexStartDes);
            } else {
                ToastUtils.showLong("已经是最后一张");
            }
        } else if (id == R.id.more_rl) {
            setFinishReturn();
        }
    }

    /**
     * 自定义view生成Bitmap
     *
     * @param v
     * @return
     */
    private Bitmap createBitmap(View v) {
        // The view must already be laid out, because Bitmap.createBitmap throws for a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    private void setFinishReturn() {
        // Index mIndexStartDes - 1 is the page shown now; the size check skips the save when the
        // list is empty.
        if (mPicUrls != null && mPicUrls.size() > mIndexStartDes - 1) {
            mPicUrls.get(mIndexStartDes - 1).describe = etdescribe.getText().toString();
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The whole list is returned, including the descriptions saved from the box.
        bundle.putSerializable("addedPicDesResult", mPicUrls);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 指引页面OnPageChangeListener,
     */

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Ignores any position beyond the end of the list.
            if (mPicUrls != null && mPicUrls.size() > pos) {
                //先保存上一页的文字描述，再加载当前页的文字描述
                if (mIndexStartDes > pos) {
                    // Going backward, for example from index 2 (mIndexStartDes 3) to pos 1, stores
                    // the box text into picture 2 and then loads picture 1.
                    mPicUrls.get(mIndexStartDes - 1).describe = etdescribe.getText().toString();

                    // A null or empty description clears the box, so the previous picture's text
                    // is not carried over.
                    if (mPicUrls.size() >= pos && !TextUtils.isEmpty(mPicUrls.get(pos).describe)) {
                        etdescribe.setText(mPicUrls.get(pos).describe);
                    } else {
                        etdescribe.setText("");
                    }
                } else {
                    // Going forward: the box text belongs to page mIndexStartDes - 1 and is stored
                    // there before loading pos.
                    mPicUrls.get(mIndexStartDes - 1).describe = etdescribe.getText().toString();
                    // Same as the backward case: an empty stored description clears the box.
                    if (mPicUrls.size() >= pos + 1 && !TextUtils.isEmpty(mPicUrls.get(pos).describe)) {
                        etdescribe.setText(mPicUrls.get(pos).describe);
                    } else {
                        etdescribe.setText("");
                    }
                }

                // Converts to 1-based; for example, pos 1 gives 2 and the title "2/3".
                mIndexStart = pos + 1;
                // Records which picture now owns the box text, for the next selection or for the
                // return.
                mIndexStartDes = mIndexStart;
                //设置标题
                tvitlelayout.setText((mIndexStart) + "/" + mPicUrls.size());
            }
        }

    }

}
