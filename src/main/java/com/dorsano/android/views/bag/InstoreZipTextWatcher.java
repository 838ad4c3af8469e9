/*
 * Keeps the zip clear icon and the search button in step with the zip text on each change.
 */
package com.dorsano.android.views.bag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InstoreZipTextWatcher implements TextWatcher{
	
	private InstoreView view;
	
	InstoreZipTextWatcher(InstoreView theView) {
		this.view = theView;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// Length 5 enables search and 1-4 or 6+ disable it; at 0 only the icon is hidden and the
		// button keeps its last state.
		view.zipClearIcon.setVisibility(View.VISIBLE);
		if(view.zipField.getText().length() == 0 ){
			view.zipClearIcon.setVisibility(View.INVISIBLE);
		}else if(view.zipField.getText().length() == 5 ){
			view.searchButton.setEnabled(true);
		}else{
			view.searchButton.setEnabled(false);
		}
	}
}
