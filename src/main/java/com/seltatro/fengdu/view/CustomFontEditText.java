/*
 * EditText that loads assets/fonts/font_founder.ttf in every constructor and applies it; if
 * loading fails, the exception is printed and the default typeface stays.
 */
package com.seltatro.fengdu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomFontEditText extends EditText{
	public CustomFontEditText(Context context) {
		super(context);
		initFont(context);
		
	}
	public CustomFontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFont(context);
		
	}
	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFont(context);
		
	}
	 private void initFont(Context context) { 
	        try {
				// A new Typeface is created from the asset for each instance.
				Typeface tf=Typeface.createFromAsset(context.getAssets(), "fonts/font_founder.ttf");
				this.setTypeface(tf);  
			} catch (Exception e) {
				e.printStackTrace();
			}  
	         
	}

}
