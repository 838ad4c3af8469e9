/*
 * Shows the signed-in shopper's own wish list in a grid, or a sign-in and create-account layout
 * when the session is logged out. For a signed-in shopper, onCreate builds the grid screen and may
 * start in edit mode when the source extra is "WishProductsEdit". loadWishList then fetches the
 * list on a background thread with OwnerWishListHandler as listener. In edit mode, taps on grid
 * cells toggle entries in checkedItems, which the delete button hands to WishListUpdater on
 * another thread with WishListOwnerHandler as listener. Outside edit mode a tap opens
 * ItemDetailsView, and the privacy toggle opens WishListPrivateSetting or runs PrivacyUpdateTask,
 * depending on privacyAction.
 */
package com.dorsano.android.views.wishList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.common.DorsanoAndroid;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.account.LoginView;
import com.dorsano.android.views.bag.ItemDetailsView;
import com.dorsano.android.views.common.BaseView;

import java.util.HashMap;
import java.util.List;

import unnamed.AppSession;
import unnamed.WishList;
import unnamed.WishListItem;
import unnamed.LogLevel;
import unnamed.OwnerWishListLoader;
import unnamed.ServiceUrls;
import unnamed.WishListUpdater;

public class GetOwnerWishListView extends BaseView implements View.OnClickListener {
	
	private Button signInButton;
	private Button createAccountButton;
	private TextView returnPolicyView;
	private TextView privacyPolicyView;
	private TextView termsView;
	/**
	 * Rebuilt on each grid tap outside edit mode.
	 */
	private Intent detailsIntent;
    ImageView privacyToggle;
	WishList wishListInfo;
	ImageView findButton;
	/**
	 * Compared case-insensitively with "makepublic" and "makeprivate" in onClick; any other value,
	 * including null, makes the privacy toggle do nothing.
	 */
	String privacyAction=null;
	GetOwnerWishListAdapter adapter;
	/**
	 * Grid taps are resolved by position in this list, so its order must match the grid cells'
	 * view ids.
	 */
	List products;
	boolean appReady;
	String ownerFirstName;
	String ownerLastName;
	LinearLayout wishButtons;
	FrameLayout editFrame;
	FrameLayout emptyFrame;
	Button editButton;
	Button deleteButton;
	/**
	 * Maps grid position to the wish-list item id read from getItemId; one entry per checked item.
	 */
	HashMap checkedItems;
	Context context;
	LinearLayout loadingDialog;
	Button cancelEditButton;
	GridView wishGrid;
	RelativeLayout makingPrivateLayout;
	private boolean paused=false;
	/**
	 * True while taps select items for deletion instead of opening their details.
	 */
	Boolean editMode=false;
	/**
	 * Null in the logged-out layout; otherwise the session's shopper id at the time the screen was
	 * built.
	 */
	String shopperId =null;
	private OwnerWishListHandler loadCallback;
	private WishListOwnerHandler deleteCallback;
	LinearLayout gridLayout;
	/**
	 * Read from the "source" extra; "WishProductsEdit" starts edit mode and makes cancel return to
	 * WishListProductView.
	 */
	String source;
	String ownWishList;
    /**
     * Parsed from the avtivityName extra in products-edit mode and sent back as key1 when editing
     * is cancelled.
     */
    String wishListKey;
	int placeholderCount=0;
	int listCount;
	private TextView editHeader; 
	private WishListItem selectedProduct;
	private String selectedProductId;
	
	 
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        // The layout is chosen once here from the session state; fields that belong only to the
        // other layout stay null.
        if(AccountSession.getInstance().isLoggedOut())
        {
            setContentView(R.layout.wishlisthome);
            sourceName = "wishlist";
            AppSession.getInstance().setCurrentSection("wishlist");
            context = this;
            returnPolicyView = (TextView)findViewById(R.id.Store_view_return_policy);
            returnPolicyView.setOnClickListener(this);
            privacyPolicyView = (TextView)findViewById(R.id.Store_view_privacy_policy);
            termsView = (TextView)findViewById(R.id.Store_view_terms_conditions);
            privacyPolicyView.setOnClickListener(this);
            termsView.setOnClickListener(this);
            // Sign-in and create-account buttons exist only in this layout, which is why
            // setAuthButtonsEnabled checks for null.
            signInButton = (Button)findViewById(R.id.signin_btn);
            createAccountButton = (Button)findViewById(R.id.createaccount_btn);
            signInButton.setOnClickListener(new WishListOwnerLoginListener(this));
            createAccountButton.setOnClickListener(new WishListOwnerCreateAccountListener(this));
        }
        else
        {    
              setContentView(R.layout.getowner_wishlist);
              sourceName = "wishlist";
              AppSession.getInstance().setCurrentSection("wishlist");
              context = this;

	              if(!AccountSession.getInstance().isLoggedOut()){
	            	  shopperId = AccountSession.getInstance().getShopperId();
	        		  // In the signed-in case the launching intent must carry extras; launchers in
	        		  // this package pass "source", for example "pause".
	        		  source = this.getIntent().getExtras().getString("source");
	              }

	              appReady=((DorsanoAndroid)getApplication()).isReady();

	              privacyToggle = (ImageView)findViewById(R.id.Button01);
	              findButton = (ImageView)findViewById(R.id.findBtn);
	              findButton.setOnClickListener(this);
	              wishButtons=(LinearLayout)findViewById(R.id.WishButtons);
	              gridLayout=(LinearLayout)findViewById(R.id.gridView);
				  findViewById(R.id.wishList_Empty);
	              editFrame=(FrameLayout)findViewById(R.id.edit_Frame_Layout);
				  findViewById(R.id.main_Frame_Layout);
				  emptyFrame = (FrameLayout)findViewById(R.id.Empty_Frame_Layout);
				  findViewById(R.layout.wish_products_grid);
	              makingPrivateLayout=(RelativeLayout)findViewById(R.id.makingprivateRLayout);
				  editButton = (Button)findViewById(R.id.editWish_Btn);
				  cancelEditButton = (Button)findViewById(R.id.cancel_EditBtn);
				  deleteButton = (Button)findViewById(R.id.Delete_Wish_Btn);
				  wishGrid = (GridView)findViewById(R.id.get_owner_wishlist_grid);
		          loadingDialog=(LinearLayout)findViewById(R.id.product_list_loading_dialog);
		          // Made visible before loadWishList starts the background load.
		          loadingDialog.setVisibility(View.VISIBLE);
				  editHeader= (TextView)findViewById(R.id.editTxt_header);
				  editButton.setOnClickListener(this);
		          cancelEditButton.setOnClickListener(this);
		          deleteButton.setOnClickListener(this);
		          privacyToggle.setOnClickListener(this);
				  if(source!=null && source.equals("WishProductsEdit")){					  
					  // The extra is laid out as "key.firstName*lastName"
					  String value = this.getIntent().getExtras().getString("avtivityName");
					  // Example: "k42.Ann*Lee" gives index 3 and key "k42", then pos 7, first name
					  // "Ann" and last name "Lee". The first "." and the first "*" decide the
					  // split, so the key must not contain "." and the first name must not contain
					  // "*"; a missing marker gives -1 and substring throws.
					  int index = value.indexOf(".");
					  wishListKey=value.substring(0,index);					  
					  int pos = value.indexOf("*");
					  ownerFirstName = value.substring(index + 1, pos);
					  ownerLastName =value.substring(pos + 1, value.length());
					  editHeader.setText(ownerFirstName+" "+ownerLastName);
					  editFrame.setVisibility(View.VISIBLE);
					  // Delete and cancel start disabled and the normal wish buttons are hidden as
					  // this edit session begins.
					  deleteButton.setEnabled(false);
					  cancelEditButton.setVisibility(View.VISIBLE);
					  cancelEditButton.setEnabled(false);
					  editMode=true;
					  wishButtons.setVisibility(View.GONE);
				  }

				  loadWishList();
        }
    }         
    
    final void loadWishList(){
		OwnerWishListLoader loadTask = new OwnerWishListLoader(shopperId, context);
		
		// A new handler is created for each load and kept in loadCallback.
		loadCallback = new OwnerWishListHandler(this);
		loadTask.setListener(loadCallback);
		
		// The load runs off the UI thread; nothing here waits for it.
		new Thread(loadTask).start();			
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Marks that the next onResume follows a pause, which enables the shopper checks there.
		paused=true;		
	}
	
	@Override
    protected void onResume(){
    	if(AppSession.getInstance().isExiting()){
			this.finish();
		}    	
		// After a pause, a session shopper other than the one this screen was built for restarts
		// it once with source "pause". Otherwise a logged-out session re-enables the auth buttons
		// and a logged-in one restarts the screen, reloading the list.
		if(paused){
			paused=false;
			if(!(AccountSession.getInstance().getShopperId().equals(shopperId))){

				Intent intent=new Intent(this,GetOwnerWishListView.class);
				
				intent.putExtra("source","pause");
				intent.putExtra("avtivityName","pause");

				startActivity(intent);
			}
			// For a logged-out session this re-enables sign-in and create-account;
			// setAuthButtonsEnabled ignores the call when those buttons were never built.
			if(AccountSession.getInstance().isLoggedOut()){			
				setAuthButtonsEnabled(true);
			}else if(AccountSession.getInstance().getShopperId().equals(shopperId)){

				Intent intent=new Intent(this,GetOwnerWishListView.class);
				
				intent.putExtra("source","pause");
				intent.putExtra("avtivityName","pause");

				startActivity(intent);
			
			}
		}
    	super.onResume();
    }
	
	/**
	 * The empty body keeps the back key from closing this screen.
	 */
	@Override
	public void onBackPressed(){
	}

	public final void setAuthButtonsEnabled(boolean isEnabled){
        // signInButton and createAccountButton are assigned together, so checking one for null
        // covers both.
        if (signInButton != null) {
            signInButton.setEnabled(isEnabled);
            createAccountButton.setEnabled(isEnabled);
        }
    }
	
	public void onClick(View view) {
		if(view.equals(findButton)){
			Intent intent = new Intent(this,FindWish.class);
			// FindWish reads both of these extras; ownWishList is passed as this field holds it.
			intent.putExtra("ShopperId", shopperId);
			intent.putExtra("OwnWishList", ownWishList);
			startActivity(intent);
		}
		// Grid items carry view ids offset by 1000 from their list position
		else if(products !=null && view.getId() >= 1000 && view.getId() < products.size()+1000){
        	// Example: a cell with id 1003 maps to products index 3; ids outside 1000 to 999+size
        	// fall through to the button checks below.
        	int newId = view.getId() - 1000;
        	selectedProduct = (WishListItem)products.get(newId);
    		// The product id is carried in the first-name field of WishListItem.
    		selectedProductId =selectedProduct.getItemId();

    		if(editMode){
    			// In edit mode any tap enables delete first; the branch below disables it again if
    			// the selection ends up empty.
    			deleteButton.setEnabled(true);
    			String clickedPosition="Clicked Position: "+newId;
    			
    			LogLevel.DEBUG.ordinal();
    			FrameLayout rows = (FrameLayout)findViewById(view.getId());
    			TextView editText = (TextView)rows.findViewById(R.id.wishlist_txt_editText);
    			ImageView checkImage = (ImageView)rows.findViewById(R.id.wishlist_img_checkImage);

    			// Selection shows as a visible edit text and check image.
    			if(editText.getVisibility()==View.VISIBLE){	            							
    				
    				editText.setVisibility(View.INVISIBLE);
					checkImage.setVisibility(View.INVISIBLE);
					String unCheckedPosition="Unchecked Position: "+newId;
    				LogLevel.DEBUG.ordinal();
					
					// Keys are the autoboxed position, so containsKey and remove match the Integer
					// put in the other branch.
					if(checkedItems.containsKey(newId)){
                	            	 	checkedItems.remove(newId);
                	            }
    				
                    if(checkedItems.isEmpty()){
                	            	 deleteButton.setEnabled(false);
                	            }	        		        				
    			}else{
					editText.setVisibility(View.VISIBLE);
					checkImage.setVisibility(View.VISIBLE);	            							
					String checkedPosition="Checked Position: "+newId;
    				LogLevel.DEBUG.ordinal();
    		
					// Checking a position that is already present leaves its stored item id
					// unchanged.
					if(!checkedItems.containsKey(newId)){
                    	            checkedItems.put(newId,selectedProductId);
                    	        }	            							
    			}	            						
    		}else{	
        		
        		// Outside edit mode a tap opens the item's details with its style, SKU, color,
        		// size and image.
        		detailsIntent = new Intent(GetOwnerWishListView.this,ItemDetailsView.class);	        			        		
        		
        		// Style and SKU ids must hold decimal
        		// integers, or parseInt throws NumberFormatException.
        		detailsIntent.putExtra("styleId", Integer.parseInt(selectedProduct.getStyleId()));	    
        		detailsIntent.putExtra("skuId", Integer.parseInt(selectedProduct.getSkuId()));	        			           		
        		detailsIntent.putExtra("color",selectedProduct.getColor());	     
        		detailsIntent.putExtra("size",selectedProduct.getSize());	
        		detailsIntent.putExtra("imageUrl",selectedProduct.getImageUrl());	        			           		
        		detailsIntent.putExtra("from", "GetOwnerWishList");
            	startActivity(detailsIntent);
    		}
		}
		else if(view.equals(editButton)){
			// Delete stays disabled until a cell is checked.
			deleteButton.setEnabled(false);
			editFrame.setVisibility(View.VISIBLE);
			cancelEditButton.setVisibility(View.VISIBLE);
			editMode = true;
		}
		else if(view.equals(cancelEditButton)){
			// From products-edit mode, cancelling returns to WishListProductView with the owner
			// names and key; otherwise it leaves edit mode on this screen.
			if(source.equals("WishProductsEdit")){

				Intent intent = new Intent(this,WishListProductView.class);
				intent.putExtra("fname", ownerFirstName);
				intent.putExtra("lname", ownerLastName);
				intent.putExtra("ShopperId", shopperId);
				intent.putExtra("OwnWishList", ownWishList);
				intent.putExtra("key1", wishListKey);				
				startActivity(intent);				
			}else{

				editFrame.setVisibility(View.GONE);
				wishButtons.setVisibility(View.VISIBLE);
				editMode = false;
				// The adapter refresh lets the cells redraw, and a new empty map replaces the
				// selections.
				adapter.notifyDataSetChanged();
				checkedItems= null;
				checkedItems = new HashMap();
			}
		}
		else if(view.equals(deleteButton)){
			deleteButton.setEnabled(false);
			// The grid is hidden and the loading dialog shown while WishListUpdater works on
			// another thread with the checked map.
			gridLayout.setVisibility(View.INVISIBLE);
			WishListUpdater updateTask = new WishListUpdater(checkedItems,shopperId,context);
			deleteCallback = new WishListOwnerHandler(this);
			updateTask.setListener(deleteCallback);
			new Thread(updateTask).start();
			loadingDialog.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			// The field then points to a fresh map, so later selections start empty and go into a
			// different map from the one given to the updater.
			checkedItems= null;
			checkedItems = new HashMap();
		}
		else if(view.equals(returnPolicyView)){			

			String returnPolicyLink =ServiceUrls.RETURN_POLICY_URL;

			Intent intent = new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse(returnPolicyLink));startActivity(intent); 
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
		else if(view.equals(privacyToggle)){			
			
			if(privacyAction!=null){
				if(privacyAction.equalsIgnoreCase("makepublic")){
					Intent intent = new Intent(this,WishListPrivateSetting.class);
					intent.putExtra("wishListId",wishListInfo.getId());
					intent.putExtra("ispublic",wishListInfo.isPublic());
					intent.putExtra("fName",wishListInfo.getOwnerFirstName());
					// Request code 23 marks the result that comes back from
					// WishListPrivateSetting.
					startActivityForResult(intent, 23);
				}else if(privacyAction.equalsIgnoreCase("makeprivate")){

					boolean loggedIn = false;
					String signedInShopperId = null;

			        AccountSession.getInstance();
					if(AccountSession.isLoggedOut()){
					}				
					else{

						loggedIn = true;
			        	AccountSession.getInstance();
						signedInShopperId = AccountSession.getShopperId(); 
						
					}
				
					// Logged in: hide the toggle, show the progress layout and run the privacy
					// update for this shopper. Otherwise go to login.
					if(loggedIn == true){
	
						privacyToggle.setVisibility(View.GONE);
						makingPrivateLayout.setVisibility(View.VISIBLE);
						PrivacyUpdateTask makePrivateThread = new PrivacyUpdateTask(this); 
						makePrivateThread.execute(signedInShopperId);
					}else{						
					
						Intent loginintent = new Intent(this,LoginView.class);						
						startActivity(loginintent);
					}
						
				}	
			}	
		}
		
	}
}
