/*
 * Search screen with an autocomplete field whose SuggestionAdapter also fills the results list.
 * Typing goes through SearchTextWatcher, and suggestion picks go through SearchSuggestionListener.
 * A submit from the keyboard action or the search button sends a whole-number query to
 * ProductDetailsView as a styleId and any other text to ProductListView as a keyword, then
 * finishes. The "from" extra is normalised once in onCreate and passed on to whichever screen
 * opens next.
 */
package com.dorsano.android.views.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.widgets.SuggestionAdapter;

import unnamed.AppSession;
import unnamed.LogLevel;

public class SearchView extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {

	Button search;
	String auto_comp_query;
	String from;
	private SuggestionAdapter suggestAdapter;
	private AutoCompleteTextView auto_comp;
	private LinearLayout noResultLayout;
	private TextView noResultText;
	private ListView resultslist;
	ImageView cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		super.onCreate(savedInstanceState);
		auto_comp = (AutoCompleteTextView) findViewById(R.id.search_search_bar);
		auto_comp.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(getCurrentFocus(), 0);
		noResultText = (TextView) findViewById(R.id.search_no_result_txt);
		noResultLayout = (LinearLayout) findViewById(R.id.search_no_result_layout);
		resultslist = (ListView) findViewById(R.id.lvSearch);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			from = bundle.getString("from");
		// Both "yourLook" and "yourstyle" become "yourstyle" before being passed on as the next
		// screen's "from" extra; other values pass through unchanged.
		if (from != null ) {
			if(from.equals("yourLook") || from.equals("yourstyle")){
				from = "yourstyle";
			}
		}
		auto_comp.setOnEditorActionListener(this);
		search = (Button) findViewById(R.id.search_button);
		search.setClickable(false);
		cancel = (ImageView) findViewById(R.id.search_clear_icon);
		cancel.setVisibility(View.GONE);
		cancel.setOnClickListener(this);
		// One adapter instance backs both the dropdown and the results list, so both show the same
		// suggestions. It is also given the no-result layout and text.
		suggestAdapter = new SuggestionAdapter("searchView",null,noResultLayout,noResultText,this,new SearchSuggestionListener(this));
		// AutoCompleteTextView treats a threshold of 0 or less as 1, so filtering starts with the
		// first typed character.
		auto_comp.setThreshold(0);
		auto_comp.setAdapter(this.suggestAdapter);
		auto_comp.addTextChangedListener(new SearchTextWatcher(this));
		resultslist.setAdapter(this.suggestAdapter);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(search)) {
			// numeric queries are style ids, anything else is a keyword search
			try {
				LogLevel.DEBUG.ordinal();
				// parseInt works as a test. "12345" opens product details with styleId "12345",
				// while "boots" throws NumberFormatException and becomes a keyword search. Digit
				// strings beyond int range, such as "99999999999", and a null query also throw and
				// so go to the keyword branch.
				Integer.parseInt(auto_comp_query);
				Intent product = new Intent(this, ProductDetailsView.class);
				product.putExtra("from", from);
				product.putExtra("origin", "search");
				product.putExtra("styleId", auto_comp_query);
				startActivity(product);
			} catch (NumberFormatException e) {
				LogLevel.DEBUG.ordinal();
				Intent product = new Intent(this, ProductListView.class);
				product.putExtra("origin", "search");
				product.putExtra("from", from);
				product.putExtra("keyword", auto_comp_query);
				startActivity(product);
			}
			// Finishing takes the search screen off the back stack, so back from the opened screen
			// skips it.
			finish();
		}
		
		// This is a separate check, not an else. A cancel tap only empties the field.
		if(v.equals(cancel)){
			auto_comp.setText("");
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		LogLevel.DEBUG.ordinal();
		// This local shadows the field. onEditorAction works from the view's text and leaves
		// auto_comp_query untouched.
		String auto_comp_query = v.getText().toString();
		// Empty text launches nothing and the screen stays open.
		if (auto_comp_query != null && auto_comp_query.length() > 0){
			try {
				LogLevel.DEBUG.ordinal();
				Integer.parseInt(auto_comp_query);
				Intent product = new Intent(this, ProductDetailsView.class);
				product.putExtra("from", from);
				product.putExtra("origin", "search");
				product.putExtra("styleId", v.getText().toString());
				startActivity(product);
			} catch (NumberFormatException e) {
				LogLevel.DEBUG.ordinal();
				Intent product = new Intent(this, ProductListView.class);
				product.putExtra("origin", "search");
				product.putExtra("from", from);
				product.putExtra("keyword", v.getText().toString());
				startActivity(product);
			}
			finish();
		}
		// Returning true consumes every editor action, empty ones included.
		return true;
	}
	
	@Override
	protected void onResume() {
		// When the session's exiting flag is set, for example by ShopHomeView's back key, this
		// screen finishes on resume so the stack unwinds.
		if (AppSession.getInstance().isExiting()) {
			finish();
		}
		super.onResume();
	}

}
