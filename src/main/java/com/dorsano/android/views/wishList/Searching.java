/*
 * Runs a wish-list search from the extras FindWish sends and hosts the results screen. onCreate
 * reads the criteria, shows a progress dialog with the find button disabled, and starts a
 * WishListTask on a new thread with WishListSearchHandler as its listener. The search goes by
 * e-mail when both names are empty, and otherwise by a map of names, city and state. onPause and
 * onResume share the paused flag to send the user to GetOwnerWishListView when the session logs
 * out or changes shopper. The find buttons return to FindWish and the policy links open web pages.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.common.BaseView;

import java.util.HashMap;
import java.util.List;

import unnamed.AppSession;
import unnamed.ServiceUrls;
import unnamed.WishListPage;
import unnamed.WishListTask;

public class Searching extends BaseView implements View.OnClickListener {
	
    private Bundle arguments;
	private String firstName;
	private String lastName;
	private String city;
	private String state;
	private String email;
	WishListPage resultsPage;
	String ownWishList;
	String shopperId;
	Button findButton;
	private Button noResultsFindButton;
	LinearLayout progressDialog;
	TextView noWishText;
    FrameLayout noWishHeader;
	Intent intent;
	private boolean paused=false;
	private TextView returnPolicyView;
	private TextView privacyPolicyView;
	private TextView termsView;
	private Intent findIntent;
	View storePolicyView; 
	ListView wishListView;
	private WishListSearchHandler searchCallback;
	List results;

	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchingwish);
        sourceName = "wishlist";        

        // Extras must be present; names arrive URL-encoded and may be empty strings, but a missing
        // Ifname or Ilname leaves null and the name check below throws.
        arguments = this.getIntent().getExtras();
        
        firstName= arguments.getString("Ifname"); 
        lastName = arguments.getString("Ilname");
        city = arguments.getString("Icity");
        state = arguments.getString("Istate");
        email = arguments.getString("Iemail");
        ownWishList = arguments.getString("OwnWishList");
        shopperId = arguments.getString("ShopperId");
        wishListView = (ListView )findViewById(R.id.wishListView);
        findButton = (Button )findViewById(R.id.find_btn);
        noResultsFindButton = (Button )findViewById(R.id.find_btn1);
        progressDialog=(LinearLayout)findViewById(R.id.wish_progress_dialog);
        findButton.setOnClickListener(this);
        noResultsFindButton.setOnClickListener(this);
        // Find stays disabled and the progress dialog visible while the search runs.
        findButton.setEnabled(false);
        progressDialog.setVisibility(View.VISIBLE);  
        noWishText = (TextView)findViewById(R.id.No_wishFound_txt);
		noWishHeader=(FrameLayout)findViewById(R.id.No_wish_header);
		
        LayoutInflater layoutInflater =(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // The policy footer is inflated on its own with no parent, so its links are looked up in
        // storePolicyView rather than in the content layout.
        storePolicyView = layoutInflater.inflate(R.layout.stores_policy,null,false);
        storePolicyView.setBackgroundColor(Color.TRANSPARENT);
        
        returnPolicyView = (TextView)storePolicyView.findViewById(R.id.Store_return_policy);
        returnPolicyView.setOnClickListener(this);
        privacyPolicyView = (TextView)storePolicyView.findViewById(R.id.Store_privacy_policy);
        privacyPolicyView.setOnClickListener(this);
        termsView = (TextView)storePolicyView.findViewById(R.id.Store_terms_conditions);
        termsView.setOnClickListener(this);
        
        WishListTask searchTask;
        // The map carries names, city and state but not the e-mail, which only the e-mail search
        // uses.
        HashMap fields = new HashMap();
        fields.put("firstName", firstName);
        fields.put("lastName", lastName);
        fields.put("city", city);
        fields.put("state", state);        
                
        // Without any name the search goes by e-mail
        if(firstName.equalsIgnoreCase("") && lastName.equalsIgnoreCase("")){
        	searchTask = new WishListTask(email,this);        	
        }else{
        	searchTask = new WishListTask(fields,this);
        	
        }
        searchCallback = new WishListSearchHandler(this);
        searchTask.setListener(searchCallback);
        // The search runs off the UI thread; results arrive through searchCallback.
        new Thread(searchTask).start(); 
        
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Lets the next onResume know it follows a pause.
		paused=true;		
	}
	
	@Override
    protected void onResume(){
		// finish() only schedules closing, so the login checks below still run.
		if(AppSession.getInstance().isExiting()){
			this.finish();
		}		
		
		if(AccountSession.getInstance().isLoggedOut()){

			Intent intent=new Intent(this,GetOwnerWishListView.class);
			
			intent.putExtra("source","pause");
			intent.putExtra("avtivityName","pause");

			startActivity(intent);
		}else{
			// This check runs only on a return after onPause. A session shopper id differing from
			// shopperId reopens the owner screen.
			if(paused){
				paused=false;
				if(!AccountSession.getInstance().getShopperId().toString().equals(shopperId)){

					Intent intent=new Intent(this,GetOwnerWishListView.class);
					
					intent.putExtra("source","pause");
					intent.putExtra("avtivityName","pause");

					startActivity(intent);
				}
			}
		}
    	super.onResume();
    }

	public void onClick(View view) {		
		if(view.equals(findButton)){
			// Both find buttons relaunch FindWish with only ShopperId, so FindWish reads a null
			// OwnWishList.
			findIntent = new Intent(this,FindWish.class);
			findIntent.putExtra("ShopperId", shopperId);
			startActivity(findIntent);
			
		}
		else if(view.equals(noResultsFindButton)){
			findIntent = new Intent(this,FindWish.class);
			findIntent.putExtra("ShopperId", shopperId);
			startActivity(findIntent);
			
		}
		else if(view.equals(privacyPolicyView)){			
				
			String privacyPolicyLink =ServiceUrls.PRIVACY_POLICY_URL;		
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(privacyPolicyLink));
			startActivity(intent);			
		}
		else if(view.equals(termsView)){			

			String termsLink =ServiceUrls.TERMS_OF_USE_URL;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(termsLink));
			startActivity(intent);			
		}
		else if(view.equals(returnPolicyView)){
			
			String returnPolicyLink =ServiceUrls.RETURN_POLICY_URL;
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse(returnPolicyLink));
			startActivity(in);
			
		}
  
	}
	
	/**
	 * Returns true without adding items, so the options menu has no entries.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	
	/**
	 * Reports every item as handled without acting on it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}


}
