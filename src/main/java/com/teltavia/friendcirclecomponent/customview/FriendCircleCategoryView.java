/*
 * A text view that displays a category name; the only thing it adds to AppCompatTextView is a
 * setter that accepts null.
 */
package com.teltavia.friendcirclecomponent.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The dynamic-category selector above the moments list (FriendCircleFragment): shows the name of
 * the chosen category; a tap opens the category popup.
 */
public class FriendCircleCategoryView extends AppCompatTextView {

    public FriendCircleCategoryView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout file, with attrs taken from the XML tag.
     */
    public FriendCircleCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendCircleCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the chosen category's name; null shows nothing. */
    public void setName(String name) {
        setText(name == null ? "" : name);
    }
}
