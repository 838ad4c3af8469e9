/*
 * Runs the shopping bag screen: it shows the bag's items, totals and shipping in a list with a
 * footer, and lets the shopper edit quantities, delete items, sign in or out, register and start
 * checkout. `onCreate` and `onResume` compare the sign-in state saved in the "states" preferences
 * with `AccountSession`, and pick between `loadBag` (a background `BagLoadRequest`) and
 * `refreshBag` (which redraws from the bag held in `AppSession`). Edits, removals and checkout
 * each hide the list, disable the buttons and start a background task with a fresh
 * `ShoppingBagHandler`. Edit mode keeps the quantities being typed in `quantities`, keyed by item
 * index, and turns changed ones into `pendingUpdates` for `BagEditTask`.
 */
package com.dorsano.android.views.bag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.account.CreateAccountView;
import com.dorsano.android.views.account.LoginView;
import com.dorsano.android.views.shop.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AddressLookupTask;
import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ShoppingBag;
import unnamed.BagEditTask;
import unnamed.BagLoadRequest;
import unnamed.CheckoutTask;
import unnamed.LogLevel;
import unnamed.ProductSummary;
import unnamed.RemoveItemTask;
import unnamed.ServiceUrls;

public class ShoppingBagView extends ListActivity implements View.OnClickListener
{	
	/**
	 * Bag last read from `AppSession` by `refreshBag`; `updateButtons` and `onClick` treat null or
	 * no items as an empty bag.
	 */
	ShoppingBag shoppingBag;
	
	int skuId;
	
	int styleId;
	
	int storeId;
	
	String source;
	
	String shopperId;
	
	/**
	 * Changed items gathered when Done is pressed; a new list is made each time, and only a
	 * non-empty one starts `updateBag`.
	 */
	List pendingUpdates;
	
	private int totalQuantity;
	
	/**
	 * Quantity strings keyed by item index, filled from each item's `getBrand()` value when edit
	 * mode opens and read back by `sumQuantities` and `collectChangedQuantities`.
	 */
	HashMap quantities;
	
	Dialog checkoutOptionsDialog;
	
	private boolean awaitingLogin;
	
	int selectedItemId;
	
	protected boolean refreshing;
	
	/**
	 * Set only while a checkout task runs; `updateButtons` then keeps checkout disabled if the bag
	 * reports checkout as not allowed.
	 */
	protected boolean checkoutInProgress;
	
	ShoppingBagAdapter itemAdapter;
	
	/**
	 * Replaced with a new handler before every background request, so each task reports to its own
	 * handler.
	 */
	ShoppingBagHandler callback;
	
	boolean editing = false;
	
	/**
	 * True when the Edit button would enter edit mode; it flips on each Edit or Done press, while
	 * `editing` records whether edit mode is on.
	 */
	boolean canEdit = true;
	
	boolean loggedIn = false;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
  protected void onCreate(Bundle savedInstanceState)
	{	
		LogLevel.DEBUG.ordinal();
		// Window features must be requested before content is set, so this comes ahead of
		// `setContentView`.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_bag_main);
		AppSession.getInstance().setCurrentSection("bag");
		
		// The sign-in flag and shopper id written by `onPause` and `onActivityResult` are read
		// back here to detect a change of account or a sign-out since the screen was last shown.
		SharedPreferences mypref = getSharedPreferences("states" , Activity.MODE_PRIVATE);
		loggedIn = mypref.getBoolean("isLoggedIn", false);
		shopperId = mypref.getString("shopperId", null);

    // The opening intent must carry extras; `source` decides between showing the bag from the menu
    // and adding the passed sku, style and store through a refresh load.
    source = getIntent().getExtras().getString("source");
    skuId = getIntent().getExtras().getInt("skuId");
		styleId = getIntent().getExtras().getInt("styleId");
		String styleids="@@@@@@@@@style id@@@@@@ "+ styleId;
		LogLevel.DEBUG.ordinal();
		storeId = getIntent().getExtras().getInt("storeId");

		//		 ...................Create the list view for the products................
		itemList = getListView();
		itemList.setItemsCanFocus(true);


		//....................Create buttons and header objects..........................

		titleText = (TextView) findViewById(R.id.shopping_bag_main_title);

		editButton = (Button) findViewById(R.id.shopping_bag_edit_button);
		editButton.setOnClickListener(this);
		editButton.setClickable(false);

		doneButton = (Button) findViewById(R.id.shopping_bag_done_button);
		doneButton.setOnClickListener(this);
		doneButton.setClickable(false);

		itemList.setOnItemClickListener(new ShoppingBagItemClickListener(this));

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.shopping_bag_footer, null, false);
		loginButton = (Button) footerView.findViewById(R.id.shopping_bag_login_btn);

		registerButton = (Button) footerView.findViewById(R.id.shopping_bag_register_btn);
		itemList.addFooterView(footerView);              

		notLoggedInMessage =(TextView) footerView.findViewById(R.id.shopping_bag_not_logged_on_message);
		notLoggedInMessage.setVisibility(View.GONE);
		loginButton.setOnClickListener(this);		
		registerButton.setOnClickListener(this);

		//	Set the call rsvp button
		callRsvpButton = (Button) footerView.findViewById(R.id.shopping_bag_call_rsvp_btn);
		callRsvpButton.setOnClickListener(this);

		checkoutButton = (Button) findViewById(R.id.shopping_bag_checkout_btn);
		checkoutButton.setOnClickListener(this);

    returnPolicyView =(TextView) footerView.findViewById( R.id.shopping_bag_return_policy);
    returnPolicyView.setOnClickListener(this);

    privacyPolicyView =(TextView) footerView.findViewById( R.id.shopping_bag_privacy_policy);
    privacyPolicyView.setOnClickListener(this);

    termsConditionView =(TextView) footerView.findViewById( R.id.shopping_bag_terms_condition);
    termsConditionView.setOnClickListener(this);

    // cache views for use later
		itemListLayout = (LinearLayout) findViewById(R.id.shopping_bag_item_list_layout);
    emptyMessageLayout = (LinearLayout) findViewById(R.id.shopping_bag_empty_msg_text);
    subtotalLayout = (LinearLayout) footerView.findViewById(R.id.shopping_bag_subtotal_layout);

    shippingText = (TextView) footerView.findViewById(R.id.shopping_bag_shipping_text);
    shippingText.setVisibility(View.GONE);

    shippingLabel = (TextView) footerView.findViewById(R.id.Shipping_txt);
    shippingLabel.setVisibility(View.GONE);

    orderTotalText = (TextView) footerView.findViewById(R.id.shopping_bag_order_total_text);

    totalText = (TextView) footerView.findViewById(R.id.shopping_bag_total_text);
    loadingLayout = (LinearLayout) findViewById(R.id.shopping_bag_loading_dialog);
    loadingLayout.setVisibility(View.VISIBLE);

		// Three cases: the session is still signed in as stored, the session signed out since the
		// preferences were written, or the stored state was signed out.
		if (loggedIn && !AccountSession.getInstance().isLoggedOut())
		{
			// A different account is signed in than the one stored in the preferences, so the
			// cached bag is dropped before the signed-in account's bag is loaded.
			if (!AccountSession.getInstance().getShopperId().equals(shopperId) )
			{
				AppSession.getInstance().setShoppingBag(null);
				itemList.setAdapter(null);
				itemAdapter = null;
				shopperId = AccountSession.getInstance().getShopperId();
				loadBag(shopperId, true, true, false, false);
				return;
			}
			
			// Here the session is known to be signed in, so this leaves `loggedIn` true and takes
			// the shopper id from the session.
			loggedIn = AccountSession.getInstance().isLoggedOut()?false:true;
			if (loggedIn)
			{
				shopperId = AccountSession.getInstance().getShopperId();
			}
			
			updateButtons();


			selectedItemId = 10000;
			
			// load the bag
			if ("menu".equals(source))
			{
				// `loadBag` takes (shopper, remote, minimal, refresh, checkout). From the menu, a
				// signed-in shopper's bag is fetched remotely and minimal, while a guest's bag is
				// only redrawn from memory.
				if (loggedIn)
				{
					loadBag(shopperId, true, true, false, false);
				}
				else
				{
					refreshBag();
				}
			}
			else
			{
				// Arriving from elsewhere always loads with `refresh` on, carrying `skuId`,
				// `styleId` and `storeId`; `minimal` is on only when signed in.
				refreshing = true;
				if (loggedIn)
					loadBag(shopperId, false, true, true, false);
				else
					loadBag(shopperId, false, false, true, false);
			}
		}
		else if (loggedIn && AccountSession.getInstance().isLoggedOut())
		{
			
			// The session signed out after the preferences were written, so the cached bag is
			// cleared and the empty state is shown; a product brought here goes to a guest's bag.
			AppSession.getInstance().setShoppingBag(null);
			itemList.setAdapter(null);
			itemAdapter = null;
			loggedIn = false;
			if ("menu".equals(source))
			{
				refreshBag();
			}
			else
			{
				refreshing = true;
				loadBag(shopperId, false, false, true, false);
			}
		}
		else
		{		
			// Reached when the stored state was signed out; a session signed in since then is
			// picked up here and its bag is fetched as in the first case.
			loggedIn = AccountSession.getInstance().isLoggedOut()?false:true;
			if (loggedIn)
			{
				shopperId = AccountSession.getInstance().getShopperId();
			}
			
			updateButtons();


			selectedItemId = 10000;
			
			// load the bag
			if ("menu".equals(source))
			{
				if (loggedIn)
				{
					loadBag(shopperId, true, true, false, false);
				}
				else
				{
					refreshBag();
				}
			}
			else
			{
				refreshing = true;
				if (loggedIn)
					loadBag(shopperId, false, true, true, false);
				else
					loadBag(shopperId, false, false, true, false);
			}
		}

	}
	
	/**
	 * Redraws the screen from the bag in `AppSession` without any request. An empty or missing bag
	 * shows the empty message, hides the subtotal and drops the adapter; otherwise a new adapter
	 * is built and the totals, shipping and item count are filled in.
	 */
	public final void refreshBag()
	{
		loadingLayout.setVisibility(View.INVISIBLE);
		
		shoppingBag = AppSession.getInstance().getShoppingBag();
		updateButtons();
		
		if (shoppingBag == null || shoppingBag.getItems().isEmpty())
		{
			LogLevel.DEBUG.ordinal();

			itemListLayout.setVisibility(View.VISIBLE);
			itemList.setAdapter(null);
			itemAdapter = null;

			emptyMessageLayout.setVisibility(View.VISIBLE);
			emptyMessageLayout.setPadding(0, 20, 0, 20);

			subtotalLayout.setVisibility(View.GONE);

			editButton.setClickable(false);

			titleText.setText("Shopping Bag");
			titleText.setTypeface(AppSession.getInstance().getBoldTypeface());

			updateButtons();
			return;
			
		}
		
		subtotalLayout.setVisibility(View.VISIBLE);

		itemListLayout.setVisibility(View.VISIBLE);
		emptyMessageLayout.setVisibility(View.GONE);
		itemAdapter = new ShoppingBagAdapter(this);
		itemList.setAdapter(itemAdapter);

		if (shoppingBag.hasShipping())
		{
			shippingLabel.setVisibility(View.VISIBLE);
			shippingText.setVisibility(View.VISIBLE);
			shippingText.setText(shoppingBag.getShippingText());
		}
		else
		{
			shippingLabel.setVisibility(View.GONE);
			shippingText.setVisibility(View.GONE);
		}
		orderTotalText.setText(shoppingBag.getOrderTotal());
		totalText.setText(shoppingBag.getTotal());

		totalQuantity = 0;
		// The title count sums each item's `getBrand()` value parsed as an integer. For example,
		// items holding "2" and "1" give 3 and the title "3 Items"; exactly 1 gives "1 Item".
		for(int i=0; i<shoppingBag.getItems().size();i++){
			totalQuantity = (Integer
					.valueOf(Integer.parseInt(((ProductSummary) shoppingBag.getItems().get(
							i)).getBrand()))).intValue()
							+ totalQuantity;
		}
		if(1==totalQuantity){
			titleText.setText(totalQuantity + " Item");
		}else{
			titleText.setText(totalQuantity + " Items");
		}

		editButton.setClickable(true);
		updateButtons();
	}
	
	/**
	 * Shows the loading panel, blocks Edit and Checkout, and hands every flag plus the current
	 * sku, style and store ids to a `BagLoadRequest`. Any running checkout is marked finished
	 * first so that `updateButtons` does not keep checkout disabled.
	 */
	private void loadBag(final String cid, boolean remote, boolean minimal, boolean refresh, boolean checkout)
	{
		checkoutInProgress = false;

		LogLevel.DEBUG.ordinal();

		loadingLayout.setVisibility(View.VISIBLE);
		editButton.setClickable(false);
		editButton.setEnabled(false);
		editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_disabled));
		checkoutButton.setClickable(false);
		checkoutButton.setEnabled(false);
		itemListLayout.setVisibility(View.INVISIBLE);
		emptyMessageLayout.setVisibility(View.INVISIBLE);

		BagLoadRequest request = new BagLoadRequest(this);
		callback = new ShoppingBagHandler(this);
		request.setShopperId(cid);
		request.setCallback(callback);
		request.setRefresh(refresh);
		request.setMinimal(minimal);
		request.setRemote(remote);
		request.setSkuId(skuId);
		request.setStyleId(styleId);
	    request.setStoreId(storeId);
	    request.setCheckout(checkout);
		request.execute();
	} 
	
	@Override
  public void onClick(View v)
	{
		// The view is matched by identity against the cached widgets first; only afterwards are
		// the generated ids of item rows checked.
		if (v.equals(editButton) )
		{
			// Entering edit mode copies the current quantities into `quantities` before the new
			// adapter is built, so the rows start from the bag's values.
			if (canEdit)	
			{
				doneButton.setVisibility(View.VISIBLE);
				checkoutButton.setVisibility(View.GONE);

				editButton.setText(" Cancel ");
				editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_button_normal));
								
				editing = true;
				pendingUpdates = new ArrayList();
				selectedItemId = 10000;
				quantities = new HashMap();
				initQuantities();
				itemAdapter = new ShoppingBagAdapter(this);
				itemList.setAdapter(itemAdapter);
				doneButton.setClickable(true);
				
			}
			else
			{
				AppUtils.hideKeyboard(this, v);
				doneButton.setVisibility(View.GONE);
				checkoutButton.setVisibility(View.VISIBLE);

				editButton.setText("   Edit   ");
				editing = false;

				itemAdapter = new ShoppingBagAdapter(this);
				itemList.setAdapter(itemAdapter);
				
			}
			// Cancel leaves the bag untouched: no updates are collected and the adapter is rebuilt
			// from the bag.
			canEdit = !canEdit;			
		}
		else if (v.equals(doneButton) )
		{	
			// Focus moves to Done before the keyboard is hidden, and the adapter is notified
			// before `quantities` is summed.
			v.requestFocus();
			AppUtils.hideKeyboard(this, v);
			itemAdapter.notifyDataSetChanged();
			
			doneButton.setVisibility(View.INVISIBLE);
			checkoutButton.setVisibility(View.VISIBLE);

			editButton.setText("  Edit  ");
			canEdit = !canEdit;					
			editing = false;
			
				pendingUpdates = new ArrayList();
				
				// The sum of the typed quantities must stay under 100. For example, "60" and "45"
				// give 105, the limit dialog shows, `pendingUpdates` stays empty and the rows are
				// reloaded from the bag.
				if (100 > sumQuantities())
				{
					collectChangedQuantities();
				}
				else
				{
					showCheckoutLimitDialog();
				}
			
			// The shopper id comes from the bag held in `AppSession` rather than from the field.
			if (!pendingUpdates.isEmpty())
			{		
				shopperId = AppSession.getInstance().getShoppingBag().getShopperId();
				updateBag(shopperId, pendingUpdates);
			}
			else
			{
				itemAdapter.reloadItems();
				itemAdapter.notifyDataSetChanged();
			}		
		}
		else if (v.equals(loginButton))
		{		
			LogLevel.DEBUG.ordinal();
			// When signed in, this button signs out: credentials are cleared, the cached bag is
			// dropped and `refreshBag` shows the empty state.
			if ( !AccountSession.getInstance().isLoggedOut())   
			{
						AccountSession.getInstance().clearCredentials(this);
						itemList.setAdapter(null);
						itemAdapter = null;
						AppSession.getInstance().setShoppingBag(null);
						totalQuantity = 0;
						loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_button_highlighted));
						updateButtons();
						refreshBag();
					
					if (AccountSession.getInstance().isLoggedOut() )
					{
						loggedIn = false;
						loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_in_button_highlighted));
						updateButtons();
					}
			}
			else if (AccountSession.getInstance().isLoggedOut() )
			{
				// `awaitingLogin` makes `onActivityResult` save the new state and reload the bag
				// when the sign-in screen returns.
				awaitingLogin = true;
				Intent intent = new Intent(this, LoginView.class);
				startActivityForResult(intent, 2);
			}			
		}
		else if (v.equals(registerButton))
		{		
			// The button stays unclickable until `onResume` or `updateButtons` enables it again
			// while signed out.
			registerButton.setClickable(false);	
			Intent intent = new Intent(this, CreateAccountView.class);
			startActivityForResult(intent, 5);
		}
		else if (v.equals(callRsvpButton))
		{
			// Starts a phone call intent with request code 20; `onActivityResult` does nothing
			// special with that code.
			startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:15555550100")), 20);
		}
    else if (v.equals( returnPolicyView)) {
        String url = ServiceUrls.RETURN_POLICY_URL;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
    else if (v.equals( privacyPolicyView)) {
      String url = ServiceUrls.PRIVACY_POLICY_URL;
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(url));
      startActivity(i);
    }
    else if (v.equals( termsConditionView)) {
      String url = ServiceUrls.TERMS_OF_USE_URL;
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(url));
      startActivity(i);
    }
    else if (v.equals(checkoutButton))
		{
			// Checkout requires a non-empty bag.
			if (shoppingBag == null || shoppingBag.getItems().isEmpty())
				return;	// shouldn't happen because button will be disabled
			
			loadingLayout.setVisibility(View.VISIBLE);
			itemListLayout.setVisibility(View.INVISIBLE);
			emptyMessageLayout.setVisibility(View.INVISIBLE);

			editButton.setClickable(false);
			editButton.setEnabled(false);
			editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_disabled));
			
			checkoutButton.setClickable(false);
			checkoutButton.setEnabled(false);

			callback = new ShoppingBagHandler(this);
			// The flag is set before the task starts so that `updateButtons` can keep checkout
			// disabled if the bag reports checkout as not allowed.
			checkoutInProgress = true;
			CheckoutTask task = new CheckoutTask(loggedIn, callback, this);
			new Thread(task).start();
		}
		else if (v.getId() >= 2000 && v.getId() <= 2000 + shoppingBag.getItems().size())	// item id = 2000 to + items size
		{			
			// delete button of an item
			int itemId = v.getId() - 2000;
			AppUtils.hideKeyboard(this, v);
			
			// Delete buttons carry ids from 2000 upward, so id 2003 maps to item index 3; that
			// item's page index goes to the removal listener, which runs only when the shopper
			// answers Yes.
			int pageIndex = ((ProductSummary) shoppingBag.getItems().get(itemId)).getPageIndex();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you want to delete this item?")
			.setCancelable(false)
			.setPositiveButton("Yes", new ShoppingBagRemoveClickListener(this, pageIndex))
			.setNegativeButton("No", new CancelDialogClickListener());

			builder.setTitle(null);
			builder.show();			
		}
		else	if (v.getId() >= 1000 && v.getId() <= 1000 + shoppingBag.getItems().size())	// item id = 1000 to + items size
		{		
			// Quantity fields carry ids from 1000 upward, so id 1003 refills the field with the
			// string stored for index 3.
			selectedItemId = v.getId();

			EditText editText = (EditText) v;
			editText.setText((CharSequence)quantities.get(selectedItemId - 1000));
		}
	}

	
	/**
	 * Modal notice shown when the edited quantities reach 100 or more; it only dismisses, so the
	 * shopper has to edit again.
	 */
	final void showCheckoutLimitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You may not checkout with more than 99 items in your shopping bag. Please remove one or more items")
		.setCancelable(false)
		.setPositiveButton("Ok", new DismissDialogClickListener());

		builder.setTitle(null);
		builder.show();			
	}
	
	/**
	 * Compares each item's current `getBrand()` string with its edited string in `quantities`.
	 * Because the comparison is between strings, "02" against "2" counts as a change. For each
	 * change it builds a new `ProductSummary` carrying the total count, page count and page index,
	 * with the new string set through `setBrand`.
	 */
	final void collectChangedQuantities() 
	{	
		for (int i=0; i<shoppingBag.getItems().size(); i++)
		{
			String newQuantity = (String)quantities.get(i);
			if (!((ProductSummary) shoppingBag.getItems().get(i)).getBrand().equals(newQuantity))
			{
				ProductSummary item = new ProductSummary();
				item.setTotalCount(((ProductSummary) shoppingBag.getItems().get(i)).getTotalCount());
				item.setPageCount(((ProductSummary) shoppingBag.getItems().get(i)).getPageCount());
				item.setPageIndex(((ProductSummary) shoppingBag.getItems().get(i)).getPageIndex());
				item.setBrand(newQuantity);
				pendingUpdates.add(item);
			}
		}	
	}

	/**
	 * Parses every edited quantity with `Integer.valueOf`, so a blank or non-numeric entry throws
	 * instead of being skipped.
	 */
	final int sumQuantities()
	{
		int total = 0;
		for (int i=0; i<shoppingBag.getItems().size(); i++)
		{
			total += (Integer.valueOf((String)quantities.get(i))).intValue();
		}	
		
		return total;
	}
	
	/**
	 * Seeds `quantities` with each item's current `getBrand()` string under its list index, the
	 * same index that the 1000-based field ids map to.
	 */
	final void initQuantities()
	{	
		for (int i=0; i<shoppingBag.getItems().size(); i++)
		{
			quantities.put(i, ((ProductSummary) shoppingBag.getItems().get(i)).getBrand());
			EditedValue value = new EditedValue();
			value.value = ((ProductSummary) shoppingBag.getItems().get(i)).getBrand();
		}	
	}
	
	/**
	 * Same screen lock as the other requests, then `BagEditTask` sends the changed items on its
	 * own thread and reports to a new handler.
	 */
	final void updateBag(String cid, List pendingUpdates)
	{	
		checkoutInProgress = false;
		loadingLayout.setVisibility(View.VISIBLE);
		itemListLayout.setVisibility(View.INVISIBLE);	
		emptyMessageLayout.setVisibility(View.INVISIBLE);

		editButton.setClickable(false);
		editButton.setEnabled(false);
		editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_disabled));

		checkoutButton.setClickable(false);
		checkoutButton.setEnabled(false);

		callback = new ShoppingBagHandler(this);
		
		BagEditTask task = new BagEditTask(callback, cid, pendingUpdates, this);
		new Thread(task).start();
	} 

	// removes the item with the given id from the bag in the background
	final void removeItem(int itemId)
	{
		checkoutInProgress = false;
		loadingLayout.setVisibility(View.VISIBLE);
		itemListLayout.setVisibility(View.INVISIBLE);
		emptyMessageLayout.setVisibility(View.INVISIBLE);

		editButton.setClickable(false);
		editButton.setEnabled(false);
		editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_disabled));

		checkoutButton.setClickable(false);
		checkoutButton.setEnabled(false);

		// The task gets the page index chosen in the delete dialog as its item id.
		RemoveItemTask task = new RemoveItemTask(this);
		callback = new ShoppingBagHandler(this);
		// The reply leaves edit mode; requestRefresh is called before the handler is handed to the task.
		callback.requestRefresh();
		task.setCallback(callback);
		task.setItemId(itemId);
		new Thread(task).start();
	}

	// shows a blocking progress dialog while the shopper's addresses load for checkout
	final void showLoadingDialog()
	{
		// Not cancelable, so it stays until something dismisses it; `onResume` dismisses it if it
		// is still showing.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading");
		progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The address lookup starts only after the dialog is shown, and it reports to a
		// `CheckoutAddressHandler` bound to this screen.
		new AddressLookupTask(new CheckoutAddressHandler(this), this).start();
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	  // The menu is rebuilt each time it opens, with the "bag" section marked.
	  menu.clear();
	  AppUtils.setupMenu(this, menu, "bag");

	  return super.onPrepareOptionsMenu(menu);
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every selection is reported as handled, whatever `AppUtils` does with it.
		AppUtils.handleMenuItem(this, item);
		return true;
	}

	//  .................... this is used on login-> just keep track of if the user is logged in and their shopper id
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		LogLevel.DEBUG.ordinal();
		
		// A return from registration always rechecks the session, whether or not registration
		// succeeded.
		if (requestCode == 5) //REGISTER
		{
			notLoggedInMessage.setVisibility(View.GONE);	
			loggedIn = AccountSession.getInstance().isLoggedOut()?false:true;
			String msg = "onactivityresult logged in  : "+ loggedIn;
			LogLevel.DEBUG.ordinal();
		}		 
		else if (resultCode == RESULT_OK && requestCode == 65535)
		{
			// An OK result under request code 65535 closes this screen.
			finish();
		}

		// After a sign-in or a registration, the new state is saved before any reload, so
		// `onPause` and `onCreate` see the same account.
		if (awaitingLogin || requestCode==5)
		{
			awaitingLogin = false;
			shopperId = AccountSession.getInstance().getShopperId();
			SharedPreferences mypref = getSharedPreferences("states" , Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = mypref.edit();
			edit.putBoolean("isLoggedIn", loggedIn);
			edit.putString("shopperId", shopperId);			
			edit.commit();

			// When signed in, the bag is loaded with `checkout` on; from the menu it is fetched
			// remotely, otherwise with refresh so that the passed sku is included.
			if (requestCode != 65535)
			{
				if (!AccountSession.getInstance().isLoggedOut() )
				{
					notLoggedInMessage.setVisibility(View.GONE);
					loggedIn = true;

					if ("menu".equals(source))
					{
						loadBag(shopperId, true, true, false, true);
					}
					else
					{
						loadBag(shopperId, false, true, true, true);
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume()
	{
		// `finish` only queues closing; the rest of this method still runs.
		if (AppSession.getInstance().isExiting() )
    {
			finish();
    }

		// Dialogs left open while another screen was on top are closed when the shopper returns.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		if (checkoutOptionsDialog != null && checkoutOptionsDialog.isShowing() )
		{
			checkoutOptionsDialog.dismiss();
		}

		/*
		 * Check the status of the sign in when the screen is reloaded.
		 * Refresh the bag if status has changed since last time.
		 */
		LogLevel.DEBUG.ordinal();
		
		// Three cases against the session: this screen believed signed in but the session signed
		// out (clear and show empty), the same but with a different account (reload that account's
		// bag), or believed signed out but now signed in (load the new bag).
		if (loggedIn)
		{
			LogLevel.DEBUG.ordinal();
			if (AccountSession.getInstance().isLoggedOut() )
			{
				LogLevel.DEBUG.ordinal();
				AppSession.getInstance().setShoppingBag(null);
				loggedIn = false;
				refreshBag();
			}
			else
			{
				// The id is read once so that the comparison and the reload use the same value.
				final String signedInShopperId = AccountSession.getInstance().getShopperId();
				if (AccountSession.getInstance().isLoggedOut() || !signedInShopperId.equals(shopperId) )
				{
					LogLevel.DEBUG.ordinal();
					AppSession.getInstance().setShoppingBag(null);
					itemList.setAdapter(null);
					itemAdapter = null;
					shopperId = signedInShopperId;
					loadBag(shopperId, true, true, false, false);
				}
			}
		}
		else if (!AccountSession.getInstance().isLoggedOut())
		{
			// A sign-in that happened on another screen is picked up here, and that account's bag
			// is fetched remotely.
			AppSession.getInstance().setShoppingBag(null);
			itemList.setAdapter(null);
			itemAdapter = null;
			shopperId = AccountSession.getInstance().getShopperId();
			loadBag(shopperId, true, true, false, false);
		
		}
		else
		{
			// Still signed out: registration is re-enabled, since the register button disables
			// itself when pressed.
			registerButton.setEnabled(true);
			registerButton.setClickable(true);
			registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.create_account_button));

		}

		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		LogLevel.DEBUG.ordinal();
		// Written on every pause so that `onCreate` can tell on the next launch whether the
		// account changed.
		SharedPreferences mypref = getSharedPreferences("states" , Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mypref.edit();

		String cred = "logged=" + loggedIn;
		LogLevel.DEBUG.ordinal();

		edit.putBoolean("isLoggedIn", this.loggedIn);		
		edit.putString("shopperId", shopperId);

		edit.commit();
		
		super.onPause();
	}
	
	@Override
        public void onSaveInstanceState(Bundle savedInstanceState)
    {
                // Save UI state changes to the savedInstanceState. 
                super.onSaveInstanceState(savedInstanceState);
                // The same keys as the preferences, read back by `onRestoreInstanceState`.
                savedInstanceState.putBoolean("isLoggedIn",loggedIn);
                savedInstanceState.putString("shopperId",this.shopperId);
    }
	
	// the back button is disabled on this screen
	@Override
	 public void onBackPressed() {
			// do nothing.
	 }
	
	 @Override
         public void onRestoreInstanceState(Bundle bundle)
    {
                // This runs after onStart and before onResume, so the restored values are what
                // onResume compares against. A sign-in restored after the shopper signed out is
                // not kept: onCreate has already shown the session's bag.
                super.onRestoreInstanceState(bundle);
                //this is all we want to do here...
                this.loggedIn = bundle.getBoolean("isLoggedIn") && !AccountSession.getInstance().isLoggedOut();
                this.shopperId = bundle.getString("shopperId");
    }
	
	/**
	 * Shows a translucent dialog with a sign-in button and a guest button, each wired to its own
	 * listener; `onResume` dismisses it if it is still showing.
	 */
	public final void showCheckoutOptions()
  {
		List<String> items = new ArrayList<String>();
		items.add("Sign In");
		items.add("Continue as guest");
		
		checkoutOptionsDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		checkoutOptionsDialog.setContentView(R.layout.chkoutoptionsdailog);
		checkoutOptionsDialog.setCancelable(true);
		
		Button btnLogin = (Button) checkoutOptionsDialog.findViewById(R.id.signinButton);
		btnLogin.setOnClickListener( new ShoppingBagLoginClickListener(this));
		
		Button btnGuest = (Button) checkoutOptionsDialog.findViewById(R.id.guestButton);
		btnGuest.setOnClickListener( new ShoppingBagCheckoutClickListener(this));
		
		checkoutOptionsDialog.show();
  }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;

		// The search key opens the search screen tagged as coming from the bag and is reported as
		// handled; other keys go to the default handling.
		if (keyCode ==  KeyEvent.KEYCODE_SEARCH)
		{
        Intent intent = new Intent(this, SearchView.class);
        intent.putExtra("from", "bag");
        startActivity(intent);
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
	
	//..................................Main UI events..................................
	
	private void updateButtons()
	{
		// Sign-in state sets the footer: when signed in, the login button shows the sign-out image
		// and registration is disabled.
		loginButton.setClickable(true);
		if (!AccountSession.getInstance().isLoggedOut())
		{
			registerButton.setEnabled(false);
			registerButton.setClickable(false);
			registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.create_account_disabled));
			loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.sign_out_button));
		}
		else
		{
			registerButton.setEnabled(true);
			registerButton.setClickable(true);
			registerButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.create_account_button));
			loginButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_signin_button) );

		}

		// An empty or missing bag also leaves edit mode and restores Checkout in place of Done, so
		// the screen never stays in editing with nothing to edit.
		if (shoppingBag== null || shoppingBag.getItems().isEmpty())
		{
			editButton.setClickable(false);
			editButton.setEnabled(false);
			editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_disabled));

			checkoutButton.setClickable(false);
			checkoutButton.setEnabled(false);
			
			doneButton.setVisibility(View.GONE);
			checkoutButton.setVisibility(View.VISIBLE);

			editButton.setText("   Edit   ");
			editing = false;
			
			return;
		}
		
		// 2000 "Button" on a delete ...."Button" on an edited field...1000 id of product 1
		editButton.setClickable(true);
		editButton.setEnabled(true);
		editButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_button_normal));

			checkoutButton.setClickable(true);
			checkoutButton.setEnabled(true);	
			// Checkout is enabled by default and disabled only while a checkout runs and the bag
			// refuses checkout.
			if (checkoutInProgress && !shoppingBag.isCheckoutAllowed() ) 
			{
				checkoutButton.setClickable(false);
				checkoutButton.setEnabled(false);
			}
}

  // layouts and lists
  LinearLayout itemListLayout; // LinearLayout wrapper for ListView of variable length

  LinearLayout emptyMessageLayout; // AKA empty bag message

  LinearLayout subtotalLayout;

  Button checkoutButton;
  Button editButton;
  Button doneButton;

  ListView itemList;
  ProgressDialog progressDialog;
  private View footerView;
  /**
   * Panel shown during every background request and hidden again by `refreshBag`.
   */
  LinearLayout loadingLayout;
  private TextView notLoggedInMessage;
  private TextView returnPolicyView;
  private TextView shippingText;
  private TextView privacyPolicyView;
  private TextView shippingLabel;
  private TextView termsConditionView;
  private TextView totalText;
  private TextView titleText;
  private TextView orderTotalText;

  private Button loginButton;

  private Button callRsvpButton;

  private Button registerButton;

}
