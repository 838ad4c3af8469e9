package com.dorsano.android.views.bag;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;
import com.dorsano.android.views.shop.SearchView;

import unnamed.AppSession;

/**
 * Shows the order number once the order is complete.
 */
public class OrderCompleteView extends BaseView
{	
	/**
	 * This initializes all the data needed for this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordercomplete);
		//Set source name
		sourceName = "bag";
		
		//Set result
		setResult(RESULT_OK);
		
		//Show order number
		TextView orderNo = (TextView)findViewById(R.id.txt_OrderNo);
		// Reads the order held by AppSession, so the order must be stored there before this screen
		// opens.
		orderNo.setText(AppSession.getInstance().getOrder().getOrderNumber());
		Button done = (Button)findViewById(R.id.btn_done);
		done.setOnClickListener(new OrderCompleteClickListener(this));
	}

	
	/**
	 * Opens the search screen when the search key is pressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key opens search and is consumed; all other keys go to the base class.
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_SEARCH){
			// Start the search activity
			Intent nav = new Intent(this, SearchView.class);
			nav.putExtra("from", sourceName);
			startActivity(nav);
		}
		else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
	    // Closes on an app-wide exit request; super.onResume must still run.
	    if (AppSession.getInstance().isExiting()) { 
	    	this.finish();
	    }
		super.onResume(); 
	}
}
