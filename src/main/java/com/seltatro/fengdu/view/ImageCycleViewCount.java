/*
 * Reuses ImageCycleView's cycling and only turns on its count flag at construction. The screen
 * then hands over image URLs and a listener through the two-argument setImageResources.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/** The banner of a scenery page: like {@link ImageCycleView}, with "2/5" in the corner and no titles. */
public class ImageCycleViewCount extends ImageCycleView {

    /** The screen's part: loading a picture into its view and reacting to a tap. */
    public interface ImageCycleViewListener extends ImageCycleView.ImageCycleViewListener {
    }

    public ImageCycleViewCount(Context context) {
        this(context, null);
    }

    public ImageCycleViewCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field is set after super(...) returns, so the superclass constructor runs with its
        // default value.
        mShowCount = true;
    }

    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
        // Delegates to the superclass's three-argument overload with null as the middle argument.
        setImageResources(imageUrlList, null, imageCycleViewListener);
    }
}
