/*
 * Barcode scanner screen built on the capture activity. The options menu hooks return true and add
 * no items, and showHelpOnFirstLaunch returns true. After a decode, handleDecode freezes the
 * scanned frame, sets the status text and hides the extra controls, then passes the result to
 * ScanResultRunnable half a second later.
 */
package com.dorsano.android.views.shop;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.ViewfinderView;
import com.dorsano.android.R;

import unnamed.BaseResultAdapter;

/**
 * Barcode scanner screen of the shop section.
 * 
 * 
 */
public class ScanView extends CaptureActivity {

	/**
	 * These menu hooks return true and add nothing, so the capture screen offers no menu items and
	 * no selection does anything.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return true;
	}

	@Override
	protected final boolean showHelpOnFirstLaunch() {
		return true;
	}

	@Override
	protected final void handleDecode(Result result, BaseResultAdapter adapter, Bitmap barcode) {
		// The viewfinder gets the decoded bitmap before the runnable is queued, so the frozen
		// frame is on screen while the 500 ms delay runs.
		ViewfinderView viewfinderview = getViewfinderView();
		viewfinderview.drawResultBitmap(barcode);
		ViewGroup viewgroup = (ViewGroup) findViewById(R.id.result_view);
		viewgroup.setVisibility(View.VISIBLE);
		viewgroup.setBackgroundDrawable(null);
		// INVISIBLE: the first child keeps its space.
		viewgroup.getChildAt(0).setVisibility(View.INVISIBLE);
		View view = findViewById(R.id.shopper_button);
		view.setVisibility(View.GONE);
		TextView textview = (TextView) findViewById(R.id.status_view);
    	textview.setText("Scanned barcode");
		// The result button row takes focus and is then hidden, so no result buttons appear.
		viewgroup = (ViewGroup) findViewById(R.id.result_button_view);
		viewgroup.requestFocus();
		viewgroup.setVisibility(View.GONE);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new ScanResultRunnable(this, result, viewfinderview, barcode), 500L);
	}

}
