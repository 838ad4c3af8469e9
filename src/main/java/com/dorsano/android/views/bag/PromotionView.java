/*
 * Runs the employee promotion screen for the bag: it shows two discount tiers from the session's
 * DiscountInfo, keeps at most one tier checked, and takes an employee number. The Done button, the
 * editor action and a text watcher are wired to helper listener classes that receive this view,
 * and applyPromotion turns the current input into a submitPromotion call. submitPromotion either
 * applies the chosen code or first sends a DELETE for a different code already on the bag. On
 * resuming after a pause, a change of signed-in shopper clears the bag and reopens the shopping
 * bag screen.
 */
package com.dorsano.android.views.bag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.common.BaseView;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.DiscountInfo;
import unnamed.PromoRequest;
import unnamed.ServiceUrls;

public class PromotionView extends BaseView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Tier percents and codes read once in onCreate; the labels and applyPromotion both depend on
	 * it.
	 */
	DiscountInfo promotionTiers;
	EditText employeeNumberField;
	CheckBox firstTierCheckBox;
	CheckBox secondTierCheckBox;
	Button doneButton;
	ProgressDialog loadingDialog;

	/**
	 * Code of the last checked tier; it is only overwritten when a tier is checked, so it can keep
	 * an earlier value.
	 */
	String selectedPromotion;
	/**
	 * When true, submitPromotion always sends an apply request and never the DELETE branch.
	 */
	public boolean deleteMode;

	/**
	 * Set in onPause so onResume runs the account check only when coming back, not on first start.
	 */
	private boolean paused;
	/**
	 * Shopper id and signed-out state captured at creation, compared against the live session in
	 * onResume.
	 */
	private String shopperId;
	private boolean guestUser;

	// Picks the code of the checked tier, validates the input and submits it.
	static void applyPromotion(PromotionView view) {
		// The first tier wins if both were somehow checked.
		if (view.firstTierCheckBox.isChecked()) {
			view.selectedPromotion = view.promotionTiers.getFirstTierCode();
		} else if (view.secondTierCheckBox.isChecked()) {
			view.selectedPromotion = view.promotionTiers.getSecondTierCode();
		}
		// Validation order matters: a missing employee number is reported before a missing tier,
		// and nothing is sent if the chosen code is null or empty.
		if (view.employeeNumberField.getText().toString().equals("")) {
			AppUtils.showMessage(view, "Please enter Employee #");
		} else if (!view.firstTierCheckBox.isChecked() && !view.secondTierCheckBox.isChecked()) {
			AppUtils.showMessage(view, "Please select a promotion");
		} else if (view.selectedPromotion != null && !view.selectedPromotion.equals("")) {
			view.submitPromotion(view.selectedPromotion);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employeepromotion);

		shopperId = AccountSession.getInstance().getShopperId();
		guestUser = AccountSession.getInstance().isLoggedOut();

		sourceName = "bag";

		ScrollView scrollView = (ScrollView) findViewById(R.id.promotionlayout);
		scrollView.setOnClickListener(this);
		scrollView.setOnTouchListener(this);

		promotionTiers = AppSession.getInstance().getDiscountInfo();
		
		TextView txtview = (TextView) findViewById(R.id.return_policy);
		txtview.setOnClickListener(this);
		txtview = (TextView) findViewById(R.id.privacy_policy);
		txtview.setOnClickListener(this);
		findViewById(R.id.terms).setOnClickListener(this);
		txtview = (TextView) findViewById(R.id.first_tier_txt);
		// Shows the tier as percent then code, e.g. a percent of 20 gives "20% (" + code + ")".
		txtview.setText(promotionTiers.getFirstTierPercent()+"% ("+promotionTiers.getFirstTierCode()+")");
		txtview = (TextView) findViewById(R.id.second_tier_txt);
		txtview.setText(promotionTiers.getSecondTierPercent()+"% ("+promotionTiers.getSecondTierCode()+")");
		
		firstTierCheckBox = ((CheckBox) findViewById(R.id.chk_firsttier));
		firstTierCheckBox.setOnCheckedChangeListener(this);
		secondTierCheckBox = ((CheckBox) findViewById(R.id.chk_secondtier));
		secondTierCheckBox.setOnCheckedChangeListener(this);
		
		// Tapping the row around a checkbox is handled by the toggle listeners, not by the
		// checkbox itself.
		findViewById(R.id.firsttierLayout).setOnClickListener(new FirstTierToggleListener(this));	
		findViewById(R.id.secondtierLayout).setOnClickListener(new SecondTierToggleListener(this));
		
		
		employeeNumberField = (EditText) findViewById(R.id.et_Empno);
		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(new PromotionApplyListener(this));
		employeeNumberField.setOnEditorActionListener(new PromotionEditorActionListener(this));
		employeeNumberField.addTextChangedListener(new PromotionTextWatcher(this));
	}

	final void submitPromotion(String selectedPromotion) {
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage("Loading");
		loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
		loadingDialog.show();
		
		String employeeNumber = employeeNumberField.getText().toString();
		// The bag reports no promotion as the string "null", so that literal is compared rather
		// than a null reference.
		final String promotionCode = AppSession.getInstance().getShoppingBag().getPromoCode();
		PromoRequest promotionRequest;
				
		// Apply directly when deleting, when nothing or only FREESHIP is on the bag, or when the
		// same code (ignoring case) is already there; otherwise the existing code must be removed
		// first.
		if((deleteMode) || (promotionCode.equals("null")) 
				 || (promotionCode.equals("FREESHIP")) || (promotionCode.equalsIgnoreCase(selectedPromotion))) {
			promotionRequest = new PromoRequest(selectedPromotion, employeeNumber, new PromotionHandler(this), this);
		} else {
			// another promotion is already applied: remove it
			final PromotionHandler handler = new PromotionHandler(this);
			handler.setAction("DELETE");

			// The DELETE request carries an empty code and no employee number; the handler is also
			// marked DELETE so it can tell this reply apart.
			promotionRequest = new PromoRequest("", handler, this);
			promotionRequest.setAction("DELETE");			
		}
	
		promotionRequest.execute();
	}

	@Override
	public void onClick(View view) {
		
		AppUtils.hideKeyboard(this, view);
		Intent intent;
		switch (view.getId()) {		
		
		case R.id.terms:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(ServiceUrls.TERMS_OF_USE_URL));
			startActivity(intent);
			break;
			
		case R.id.return_policy:			
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(ServiceUrls.RETURN_POLICY_URL));
			startActivity(intent);
			break;
			
		case R.id.privacy_policy:			
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(ServiceUrls.PRIVACY_POLICY_URL));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Keeps the tiers exclusive: checking one unchecks the other, which calls back here
			// with isChecked false; the just-checked box is already checked then, so Done is not
			// disabled.
			if (buttonView.equals(firstTierCheckBox)) {
				secondTierCheckBox.setChecked(false);
			} else {
				firstTierCheckBox.setChecked(false);
			}
			// Done is enabled only with a tier and a non-empty employee number; unchecking
			// disables it only when neither tier remains.
			if (employeeNumberField.getText().length() > 0) {
				doneButton.setEnabled(true);
			}
		} else {
			if (!(firstTierCheckBox.isChecked()) && !(secondTierCheckBox.isChecked())) {
				doneButton.setEnabled(false);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported as consumed; Search is dropped, and other keys still reach the
		// base handler but its return value is ignored.
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH:
			break;
		
		default:
			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		// finish() does not return early, so the rest of onResume still runs.
		if  (AppSession.getInstance().isSessionExpired()) {
			finish();
		}
		
		overridePendingTransition(0, 0);
		if (paused) {
			paused = false;

			// Only users who were signed in at creation are checked; being signed out now, or a
			// different shopper id, means the bag no longer belongs to them.
			if (!guestUser) {
				if (AccountSession.getInstance().isLoggedOut()) {
					AppSession.getInstance().setShoppingBag(null);
					Intent intent = new Intent(this, ShoppingBagView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtra("source", "menu");
					startActivity(intent);
				} else if (!(AccountSession.getInstance().getShopperId().equals(shopperId))) {
					AppSession.getInstance().setShoppingBag(null);
					Intent intent = new Intent(this, ShoppingBagView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					intent.putExtra("source", "menu");
					startActivity(intent);				 
				}
			} 
		}	
		super.onResume();
	}
}
