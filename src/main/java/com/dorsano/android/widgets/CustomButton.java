/*
 * Button that, when inflated with attributes, reads a font name from the first TextViewPlus styled
 * attribute and applies the matching typeface from the AppSession singleton: bold, regular, or the
 * default one for any other name. The code-only constructor applies nothing.
 */
package com.dorsano.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import unnamed.AppSession;
import unnamed.StyleAttributes;

/**
 * This customized button allows the developer to load a defined font.
 */
public class CustomButton extends Button {

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface(context, attrs);
	}

	/**
	 * With no font attribute fontName is null, no branch runs and the typeface inherited from
	 * Button stays; recycle must still run to release the TypedArray.
	 */
	private void applyTypeface(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleAttributes.TextViewPlus);
		String fontName = a.getString(0);
		if (fontName != null && fontName.equals("interstate_bold.ttf")) {
			setTypeface(AppSession.getInstance().getBoldTypeface());
		} else if (fontName != null && fontName.equals("interstate_regular.ttf")) {
			setTypeface(AppSession.getInstance().getRegularTypeface());
		} else if(fontName != null){
			setTypeface(AppSession.getInstance().getDefaultTypeface());
		}
		a.recycle();
	}
}
