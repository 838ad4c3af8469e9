/*
 * Callback that SuggessionItem calls with its stored text when clicked.
 */
package com.dorsano.android.widgets;

public interface OnSuggestionSelectListener {
	
	public void onSelect(String data);

}
