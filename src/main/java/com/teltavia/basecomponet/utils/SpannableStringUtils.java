/*
 * Wraps one SpannableString that is made in setBaseStr. Each colour call adds a span to it, by
 * index range or by substring, and returns the same builder. setSpan finally gives the text to a
 * view.
 */
package com.teltavia.basecomponet.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 给文字的一部分着色: SpannableStringUtils.setBaseStr(text).setTvForegroundColor(color, ...).setSpan(tv)
 */
public class SpannableStringUtils {

    private final SpannableString spannable;

    private SpannableStringUtils(String baseStr) {
        // A null text becomes empty, so every later range clips to nothing.
        spannable = new SpannableString(baseStr == null ? "" : baseStr);
    }

    public static SpannableStringUtils setBaseStr(String baseStr) {
        return new SpannableStringUtils(baseStr);
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive), clipped to the text.
     */
    public SpannableStringUtils setTvForegroundColor(int color, int start, int end) {
        int length = spannable.length();
        // Clipping example: for length 5, start -2 and end 9 give s 0 and e 5, while start 4 and
        // end 2 give e 4, an empty range that is skipped.
        int s = Math.max(0, Math.min(start, length));
        int e = Math.max(s, Math.min(end, length));
        if (e > s) {
            // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge.
            spannable.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Colours the first occurrence of subStr; nothing when it is not in the text.
     */
    public SpannableStringUtils setTvForegroundColor(int color, String subStr) {
        if (subStr == null || subStr.isEmpty()) {
            return this;
        }
        int start = spannable.toString().indexOf(subStr);
        if (start >= 0) {
            setTvForegroundColor(color, start, start + subStr.length());
        }
        return this;
    }

    public void setSpan(TextView textView) {
        if (textView != null) {
            textView.setText(spannable);
        }
    }
}
