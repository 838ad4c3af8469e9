/*
 * Spinner listener on OrderSummaryView's shipping methods. A pick that differs from
 * selectedShipMethodId becomes the new selection, and a RequestTask carrying the method id starts
 * on a plain thread. OrderSummaryRefreshHandler receives the reply. shipMethods must list the
 * methods in the spinner's order, because the selected position indexes it.
 */
package com.dorsano.android.views.bag;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import unnamed.RequestTask;
import unnamed.ShipMethod;

/**
 * @category Listener
 */
final class ShipMethodSelectedListener implements OnItemSelectedListener 
{
	private OrderSummaryView orderSummary;
	
	/**
	 * @param orderSummaryView 
	 * 
	 */
	ShipMethodSelectedListener(OrderSummaryView orderSummaryView) 
	{
		this.orderSummary = orderSummaryView;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		   // position indexes the methods the spinner lists. The spinner also reports the method
		   // already chosen, once it is laid out, and may report a new choice twice; neither needs
		   // another refresh.
		   ShipMethod shipMethod = orderSummary.shipMethods.get(position);
		   // getId() must not be null. For example, with selectedShipMethodId "A", picking "A"
		   // returns at once, while picking "B" stores "B" and sends it.
		   if (shipMethod.getId().equals(orderSummary.selectedShipMethodId))
		   {
			   return;
		   }
		   // The id is stored before the request starts, so a repeat event for the same method
		   // during the refresh is ignored.
		   orderSummary.selectedShipMethodId = shipMethod.getId();
		   // Choosing a shipping method shows a non-cancelable dialog and refreshes the summary on
		   // a worker thread. OrderSummaryRefreshHandler receives the result.
		   orderSummary.progressDialog = new ProgressDialog(orderSummary);
		   orderSummary.progressDialog.setMessage("Loading");
		   orderSummary.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
		   orderSummary.progressDialog.setCancelable(false);
		   orderSummary.progressDialog.show();
		
		   String shipCode = shipMethod.getId();
		   RequestTask task = new RequestTask(shipCode, new OrderSummaryRefreshHandler(orderSummary), orderSummary);
		   // The request runs on a plain thread, so the handler is what brings the reply back to
		   // the view.
		   Thread refresh = new Thread(task);
		   refresh.start();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) 
	{
		/* Required by Interface */
	}
}
