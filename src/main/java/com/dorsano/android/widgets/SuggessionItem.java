/*
 * Suggestion row: inflates the search_item layout into itself, shows a string in its keyword
 * TextView, and when that view is clicked passes the stored string to the registered
 * OnSuggestionSelectListener.
 */
package com.dorsano.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsano.android.R;

import unnamed.LogLevel;

public class SuggessionItem extends LinearLayout implements View.OnClickListener {

	private TextView keywordView;
	private OnSuggestionSelectListener selectListener;
	private String text;

	public SuggessionItem(Context context) {
		super(context);
		 LayoutInflater inflater = 
		            (LayoutInflater) getContext().getSystemService
		             (Context.LAYOUT_INFLATER_SERVICE);
		 
		    inflater.inflate(R.layout.search_item, this);
		    keywordView = (TextView) findViewById(R.id.keywordName);
		    keywordView.setClickable(true);
		    keywordView.setOnClickListener(this);
		    // The tag marks the keyword view so onClick can tell it apart from other clicked
		    // views.
		    keywordView.setTag("key");
	}

	/**
	 * The text is kept in a field so the listener receives exactly what was set; before the first
	 * call it would receive null.
	 */
	public void setdata(String data){
		keywordView.setText(data);
		text= data;
	}

	@Override
	public void onClick(View v) {
		if(v instanceof TextView){
			if("key".equalsIgnoreCase((String) ((TextView)v).getTag())){
				String message = "seletecd "+text;
				LogLevel.DEBUG.ordinal();
				if(selectListener != null){
					selectListener.onSelect(text);
				}
			}
		}
		
	}

	public void setOnSelectListner(OnSuggestionSelectListener listner) {
		selectListener = listner;
	}

}
