/*
 * Click handler that flips the CheckBox it was built with, so any view it is set on toggles that
 * box; toggle also fires the box's own checked-change listener, if one is set.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

/**
 * @category Listener
 */
public final class CheckBoxClickListener implements OnClickListener 
{
	private CheckBox checkBox;
	
	/**
	 * @param checkBox 
	 * 
	 */
	public CheckBoxClickListener(CheckBox checkBox) 
	{
		this.checkBox = checkBox;		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) 
	{
		checkBox.toggle();
	}
}
