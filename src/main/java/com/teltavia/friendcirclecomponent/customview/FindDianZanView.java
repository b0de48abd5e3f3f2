/*
 * Shows praise records as one comma-separated run of nicknames, each name its own clickable span
 * that reports its record through OnDianZanCallBack. The constructors add a single
 * TextViewSpinnerView child; setDianData stores the list and callback, sets that child's line
 * limit and shortening mode, hands it the same list, and sets the spanned text built by
 * addClickPart.
 */
package com.teltavia.friendcirclecomponent.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.teltavia.friendcirclecomponent.R;
import com.teltavia.friendcirclecomponent.bean.PraisesAndCommentDatasInfo;

import java.util.ArrayList;

public class FindDianZanView extends LinearLayout {

    /**
     * Read each time a name span is drawn, so a later setShowTextColor recolours the names, while
     * the child's base text colour is taken from it only once, when getTextView runs in the
     * constructor.
     */
    private int showTextColor = 0xff999999;
    private int textViewClickBg = 0xffaaaaaa;
    private int showPraiseIcon = R.drawable.icon_iszanay;
    private TextViewSpinnerView textView;
    private ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass;
    private Context context;
    private OnDianZanCallBack onDianZanCallBack;


    public FindDianZanView(Context context) {
        super(context);
        initData(context);
    }

    public FindDianZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public FindDianZanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public void setTextViewClickBg(int textViewClickBg) {
        this.textViewClickBg = textViewClickBg;
    }

    public void setShowTextColor(int showTextColor) {
        this.showTextColor = showTextColor;
    }

    private void initData(Context context) {
        this.context = context;
        textView = getTextView(context);
    }

    /**
     * A null or empty list stores the fields but keeps the text already shown. With
     * isHaveShowAllText the child is capped at two lines; otherwise show-more is switched off and
     * the child's own limit stays as it was, 0 on a fresh child, so it shortens nothing.
     */
    public void setDianData(boolean isHaveShowAllText, int showPraiseIcon, ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass, OnDianZanCallBack callBack) {
        this.mDianZanViewDataClass = mDianZanViewDataClass;
        this.onDianZanCallBack = callBack;
        this.showPraiseIcon = showPraiseIcon;
        if (mDianZanViewDataClass != null && mDianZanViewDataClass.size() > 0) {
            if (textView == null) {
                textView = getTextView(context);
            }
            if (isHaveShowAllText) {
                this.textView.setTvMaxLines(2);
                textView.setMaxLines(2);
            } else {
                this.textView.setHaveShowMore(false);
            }
            this.textView.setmDianZanViewDataClass(mDianZanViewDataClass);
            // LinkMovementMethod delivers taps to the ClickableSpan objects; without it the names
            // are drawn but never call back.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(addClickPart(context, isHaveShowAllText, textView, mDianZanViewDataClass),
                    TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 设置点赞处理
     */
    private SpannableStringBuilder addClickPart(Context context, boolean isHaveShowAllText, TextView textView,
                                                final ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass) {

        // The built text begins with this one space, so every name offset below is shifted by 1.
        SpannableString spannableString2 = new SpannableString(" ");
        spannableString2.setSpan(null, 0, spannableString2.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(spannableString2);

        if (mDianZanViewDataClass != null && mDianZanViewDataClass.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mDianZanViewDataClass.size(); i++) {
                // ObjectUtils.isEmpty treats null and "" alike; writing "" back into the record
                // keeps the offset arithmetic and the child's length estimate working on an empty
                // name rather than null.
                if (ObjectUtils.isEmpty(mDianZanViewDataClass.get(i).nickName)) {
                    mDianZanViewDataClass.get(i).nickName = "";
                }
                sb.append(mDianZanViewDataClass.get(i).nickName + ", ");
            }
            // Cuts off the separator after the last name, so "Ann, Bo, " becomes "Ann, Bo".
            String joinedNames = sb.substring(0, sb.lastIndexOf(", "));
            ssb.append(joinedNames);
            //用来控制单个的起始字符串
            int nameStart = 0;
            for (int i = 0; i < mDianZanViewDataClass.size(); i++) {
                final PraisesAndCommentDatasInfo mDianZanViewDataClassInfo = mDianZanViewDataClass.get(i);
                final String name = mDianZanViewDataClassInfo.nickName;
                int nameIndex = joinedNames.indexOf(name);

                int prefixLength = spannableString2.length();
                // For the text " Ann, Bo" the first name starts at 1, after the space; each later
                // start adds the previous name's length plus 2 for ", ", giving spans [1,4) and
                // [6,8).
                if (i < 1) {
                    nameStart = nameStart + prefixLength;
                } else {
                    nameStart = nameStart + mDianZanViewDataClass.get(i - 1).nickName.length() + spannableString2.length() + 1;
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
                        textView.setHighlightColor(Color.BLACK);
                        textView.setHighlightColor(textViewClickBg);
                        ds.setColor(showTextColor);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();

                    }
                }, spanStart, spanEnd, 0);
            }

        }

        return ssb;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every call adds another child; the constructors call it once and setDianData only when
     * textView is null. Size 15 is in scaled pixels, and line spacing adds 10 px at multiplier 1.
     */
    private TextViewSpinnerView getTextView(Context context) {

        textView = new TextViewSpinnerView(context);
        textView.setTextColor(showTextColor);
        textView.setTextSize(15);
        textView.setIncludeFontPadding(false);
        textView.setLineSpacing(10, 1);


        addView(textView);
        return textView;
    }

    public interface OnDianZanCallBack {
        void dianZanCallBack(PraisesAndCommentDatasInfo mDianZanViewDataClass);
    }
}
