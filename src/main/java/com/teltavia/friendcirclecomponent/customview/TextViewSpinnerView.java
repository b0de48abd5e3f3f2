/*
 * Text view that, given a positive line limit through setTvMaxLines, checks after each draw
 * whether its text runs past that many lines and, if so, sets a shortened copy, which starts
 * another layout and draw. With a praise list it cuts at a nickname boundary estimated from
 * nickname lengths and appends a count suffix or "..." according to haveShowMore; without one it
 * cuts characters and appends "....".
 */
package com.teltavia.friendcirclecomponent.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.teltavia.friendcirclecomponent.bean.PraisesAndCommentDatasInfo;

import java.util.ArrayList;

public class TextViewSpinnerView extends AppCompatTextView {


    private float mMinTextSize = 8.0F, mMaxTextSize;
    private Paint mTextPaint;
    /**
     * 0 turns shortening off; any positive value is the number of lines kept.
     */
    private int maxLines = 0;
    private ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass;
    /**
     * true picks the count suffix in onDraw and false the "..." ending; the views in this package
     * only ever set it to false.
     */
    private boolean haveShowMore = true;

    public TextViewSpinnerView(Context context) {
        super(context);
        initialise();


    }

    public TextViewSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    public TextViewSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialise();
    }

    public void setHaveShowMore(boolean haveShowMore) {
        this.haveShowMore = haveShowMore;
    }

    public void setmDianZanViewDataClass(ArrayList<PraisesAndCommentDatasInfo> mDianZanViewDataClass) {
        this.mDianZanViewDataClass = mDianZanViewDataClass;
    }

    public void setTvMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    private void refitText(String text, int textWidth) {
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxLines > 0) {
            CharSequence text = getText();
            int lineEndIndex;
            // lineEndIndex is the offset where kept text ends: the visible end of the last allowed
            // line when the layout has more lines, otherwise the end of the final line, which
            // normally equals the text length so nothing is cut.
            if (maxLines < getLayout().getLineCount()) {
                lineEndIndex = getLayout().getLineVisibleEnd(maxLines - 1);
            } else {
                lineEndIndex = getLayout().getLineEnd(getLayout().getLineCount() - 1);
            }
            if (text.length() > lineEndIndex) {

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                if (mDianZanViewDataClass != null && mDianZanViewDataClass.size() > 0) {
                    if (haveShowMore) {
                        // Example with lineEndIndex 14 and names Ann then Bo: "Ann, " gives 0 + 5
                        // + 8 = 13, below 14, so 5 is counted; "Bo, " gives 5 + 4 + 8 = 17, so the
                        // cut moves to 5. If no name trips the check the layout offset stays; the
                        // suffix counts the whole list.
                        int jisuaLen = 0;
                        for (int i = 0; i < mDianZanViewDataClass.size(); i++) {
                            String nickName = mDianZanViewDataClass.get(i).nickName + ", ";
                            //8  为后缀 等N人觉得很赞 预留的长度
                            if ((jisuaLen + nickName.length() + 8) >= lineEndIndex) {
                                lineEndIndex = jisuaLen;
                                break;
                            }
                            jisuaLen += nickName.length();
                        }
                        int size = mDianZanViewDataClass.size();

                        ssb.append(text.subSequence(0, lineEndIndex)).append("等" + size + "人觉得很赞");
                    } else {
                        // Same walk, reserving the 3 characters of "..." instead of 8.
                        int jisuaLen = 0;
                        for (int i = 0; i < mDianZanViewDataClass.size(); i++) {
                            String nickName = mDianZanViewDataClass.get(i).nickName + ", ";
                            if ((jisuaLen + nickName.length() + "...".length()) >= lineEndIndex) {
                                lineEndIndex = jisuaLen;
                                break;
                            }
                            jisuaLen += nickName.length();
                        }
                        ssb.append(text.subSequence(0, lineEndIndex)).append("...");
                    }
                } else {
                    // With no praise list the text is cut 4 characters early to make room for
                    // "....", never going below the start of the text.
                    ssb.append(text.subSequence(0, Math.max(0, lineEndIndex - 4))).append("....");
                }
                refitText(ssb.toString(), this.getHeight());
                // SpannableStringBuilder.append copies spans from the kept prefix, so names left
                // in view stay clickable.
                setText(ssb);
            }
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        refitText(text.toString(), this.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h != oldh) {
            refitText(this.getText().toString(), h);
        }
    }

    /**
     * Divides by the font scale density: 30 px at scaledDensity 3 gives 10.
     */
    public static float px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }

    /**
     * Runs in the constructor, so mMaxTextSize records the size before any owner calls
     * setTextSize, as FindDianZanView does with 15.
     */
    private void initialise() {
        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
        mMaxTextSize = this.getTextSize();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
