/*
 * Collects wish-list search criteria (first name, last name, city, state, e-mail), checks which of
 * them were filled and, when they form an accepted combination, starts Searching with them as
 * extras. onCreate reads the ShopperId and OwnWishList extras and wires the fields, the search
 * button and the policy links to onClick. onClick either validates and launches the search or
 * opens a policy page. onPause sets paused and onResume reads it, sending the user to
 * GetOwnerWishListView when the session is logged out or now belongs to a shopper other than the
 * one this screen was opened for.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.common.BaseView;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ServiceUrls;

public class FindWish extends BaseView implements View.OnClickListener {
	
	private TextView returnPolicyView;
	private TextView privacyPolicyView;
	private TextView termsView;
	/**
	 * Rebuilt on each accepted search; it carries the criteria and ids to Searching.
	 */
	private Intent searchIntent;
	private String firstName;
	private String lastName;
	private String city;
	private String state;
	/**
	 * Holds "null", "valid" or "invalid", set from the e-mail field on every search click; the
	 * validation branches compare against these exact strings.
	 */
	private String emailStatus;
	private String email;
	/**
	 * Taken from the OwnWishList extra and passed through to Searching unchanged.
	 */
	private String ownWishList;
	private String shopperId;
	/**
	 * Set in onPause and cleared in onResume, so the shopper check in onResume runs only on a
	 * return to this screen.
	 */
	private boolean paused=false;
	EditText firstNameEdit;
	EditText lastNameEdit;
	private EditText cityEdit;
	private EditText stateEdit;
	EditText emailEdit;
	Button searchButton;
	
	public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.slidein_activity_up,R.anim.slideout_activity_up);
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.find_wish);
    	sourceName = "wishlist";		
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws; Searching passes only ShopperId, so ownWishList is then null.
		shopperId = this.getIntent().getExtras().getString("ShopperId");
		ownWishList = this.getIntent().getExtras().getString("OwnWishList");

        firstNameEdit = (EditText)findViewById(R.id.first_name_edt);
        lastNameEdit = (EditText)findViewById(R.id.last_name_edt);
        cityEdit = (EditText)findViewById(R.id.city_edt);
        stateEdit = (EditText)findViewById(R.id.state_edt);
        emailEdit = (EditText)findViewById(R.id.Email_edt);
        searchButton = (Button )findViewById(R.id.search_btn);

        returnPolicyView = (TextView)findViewById(R.id.Store_view_return_policy);
        returnPolicyView.setOnClickListener(this);
        privacyPolicyView = (TextView)findViewById(R.id.Store_view_privacy_policy);
        privacyPolicyView.setOnClickListener(this);
        termsView = (TextView)findViewById(R.id.terms);
        termsView.setOnClickListener(this);      
        // Each watcher is given this activity so it can react to typing in its own field.
        firstNameEdit.addTextChangedListener(new FindWishFirstNameWatcher(this));
        lastNameEdit.addTextChangedListener(new FindWishLastNameWatcher(this));
        emailEdit.addTextChangedListener(new FindWishEmailWatcher(this));
        searchButton.setOnClickListener(this);        
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		paused=true;		
	}
	
	@Override
    protected void onResume(){
		// finish() only schedules closing, so the login checks below still run in this same call.
		if(AppSession.getInstance().isExiting()){
			this.finish();
		}
		
		// A logged-out session hands over to GetOwnerWishListView, which then builds its sign-in
		// and create-account layout.
		if(AccountSession.getInstance().isLoggedOut()){

			Intent intent=new Intent(this,GetOwnerWishListView.class);
			
			intent.putExtra("source","pause");
			intent.putExtra("avtivityName","pause");

			startActivity(intent);
		}else{
			// paused is set only in onPause, so this check runs on a return to the screen, never
			// on first start. A session shopper id that no longer matches shopperId reopens the owner
			// screen.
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The search key is swallowed on this screen
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public void onClick(View view) {
		
		if(view.equals(searchButton)){
			// Field values are read once per click; city and state are carried along but take no
			// part in the checks below.
			firstName= firstNameEdit.getText().toString();
			lastName = lastNameEdit.getText().toString();
			city = cityEdit.getText().toString();
			state = stateEdit.getText().toString();
			email = emailEdit.getText().toString();
			int searchAllow=0;
	
	         boolean isFirstName;
	         
	         if (firstName.length()==0){
	        	 isFirstName=false;
	         }
	         else if(firstName.length()!=0){
	        	 isFirstName=true;
	         } 
	         else
	        	isFirstName=false; 

	         boolean isLastName;
	         
	         if (lastName.length()==0){
	        	 isLastName=false;
	
	         }
	         else if(lastName.length()!=0){

	        	 isLastName=true;
	         }
	         else
	        	isLastName=false;

	         // A non-empty e-mail counts as filled even when it is invalid, so an invalid address
	         // still blocks mixing with names; emailStatus records which case applies.
	         boolean isEmail;
	         
	         if (email.length()==0){
	        	 isEmail=false;
	        	 emailStatus="null";
	         }
	         else if(email.length()!=0){
	        	 if(AppUtils.isValidEmail(email))
	        	 {
	        		 emailStatus="valid";
	        		 isEmail=true;
	        	 }	        		 
	        	 else
	        	 {
	        		 emailStatus="invalid";
	        		 isEmail=true;
	        	 }	 
	         }
	         else
	        	 isEmail=false;

	         // total counts the filled fields among first name, last name and e-mail; nameTotal
	         // counts only the two names.
	         int total =0;    
	         int nameTotal = 0;
	         
	         if(isFirstName)
	        	 total = total +1;
	        
	         if(isLastName)
	        	 total = total +1;
	        
	         if(isEmail)
	        	 total = total +1;
	         
	         if(isFirstName)
	        	 nameTotal = nameTotal +1;
	         
	         if(isLastName)
	        	 nameTotal = nameTotal +1; 
	         
	         // With nothing filled, emailStatus is "null", so the "Please Enter Name or Email"
	         // alert is the one shown.
	         if(total==0 && (emailStatus.equals("invalid"))){
		    		 
	        	 AppUtils.showMessage(this, "Email address '"+email+"' is not valid");
	         }
	         
	         else if(total==0 && (!emailStatus.equals("invalid")))
	         {
	        	 AppUtils.showTitledAlert("Invalid Inputs", "Please Enter Name or Email", this);
	         }
	         else if (total==3){
	        		 AppUtils.showTitledAlert("Invalid Inputs", "Enter only one category, 'Name' Or 'Email' .", this);
	         }else if (total==2)
	         {
		       	 if(nameTotal==1)
		       	 {
		       		 AppUtils.showTitledAlert("Invalid Inputs", "Enter any one category", this);
		       		searchAllow=0;
		       	 }
		       	 else if(nameTotal==2)
		       	 {
		       		searchAllow=1;
		       	 }
	         }
	         
	         else if(total==1)
	         {
	        	 if(nameTotal==1)
	        	 {
	        		 AppUtils.showTitledAlert("Invalid Inputs", "Please Enter Both names", this);
	        	 }else if(emailStatus.equals("valid"))
	        	 {
	        		 searchAllow=1;
	        	 }
	        	 else 
	        	 {
	        		 AppUtils.showMessage(this, "Email address '"+email+"' is not valid");
	        	 }
	         }
	         
	         // Only the names are URL-encoded; city, state and e-mail go to Searching as typed.
	         // Searching searches by e-mail when both names are empty.
	         if(searchAllow==1){
	        	 firstName= AppUtils.urlEncode(firstName);
	 			 lastName= AppUtils.urlEncode(lastName);
	        	 
	        	 searchIntent = new Intent(this,Searching.class);
	        	 searchIntent.putExtra("Ifname", firstName);
	        	 searchIntent.putExtra("Ilname", lastName);
	        	 searchIntent.putExtra("Icity", city);
	        	 searchIntent.putExtra("Istate", state);
	        	 searchIntent.putExtra("Iemail", email);
	        	 searchIntent.putExtra("ShopperId", shopperId);
	        	 searchIntent.putExtra("OwnWishList", ownWishList);
	        	 startActivity(searchIntent);
	        	 
	         }
		}
		else if(view.equals(returnPolicyView)){
			
			// Each policy link opens its URL through ACTION_VIEW in whichever app handles it.
			String returnPolicyLink =ServiceUrls.RETURN_POLICY_URL;
			
			Intent in = new Intent(Intent.ACTION_VIEW); 
			in.setData(Uri.parse(returnPolicyLink));startActivity(in); 
		}
		else if(view.equals(privacyPolicyView)){			
			
			String privacyPolicyLink = ServiceUrls.PRIVACY_POLICY_URL;
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(privacyPolicyLink));
			startActivity(intent);			
		}
		else if(view.equals(termsView)){			
			
			String termsLink = ServiceUrls.TERMS_OF_USE_URL;
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(termsLink));
			startActivity(intent);			
		}
		else if(view.equals(returnPolicyView)){
			
			String returnPolicyLink =ServiceUrls.RETURN_POLICY_URL;
			
			Intent in = new Intent(Intent.ACTION_VIEW); 
			in.setData(Uri.parse(returnPolicyLink));startActivity(in); 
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
