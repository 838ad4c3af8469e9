/*
 * CheckedTextView variant that applies a font when built from a layout: the constructors taking an
 * AttributeSet read the first TextViewPlus attribute and pick the bold, regular or default
 * typeface held by AppSession.
 */
package com.dorsano.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import unnamed.AppSession;
import unnamed.StyleAttributes;

public class CustomCheckedTextView extends CheckedTextView {

	/**
	 * Created from code, no attributes exist, so the widget keeps its standard typeface.
	 */
	public CustomCheckedTextView(Context context) {
		super(context);
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context, attrs);
	}

	public CustomCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface(context, attrs);
	}

	private void applyTypeface(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleAttributes.TextViewPlus);
		String fontName = a.getString(0);
		if (fontName != null && fontName.equals("interstate_bold.ttf")) {
			setTypeface(AppSession.getInstance().getBoldTypeface());
		} else if (fontName != null && fontName.equals("interstate_regular.ttf")) {
			setTypeface(AppSession.getInstance().getRegularTypeface());
		}else if(fontName != null){
			setTypeface(AppSession.getInstance().getDefaultTypeface());
		}
		// Recycling returns the TypedArray for reuse and runs whichever branch was taken.
		a.recycle();
	}
}
