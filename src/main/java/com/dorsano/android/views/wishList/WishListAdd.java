/*
 * Shows the wish-list add screen and wires its sign-out and edit buttons to listener objects that
 * receive this activity; onResume finishes the screen when the app session is exiting.
 */
package com.dorsano.android.views.wishList;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import unnamed.AppSession;

public class WishListAdd extends BaseView {
	
    Context context;
	private Button signOutButton;
	private Button editButton;

	
	
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishlistadd);
        sourceName = "wishlist";
        context = this;
        signOutButton = (Button)findViewById(R.id.signoutinadd_btn);
        editButton = (Button)findViewById(R.id.titlebaredit_btn);
        signOutButton.setOnClickListener(new WishListAddDoneListener(this));
        editButton.setOnClickListener(new WishListAddPrivacyPolicyListener(this));
        
    }
	
	
	@Override
    protected void onResume(){
		// finish() only schedules closing; super.onResume below still runs.
		if(AppSession.getInstance().isExiting()){
			this.finish();
		}
    	super.onResume();
    }
}
