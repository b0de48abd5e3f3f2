/*
 * Shows praise records as comma-separated clickable nicknames, each span reporting its record
 * through OnDianZanCallBack, styled from optional XML attributes. initData reads the colour
 * attributes and then adds the single TextViewSpinnerView child; setTopNameAndContentData applies
 * showMaxLines, switches the child to its "..." shortening mode, and sets the text built by
 * addClickPart. Missing nicknames become "" through nameOf everywhere, so the joined text and
 * every span offset agree.
 */
package com.teltavia.friendcirclecomponent.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.bean.PraisesAndCommentDatasInfo;

import java.util.ArrayList;

public class FindTopNameAndContentView extends LinearLayout {

    /**
     * Field initialisers run before initData, so these two values are the fallbacks when the XML
     * attributes are absent; showTextColor starts as the app theme colour.
     */
    private int showTextColor = ColorUtils.getColor(R.color.app_theme_color);
    private int textViewClickBg = Color.parseColor("#AAAAAA");
    private TextViewSpinnerView textView;
    private ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass;
    private Context context;
    private OnDianZanCallBack onDianZanCallBack;
    /**
     * Used on the next setTopNameAndContentData call, so set it first; 0 or less skips the line
     * cap and does not hand the list to the child.
     */
    private int showMaxLines = 3;


    public FindTopNameAndContentView(Context context) {
        super(context);
        initData(context, null);
    }

    public FindTopNameAndContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public FindTopNameAndContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    public int getShowMaxLines() {
        return showMaxLines;
    }

    public void setShowMaxLines(int showMaxLines) {
        this.showMaxLines = showMaxLines;
    }

    public void setTextViewClickBg(int textViewClickBg) {
        this.textViewClickBg = textViewClickBg;
    }

    public void setShowTextColor(int showTextColor) {
        this.showTextColor = showTextColor;
    }

    private void initData(Context context, AttributeSet attrs) {
        this.context = context;

        // 属性获取
        if (attrs != null) {
            // Read before getTextView so that the child's base text colour already reflects the
            // attribute.
            @SuppressLint("CustomViewStyleable") TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.FindTopNameAndContentView, 0, 0);

            showTextColor = typedArray.getColor(R.styleable.FindTopNameAndContentView_friend_attr_topic_text_color, showTextColor);
            textViewClickBg = typedArray.getColor(R.styleable.FindTopNameAndContentView_friend_attr_topic_click_text_color, textViewClickBg);

            //释放获取的TypedArray
            typedArray.recycle();
        }
        textView = getTextView(context);
    }

    /**
     * A null or empty list stores the fields but keeps the current text.
     */
    public void setTopNameAndContentData(ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass, OnDianZanCallBack callBack) {
        this.mDianZanViewDataClass = mDianZanViewDataClass;

        this.onDianZanCallBack = callBack;
        if (mDianZanViewDataClass != null && mDianZanViewDataClass.size() > 0) {
            if (textView == null) {
                textView = getTextView(context);
            }
            if (showMaxLines > 0) {
                // setMaxLines limits the TextView's height, while setTvMaxLines enables the
                // child's own shortening in onDraw, which also needs the list for its
                // nickname-boundary cut.
                this.textView.setMaxLines(showMaxLines);
                this.textView.setTvMaxLines(showMaxLines);
                this.textView.setmDianZanViewDataClass(mDianZanViewDataClass);
            }

            // Always off here, so when the child shortens the text it ends with "..." instead of a
            // count suffix.
            this.textView.setHaveShowMore(false);

            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(addClickPart(context, textView, mDianZanViewDataClass),
                    TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 设置点赞处理
     */
    private SpannableStringBuilder addClickPart(Context context, TextView textView,
                                                final ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass) {
        ImageSpan imgSpan = new ImageSpan(context, R.drawable.icon_iszan);
        // The built text begins with this single space, which shifts every name offset below by 1.
        SpannableString spannableString2 = new SpannableString(" ");
        spannableString2.setSpan(null, 0, spannableString2.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(spannableString2);

        if (mDianZanViewDataClass != null && mDianZanViewDataClass.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mDianZanViewDataClass.size(); i++) {
                // Null nicknames are shown as empty names.
                sb.append(nameOf(mDianZanViewDataClass.get(i)) + ", ");
            }
            // Removes the separator after the last name; ", " is always appended last, so
            // lastIndexOf finds it.
            String joinedNames = sb.substring(0, sb.lastIndexOf(", "));
            ssb.append(joinedNames);
            //用来控制单个的起始字符串
            int nameStart = 0;
            for (int i = 0; i < mDianZanViewDataClass.size(); i++) {
                final PraisesAndCommentDatasInfo mDianZanViewDataClassInfo = mDianZanViewDataClass.get(i);
                final String name = nameOf(mDianZanViewDataClassInfo);
                int nameIndex = joinedNames.indexOf(name);

                int prefixLength = spannableString2.length();
                // Example with a null first nickname and Bo: the text is " , Bo"; the first span
                // is the empty range [1,1), and the second starts at 1 + 0 + 1 + 1 = 3, covering
                // Bo at [3,5).
                if (i < 1) {
                    nameStart = nameStart + prefixLength;
                } else {
                    nameStart = nameStart + nameOf(mDianZanViewDataClass.get(i - 1)).length() + spannableString2.length() + 1;
                }
                final int spanStart = nameStart;
                final int spanEnd = name.length() + spanStart;
                final int finalI = i;
                // Each span keeps its index and looks the record up in this call's list when
                // tapped.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        textView.setHighlightColor(Color.BLACK);
                        //按照自己所需要的形式来进行点击处理
                        if (onDianZanCallBack != null) {
                            onDianZanCallBack.dianZanCallBack(
                                    mDianZanViewDataClass.get(finalI)
                            );
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(showTextColor);
                        textView.setHighlightColor(textViewClickBg);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();

                    }
                }, spanStart, spanEnd, 0);
            }

        }

        return ssb;
    }

    /**
     * Maps null to "" without changing the record, so the joined text and every offset use the
     * same length for each name.
     */
    private static String nameOf(PraisesAndCommentDatasInfo info) {
        return info.nickName == null ? "" : info.nickName;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only the colour is set, so the child keeps default size and spacing; each call adds another
     * child, and initData makes the only call unless textView is null.
     */
    private TextViewSpinnerView getTextView(Context context) {

        textView = new TextViewSpinnerView(context);
        textView.setTextColor(showTextColor);


        addView(textView);
        return textView;
    }

    public interface OnDianZanCallBack {
        void dianZanCallBack(PraisesAndCommentDatasInfo mDianZanViewDataClass);
    }
}
