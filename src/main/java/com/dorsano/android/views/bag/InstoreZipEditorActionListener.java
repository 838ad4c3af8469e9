/*
 * Starts a store search from the in-store screen's zip field when the keyboard's search action is
 * pressed. A five-character zip is saved in the session and passed, with the sku, style and
 * referrer, to a new StoreView that replaces this screen; other lengths show a message.
 */
package com.dorsano.android.views.bag;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import unnamed.AppSession;
import unnamed.AppUtils;

final class InstoreZipEditorActionListener implements TextView.OnEditorActionListener{
	
	private InstoreView view;
	
	InstoreZipEditorActionListener(InstoreView theView) {
		this.view = theView;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event){
		boolean isHandled = false;
		if(actionId == EditorInfo.IME_ACTION_SEARCH){
			Intent storeIntent=null;
			view.zip=view.zipField.getText().toString();
			// Only the length is tested: any five characters go on, while four or six show the
			// message.
			if(view.zip.length()==5){
				InputMethodManager imm = (InputMethodManager)view.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.zipField.getWindowToken(), 0);
				AppSession.getInstance().setZipCode(view.zip);
				storeIntent= new Intent(view,com.dorsano.android.views.bag.StoreView.class);		
				storeIntent.putExtra("zip", view.zipField.getText().toString());
				// Key "1" marks a zip search; StoreView hands it to its store search task.
				storeIntent.putExtra("key", "1");
				storeIntent.putExtra("skuId", view.skuId);
				storeIntent.putExtra("styleId", view.styleId);
				if(view.from != null){
					// Both referrer spellings are sent as "yourLook"; StoreView maps that back to
					// the source name "yourstyle".
					if(view.from.equals("yourLook") || view.from.equals("yourstyle")){
						storeIntent.putExtra("from", "yourLook");
					}else{
						storeIntent.putExtra("from", view.sourceName);
					}
				}
				storeIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// The in-store screen finishes before the store list starts, so Back does not
				// return to it.
				view.finish();
				view.startActivity(storeIntent);
			}else{
				AppUtils.showMessage(view,"Please enter 5-Digit Zip code");
			}
		}
		// isHandled is never set, so false is returned and the event is not marked consumed.
		return isHandled;
	}
}
