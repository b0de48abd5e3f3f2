/*
 * TextView whose constructors all apply the shared typeface held in
 * XinhualongApplication.TypeFaceFounder, so no font file is read per instance.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltatro.fengdu.application.XinhualongApplication;

public class CustomFontTextView extends TextView {
	private Context mContext;
    private Typeface typeface;
	
	public CustomFontTextView(Context context) {
		super(context);
		if (mContext == null) {
			mContext = context;
		}
		// Both fields are still null when a constructor runs, so the checks always assign; the
		// static field is used as it stands at construction time, null included.
		if (typeface == null) { typeface = XinhualongApplication.TypeFaceFounder; }
        this.setTypeface(typeface);
	}
	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (mContext == null) {
			mContext = context;
		}
		if (typeface == null) { typeface = XinhualongApplication.TypeFaceFounder; }
        this.setTypeface(typeface);
		
	}
	
	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (mContext == null) {
			mContext = context;
		}
		if (typeface == null) { typeface = XinhualongApplication.TypeFaceFounder; }
        this.setTypeface(typeface);	
	}

}
