/*
 * Collects a gift card's delivery details and stores them on the session's gift card order before
 * going to the shopping bag. Item rule 0 of that order sets the contact mode: EMAIL shows email
 * and confirm fields, anything else a phone field, while rule 3 supplies the message options
 * picked from a dialog. On Done the inputs are checked, a params map of contact, to, from and
 * message replaces the order's params, and ShoppingBagView opens for checkout with the sku and
 * style ids.
 */
package com.dorsano.android.views.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.bag.ShoppingBagView;
import com.dorsano.android.views.common.BaseView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppSession;
import unnamed.FileStorage;
import unnamed.CustomizedItemRule;

/**
 * Relies on AppSession holding a gift card order with at least one item rule; onCreate and onClick
 * read rule 0 without a guard.
 */
public class GiftCardView extends BaseView implements View.OnClickListener {

	private LinearLayout emailLayout, confirmEmailLayout, phoneLayout;
	
	TextView messageOptions;
	private EditText emailField, confirmEmailField, phoneField, recipientField, senderField;	
	private Button doneButton;
	List messages;
	private String emailText, confirmEmailText, phoneText, recipientText, senderText;	
	String messageText;
	
	/**
	 * Used only as the phone field's length cap of 10 characters.
	 */
	private static int maxMessageLength = 10;
	private int styleId, skuId;
	/**
	 * Set once in onCreate from rule 0; Done checks the email fields only when it is true.
	 */
	private boolean emailMode;
	/**
	 * Position in messages of the text sent as the message param; starts at 0.
	 */
	int messageIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.gift_card);
		
		ScrollView sv = (ScrollView) findViewById(R.id.giftscroll);
		sv.setOnClickListener(this);
		sv.setOnTouchListener(this);

		this.sourceName = "shop";
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// The from extra picks sourceName, with yourLook and yourstyle both mapped to
			// yourstyle; senderText is reused later for the sender field's text.
			senderText = b.getString("from");
		}
		if(senderText != null) {
			if(senderText.equals("yourLook") || senderText.equals("yourstyle")) {
				sourceName = "yourstyle";
			} else {
				sourceName = senderText;
			}
		}	
		
		// Missing ids read as 0, the default of Bundle.getInt.
		skuId = this.getIntent().getExtras().getInt("skuId");
		styleId = this.getIntent().getExtras().getInt("styleId");
		try {
			// With fewer than four rules the error is logged, messages stays null, and the options
			// view is made unclickable below.
			messages = ((CustomizedItemRule) AppSession.getInstance().getGiftCardOrder().getItemRules().get(3)).getMessageOptions();
		} catch(IndexOutOfBoundsException e) {
			FileStorage.logStackTrace(e);
		}
		
		emailLayout = (LinearLayout) this.findViewById(R.id.gift_card_email_layout);
		confirmEmailLayout = (LinearLayout) this.findViewById(R.id.gift_card_confirm_email_layout);
		phoneLayout = (LinearLayout) this.findViewById(R.id.gift_card_phone_layout);
		
		messageOptions = (TextView) this.findViewById(R.id.gift_card_message_options);
		messageOptions.setOnClickListener(this);
		emailField = (EditText) this.findViewById(R.id.gift_card_email_edit_txt);
		confirmEmailField = (EditText) this.findViewById(R.id.gift_card_confirm_email_edit_txt);
		phoneField = (EditText) this.findViewById(R.id.gift_card_phone_edit_txt);
		recipientField = (EditText) this.findViewById(R.id.gift_card_to_edit_text);
		senderField = (EditText) this.findViewById(R.id.gift_card_from_edit_text);
		doneButton = (Button) findViewById(R.id.gift_card_done_btn);
		doneButton.setOnClickListener(this);
		
		if("EMAIL".equals(((CustomizedItemRule) AppSession.getInstance().getGiftCardOrder().getItemRules().get(0)).getDisplayFormat())) {
			emailMode = true;
			confirmEmailLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			emailLayout.setVisibility(View.VISIBLE);
			emailField.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else {
			emailMode = false;
			confirmEmailLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
			InputFilter[] aInputFilterArray = {new InputFilter.LengthFilter(maxMessageLength)};
			phoneField.setFilters(aInputFilterArray);
		}
		
		if(messages == null) {
			messageOptions.setClickable(false);
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(messageOptions)) {
			// The dialog lists the messages as they are, and GiftCardOptionListener receives this
			// view along with each pick.
			ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, messages);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Choose Message")
					.setAdapter(aa, new GiftCardOptionListener(this))
					.create()
					.show();
		}else if(v.equals(doneButton)) {
			boolean emailMatch = true, emailValid = true, confirmEmailValid = true;
			if(emailMode) {
				confirmEmailText = confirmEmailField.getText().toString().trim();
				emailText = emailField.getText().toString().trim();
				emailMatch = emailText.equals(confirmEmailText);
				emailValid = isValidEmail(emailField.getText().toString());
				confirmEmailValid = isValidEmail(confirmEmailText);
			} else {
				phoneText = phoneField.getText().toString();
			}
			
			// In phone mode the email flags stay true, so only an entered phone gates submission.
			// Mismatched emails get their own error before any params are written.
			if(emailValid && confirmEmailValid && (emailMode || phoneText.trim().length() > 0)) {
				if(!emailMatch) {
					showError("Invalid entry", "The email fields must match");
				} else {
					recipientText = recipientField.getText().toString();
					senderText = senderField.getText().toString();
					
					Map m = new HashMap();
					
					AppSession.getInstance().getGiftCardOrder().setParams(new HashMap());
					
					//if contact mode is email set 'email' param, if contact mode is phone set 'phone' param
					if("EMAIL".equals(((CustomizedItemRule) AppSession.getInstance().getGiftCardOrder().getItemRules().get(0)).getDisplayFormat())) {
						m.put("email", emailText);
					} else {
						m.put("phone", phoneText);
					}
					
					m.put("to", recipientText);
					m.put("from", senderText);
					// messageIndex starts at 0, so the first message is sent unless another is
					// chosen. A card without message options sends none.
					if (messages != null && !messages.isEmpty()) {
						m.put("message", messages.get(messageIndex));
					}
					AppSession.getInstance().getGiftCardOrder().setParams(m);
					
					Intent intent = new Intent(this, ShoppingBagView.class);
					intent.putExtra("source", "checkout");
					intent.putExtra("skuId", skuId);
					intent.putExtra("styleId", styleId);

					// NEW_TASK with MULTIPLE_TASK starts the bag in a fresh task,
					// EXCLUDE_FROM_RECENTS keeps that task out of the recents list, and this
					// screen then finishes.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);

					this.finish();
				}
			} else {
				// A failed check shows rule 0's required message.
				showError("Invalid entry",((CustomizedItemRule) AppSession.getInstance().getGiftCardOrder().getItemRules().get(0)).getRequiredMessage());
			}
		}
	}
	
	private static boolean isValidEmail(String email) {
		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	private void showError(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the back key does not close it; only the Ok button, which carries a
		// DismissOnClickListener, does.
		builder.setMessage(msg)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton("Ok", new DismissOnClickListener());
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onResume() {
		// super.onResume still runs after finish, because Activity requires it.
		if(AppSession.getInstance().isSessionExpired()){ 
			finish();
		}
		super.onResume();
	}
}
