/*
 * Shows the zip clear icon when the zip field is tapped while holding text; an empty field leaves
 * the icon as it was.
 */
package com.dorsano.android.views.bag;

import android.view.View;

final class InstoreZipClickListener implements View.OnClickListener{

	private InstoreView view;
	
	InstoreZipClickListener(InstoreView theView) {
		this.view = theView;
	}
	
	@Override
	public final void onClick(View v) {
		if(view.zipField.getText().length() != 0){
			view.zipClearIcon.setVisibility(View.VISIBLE);
		}
	}
}
