package com.dorsano.android.views.shop;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiRequest;
import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.IdentifiedList;

/**
 * 
 * Shows the reviews of a product as a list.
 * 
 * 
 */
public class ProductReviewView extends ListActivity {

	/**
	 * Number of review pages, 0 until the first answer. The current page, 1-based, must stay in
	 * step with the 20 results per request, since showReviews scrolls to (page - 1) * 20.
	 */
	int pageCount;
	int page;
	long totalReviews;
	LinearLayout loadingLayout;
	List reviews;
	IdentifiedList reviewResponse;
	TextView reviewCountView;
	TextView noDataView;
	private String source;

	private ReviewListAdapter adapter;
	/**
	 * Style id of the product, passed to the review request.
	 */
	private String styleId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_main);
		reviewCountView = (TextView) findViewById(R.id.review_txt_noofreviews);
		noDataView = (TextView) findViewById(R.id.product_review_txt_nodata);
		loadingLayout = (LinearLayout) findViewById(R.id.product_review_loading_dialog);
		styleId = getIntent().getStringExtra("StyleId");
		page = 1;
		
		// screen this activity was opened from
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			source = bundle.getString("from");
		}
		
		// The source is never null after this, so the menu and search key always get a value.
		if(source == null) {
			// default to shop
			source = "shop";
		}
		
		loadReviews();
		
	}

	/**
	 * Loads the current page of reviews on a background thread
	 */
	final void loadReviews() {
		Map<String, String> params = new HashMap<String, String>();
		// Page size. Changing it means also changing the 20 in showReviews and ReviewListAdapter.
		params.put("results", String.valueOf(20));
		params.put("page", String.valueOf(page));
		ApiRequest request = new ApiRequest();
		ProductReviewHandler requestHandler = new ProductReviewHandler(this);
		request.setStyleId(styleId);
		request.setParams(params);
		request.setHandler(requestHandler);
		// The request runs off the UI thread. ProductReviewHandler gets this activity to report
		// back to.
		new Thread(request).start();
	}

	/**
	 * Method to display list of reviews for the product
	 */
	public final void showReviews() {

		// update adapter
		ListView lv = getListView();
		// The adapter is created once. Later pages only notify it so the list keeps its rows.
		if (adapter == null) {
			adapter = new NonSelectableReviewAdapter(this);
			lv.setAdapter(adapter);
			// A transparent selector hides the highlight when a row is touched.
			lv.setSelector(android.R.color.transparent);
		} else {
			adapter.notifyDataSetChanged();
		}
		final LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.product_review_loading_dialog);
		// Scrolls to the first row of the newest page, e.g. page 3 gives position 40.
		lv.setSelection((page - 1) * 20);
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs each time the menu opens, so it is cleared first to avoid duplicate items.
		menu.clear();
		if(source != null) {
			// "yourLook" and "yourstyle" share one menu.
			if(source.equals("yourLook") || source.equals("yourstyle"))
				AppUtils.setupMenu(this,menu,"yourstyle");
			else
				AppUtils.setupMenu(this, menu, source);
		} else {
			AppUtils.setupMenu(this, menu, "shop");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	/**
	 * Hands the selected menu item to the shared menu handler.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		AppUtils.handleMenuItem(this, item);
		// Always reports the item as handled.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			Intent i = new Intent(this, SearchView.class);
			i.putExtra("from", source);
			startActivity(i);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onResume() {
		// Closes this screen when the app is exiting. super.onResume is still required or the
		// platform throws.
		if (AppSession.getInstance().isExiting()) {
			finish();
		}
		super.onResume();
	}
}
