/*
 * Checkout payment screen where the shopper pays with a saved card, a new credit card plus billing
 * address, or a gift card number with its access number, and then starts the matching background
 * task. onCreate wires the fields and listeners and sets the expiry label from today's date. When
 * a card id came in the intent extras and the session is signed in, it shows a loading dialog and
 * starts a wallet fetch whose handler holds this view; otherwise it ticks the new-card box. The
 * static helpers take a PaymentView argument and write its package-private fields. onClick on the
 * done button validates the chosen option and starts ShoppingCartPayment, AddressSaveTask or
 * GiftCardApplyTask, and onResume sends the shopper back to the bag if the account changed during
 * a pause.
 */
package com.dorsano.android.views.bag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;
import com.dorsano.android.widgets.datepicker.DatePickerDialog;
import com.dorsano.android.widgets.datepicker.DateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.GiftCardApplyTask;
import unnamed.ContactEntry;
import unnamed.CreditCard;
import unnamed.OrderHeader;
import unnamed.AddressSaveTask;
import unnamed.ServiceUrls;
import unnamed.ShoppingCartPayment;
import unnamed.WalletFetchTask;

/**
 * Handles its own clicks, editor actions and date picks; the row, checkbox and task-result
 * callbacks are separate classes built with this instance.
 */
public class PaymentView extends BaseView
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, DateSetListener
{
    EditText accessNumberField;
    EditText address1Field;
    EditText address2Field;
    com.dorsano.android.common.CountryNameMap countryNames;
    Spinner countrySpinner;
    String countryCode;
    /**
     * Card id and type from the intent extras; both stay null without extras, and a non-null id in
     * a signed-in session selects the saved-card flow in onCreate and onClick.
     */
    String creditCardId;
    String creditCardType;
    EditText cardNumberField;
    EditText securityCodeField;
    /**
     * Card type for a new card; within this class only the constructor assigns it, so onClick's
     * required-field check fails while it is still empty.
     */
    String cardType;
    CheckBox creditCheckBox;
    EditText cityField;
    EditText emailField;
    EditText firstNameField;
    /**
     * Expiry date shown in dateView; onDateSet replaces it, and the next picker opens on it.
     */
    private GregorianCalendar calendar;
    private DatePickerDialog datePickerDialog;

    private TextView dateView;
    EditText giftNumberField;
    CheckBox giftCheckBox;
    LinearLayout giftNumberLayout;
    LinearLayout accessCodeLayout;

    private String initialAccountId;
    EditText lastNameField;

    /**
     * Twelve month abbreviations in calendar order, indexed 0 to 11, so a 1-based month needs
     * minus one.
     */
    private List monthNames;
    
    EditText middleInitialField;
    private TextView returnPolicyView;
    private TextView privacyPolicyView;

    private Button doneButton;
    /**
     * Selected saved card; when still null at payment time, onClick falls back to the card id and
     * type from the intent.
     */
    String selectedCardId;
    String selectedCardType;
    /**
     * Items of the session's card list, filled by showSavedCards; onClick walks it by index to
     * find the checked box, so its order must match the view ids given to the rows.
     */
    List savedCards;
    /**
     * After showSavedCards finishes, this refers to the card of the last row built.
     */
    CreditCard currentCard;
    /**
     * Security code read from the checked saved-card row in onClick; starts empty.
     */
    private String securityCodeValue;
    com.dorsano.android.common.StateNameMap stateNames;
    /**
     * State code looked up by state name; null until a state is set, and onClick treats null as
     * missing.
     */
    String stateCode;
    EditText phoneField;

    /**
     * Each background start assigns a new progress dialog to this field.
     */
    ProgressDialog loadingDialog;

    private boolean wasLoggedOut;
    /**
     * Set in onPause and cleared by the next onResume, so the account checks run only when
     * returning from a pause, not on the first resume after creation.
     */
    private boolean paused;

    /**
     * Position of the contact's state in the sorted state list, set by populateBillingAddress; 0
     * unless a match was found.
     */
    int stateIndex;
    EditText zipField;

    private List cardTypes;
    /**
     * Expiry year and 1-based month; 0 until onCreate sets them from today's date.
     */
    int selectedYear;
    int selectedMonth;
    /**
     * True once populateBillingAddress has copied the session's billing contact into the form;
     * clearAddressFromAccount resets it.
     */
    boolean addressFromAccount;
    private TextView termsView;

    /**
     * Country code US agrees with the United States entry that populateBillingAddress preselects
     * in the country spinner.
     */
    public PaymentView()
    {
        securityCodeValue = "";
        cardType = "";
        cardTypes = new ArrayList();
        countryCode = "US";
        selectedYear = 0;
        selectedMonth = 0;
        paused = false;
        addressFromAccount = false;
    }

    /**
     * Builds sorted state and country lists from the two name maps, attaches them to the state
     * label and the country spinner, and, only when the session is not signed in, copies the
     * session's billing contact into the form. It reads the field references set in onCreate, so
     * it must run after them.
     */
    static void populateBillingAddress(PaymentView view)
    {
        view.stateNames = new com.dorsano.android.common.StateNameMap();
        view.countryNames = new com.dorsano.android.common.CountryNameMap();
        Set stateKeys = view.stateNames.stateCodes.keySet();
        Set countryKeys = view.countryNames.map.keySet();
        ArrayList states = new ArrayList(stateKeys);
        ArrayList countries = new ArrayList(countryKeys);
        Collections.sort(states);
        Collections.sort(countries);
        // Sorting both key sets alphabetically makes spinner positions, setSelection indexes and
        // stateIndex all refer to the same order.
        ArrayAdapter stateAdapter = new ArrayAdapter(view, R.layout.custom_spinner_bg, states);
        stateAdapter.setDropDownViewResource(R.layout.custom_spinner_bg);
        ((TextView)view.findViewById(R.id.State_alert)).setOnClickListener(new StateChoiceDialogClickListener(view, stateAdapter));
        view.countrySpinner = (Spinner)view.findViewById(R.id.sp_Country);
        ArrayAdapter countryAdapter = new ArrayAdapter(view, R.layout.custom_spinner, countries);
        countryAdapter.setDropDownViewResource(R.layout.custom_spinner_bg);
        view.countrySpinner.setAdapter(countryAdapter);
        // Preselection uses the display name, so the country map must contain this exact key.
        view.countrySpinner.setSelection(countries.indexOf("United States"), true);
        view.countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(view));
        if(!AppSession.getInstance().isSignedIn())
        {
            ContactEntry contactentry = AppSession.getInstance().getBillingContact();
            view.firstNameField.setText(contactentry.getFirstName());
            view.middleInitialField.setText(contactentry.getMiddleInitial());
            view.lastNameField.setText(contactentry.getLastName());
            view.phoneField.setText(contactentry.getPhone());
            view.emailField.setText(contactentry.getEmail());
            OrderHeader address = contactentry.getAddress();
            view.address1Field.setText(address.getAddressLine1());
            view.address2Field.setText(address.getAddressLine2());
            view.cityField.setText(address.getCity());
            view.zipField.setText(address.getZipCode());
            ((TextView)view.findViewById(R.id.State_alert)).setText(address.getStateName());
            // A state name missing from the map leaves stateCode null, which onClick rejects.
            view.stateCode = (String)view.stateNames.stateCodes.get(address.getStateName());
            view.addressFromAccount = true;
            // preselect the address's country: Canada, otherwise the United States
            if(address.getCountryCode().equals("CA"))
                view.countrySpinner.setSelection(countries.indexOf("Canada"), true);
            else
                view.countrySpinner.setSelection(countries.indexOf("United States"), true);
            // Rebuilds the same sorted order as the adapter and returns at the first match.
            // Example: sorted list Alabama, Alaska, Arizona with contact state Alaska gives
            // stateIndex 1; an absent name leaves stateIndex unchanged.
            Set keys = view.stateNames.stateCodes.keySet();
            List sortedStates = new ArrayList(keys);
            Collections.sort(sortedStates);
            for(int i = 0; i < sortedStates.size(); i++)
            {
                if(((String)sortedStates.get(i)).equals(address.getStateName()))
                {
                    view.stateIndex = sortedStates.indexOf(address.getStateName());
                    return;
                }
            }
        }
    }

    /**
     * Inflates one row per saved card into itemsLayout, labels it with the card type and last four
     * digits, pre-checks and opens the code row of the card whose id matches the intent's card id,
     * and attaches listeners. The rows are appended to the container.
     */
    static void showSavedCards(PaymentView view)
    {
        view.savedCards = AppSession.getInstance().getCreditCards().getItems();
        LayoutInflater layoutinflater = (LayoutInflater)view.getSystemService(LAYOUT_INFLATER_SERVICE);
        for(int i = 0; i < view.savedCards.size(); i++)
        {
            view.currentCard = (CreditCard)view.savedCards.get(i);
            // Inflated without a parent; addView below gives the row the container's default
            // layout params.
            View cardView = layoutinflater.inflate(R.layout.credit_card, null);
            ((TextView)cardView.findViewById(R.id.txt_cardtype)).setText(view.currentCard.getCardType() + " **** " + view.currentCard.getCardLastFour());
            LinearLayout securityCodeLayout = (LinearLayout)cardView.findViewById(R.id.secCodelayout);
            CheckBox checkbox = (CheckBox)cardView.findViewById(R.id.chkimg);
            EditText edittext = (EditText)cardView.findViewById(R.id.txt_editSecCode);
            // creditCardId and creditCardType are dereferenced here and below, so both must be
            // non-null when this runs.
            if(view.creditCardId.equalsIgnoreCase(view.currentCard.getCreditCardId()))
            {
                checkbox.setChecked(true);
                securityCodeLayout.setVisibility(View.VISIBLE);
            }
            // For a DorsanoCard the security code row stays hidden even when this card is
            // preselected.
            if(view.creditCardType.equalsIgnoreCase("DorsanoCard"))
                securityCodeLayout.setVisibility(View.GONE);
            // onClick finds each card's checkbox by its index and its security code field by index + 1000
            checkbox.setId(i);
            // With 3 cards the boxes get ids 0, 1, 2 and the code fields 1000, 1001, 1002; this
            // holds only for fewer than 1000 cards and no other view using these ids.
            edittext.setId(i + 1000);
            // The row's click listener gets this row's checkbox, and the checked listener gets
            // this row's security code layout.
            cardView.findViewById(R.id.cardRow).setOnClickListener(new ToggleBoxClickListener(checkbox));
            checkbox.setOnCheckedChangeListener(new SavedCardCheckedListener(view, securityCodeLayout));
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Backgrounds by position: the first row gets the top style and every later row the
            // inside style (the last-row test gives the same), and a single card keeps the top
            // style. For 3 cards: top, inside, inside.
            if(i == 0)
                cardView.setBackgroundResource(R.drawable.list_view_toprow);
            if(i > 0 && i < view.savedCards.size())
                cardView.setBackgroundResource(R.drawable.list_view_insiderow);
            if(i == view.savedCards.size() - 1)
                cardView.setBackgroundResource(R.drawable.list_view_insiderow);
            if(view.savedCards.size() == 1)
                cardView.setBackgroundResource(R.drawable.list_view_toprow);
            ((LinearLayout)view.findViewById(R.id.itemsLayout)).addView(cardView);
            ((LinearLayout)view.findViewById(R.id.addCardLayout)).setBackgroundResource(R.drawable.list_view_bottomrow);
            // The add-card row below the cards gets the bottom style and new match-parent,
            // zero-margin params on every pass; only the last pass leaves a visible effect.
            layoutparams.setMargins(0, 0, 0, 0);
            ((LinearLayout)view.findViewById(R.id.addCardLayout)).setLayoutParams(layoutparams);
        }
    }

    /**
     * Resets the prefill flag; the return value is always false.
     */
    static boolean clearAddressFromAccount(PaymentView view)
    {
        view.addressFromAccount = false;
        return false;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Every findViewById below depends on payment_reg being set first.
        setContentView(R.layout.payment_reg);
        ScrollView scrollview = (ScrollView)findViewById(R.id.paymentreglayout);
        // Clicks on the scroll area reach onClick, where no branch matches, so they only hide the
        // keyboard.
        scrollview.setOnClickListener(this);
        scrollview.setOnTouchListener(this);
        // getInstance is called and its result discarded before each static AccountSession call
        // here and in onResume.
        com.dorsano.android.utils.accounts.AccountSession.getInstance();
        // wasLoggedOut holds the result of isLoggedOut() at creation; onResume acts only when that
        // result was false.
        wasLoggedOut = com.dorsano.android.utils.accounts.AccountSession.isLoggedOut();
        com.dorsano.android.utils.accounts.AccountSession.getInstance();
        // The shopper id at creation; onResume compares against it to notice that a different
        // account has signed in.
        initialAccountId = com.dorsano.android.utils.accounts.AccountSession.getShopperId();
        returnPolicyView = (TextView)findViewById(R.id.return_policy);
        returnPolicyView.setOnClickListener(this);
        termsView = (TextView)findViewById(R.id.terms);
        termsView.setOnClickListener(this);
        privacyPolicyView = (TextView)findViewById(R.id.privacy_policy);
        privacyPolicyView.setOnClickListener(this);
        // Without extras both card fields stay null, which sends the end of onCreate to the
        // new-card branch.
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            creditCardId = getIntent().getExtras().getString("CreditCardId");
            creditCardType = getIntent().getExtras().getString("CreditCardType");
        }
        giftNumberLayout = (LinearLayout)findViewById(R.id.gittNumberLayout);
        accessCodeLayout = (LinearLayout)findViewById(R.id.accesCodelayout);
        giftCheckBox = (CheckBox)findViewById(R.id.chkimggift);
        creditCheckBox = (CheckBox)findViewById(R.id.chkimgcredit);
        // The gift and new-card options get separate row-click and checked-change listener
        // classes, each built with this view.
        findViewById(R.id.addgiftLayout).setOnClickListener(new GiftCardToggleListener(this));
        findViewById(R.id.addCardLayout).setOnClickListener(new NewCardToggleListener(this));
        giftCheckBox.setOnCheckedChangeListener(new GiftOptionCheckedListener(this));
        creditCheckBox.setOnCheckedChangeListener(new NewCreditCardCheckedListener(this));
        doneButton = (Button)findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        // Each text field reports its editor action to onEditorAction, which moves focus down the
        // form.
        giftNumberField = (EditText)findViewById(R.id.txt_EditGiftNumber);
        giftNumberField.setOnEditorActionListener(this);
        accessNumberField = (EditText)findViewById(R.id.txt_EditAccessNumber);
        accessNumberField.setOnEditorActionListener(this);
        cardNumberField = (EditText)findViewById(R.id.txt_EditCardNumber);
        cardNumberField.setOnEditorActionListener(this);
        securityCodeField = (EditText)findViewById(R.id.txt_EditSecCode);
        securityCodeField.setOnEditorActionListener(this);
        firstNameField = (EditText)findViewById(R.id.txt_EditFirstName);
        firstNameField.setOnEditorActionListener(this);
        middleInitialField = (EditText)findViewById(R.id.txt_EditMiddleInitial);
        middleInitialField.setOnEditorActionListener(this);
        lastNameField = (EditText)findViewById(R.id.txt_EditLastName);
        lastNameField.setOnEditorActionListener(this);
        address1Field = (EditText)findViewById(R.id.txt_editAddress1);
        address1Field.setOnEditorActionListener(this);
        address2Field = (EditText)findViewById(R.id.txt_editAddress2);
        address2Field.setOnEditorActionListener(this);
        cityField = (EditText)findViewById(R.id.txt_EditCity);
        cityField.setOnEditorActionListener(this);
        zipField = (EditText)findViewById(R.id.txt_EditZip);
        zipField.setOnEditorActionListener(this);
        phoneField = (EditText)findViewById(R.id.txt_EditPhone);
        phoneField.setOnEditorActionListener(this);
        emailField = (EditText)findViewById(R.id.txt_EditEmail);
        emailField.setOnEditorActionListener(this);
        monthNames = new ArrayList();
        monthNames.add("Jan.");
        monthNames.add("Feb.");
        monthNames.add("Mar.");
        monthNames.add("Apr.");
        monthNames.add("May.");
        monthNames.add("Jun.");
        monthNames.add("Jul.");
        monthNames.add("Aug.");
        monthNames.add("Sep.");
        monthNames.add("Oct.");
        monthNames.add("Nov.");
        monthNames.add("Dec.");
        
        // set current system date as default
        calendar = new GregorianCalendar();
        
        dateView = ((TextView) findViewById(R.id.datepickerTxt));
        dateView.setOnClickListener(this);
                
        // Calendar.MONTH is 0-based (January is 0), so it indexes monthNames directly.
        // selectedMonth is 1-based, as onDateSet stores it.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);
        // Example: in March, MONTH is 2, so selectedMonth is 3 and the label is "Mar." followed by
        // the year.
        String s = (String)monthNames.get(calendar.get(Calendar.MONTH));
        String s1 = String.valueOf(calendar.get(Calendar.YEAR));
        dateView.setText(s + " " + s1);
        // Card type names offered in the picker dialog; "Dorsano Card" is exempt from the security
        // code check in onClick.
        cardTypes.add("Dorsano Card");
        cardTypes.add("Dorsano Visa");
        cardTypes.add("Visa");
        cardTypes.add("Master Card");
        cardTypes.add("Discover");
        cardTypes.add("American Express");
        // This adapter is handed to the card-type label's click listener; it is not set on any
        // spinner.
        ArrayAdapter arrayadapter = new ArrayAdapter(this, R.layout.custom_spinner_bg, cardTypes);
        arrayadapter.setDropDownViewResource(R.layout.custom_spinner_bg);
        ((TextView)findViewById(R.id.CardType_alert)).setOnClickListener(new CardTypeDialogClickListener(this, arrayadapter));
        // Same condition as the saved-card check in onClick; the wallet result goes to the handler
        // built with this view.
        if(creditCardId != null && AppSession.getInstance().isSignedIn())
        {
            loadingDialog = ProgressDialog.show(this, "", "Loading", true);
            loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
            loadingDialog.show();
            // The fetch runs on a new Thread instead of the main thread, and Android allows view
            // changes only from the main thread.
            WalletFetchTask walletfetchtask = new WalletFetchTask(new PaymentHandler(this), this);
            new Thread(walletfetchtask).start();
        } else
        {
            // Checking the box fires the listener set above if it was unchecked.
            creditCheckBox.setChecked(true);
            return;
        }
    }    
	
    @Override
    public final void onDateSet(Calendar calendar) {
        // The cast needs the picker to deliver a GregorianCalendar. Example: MONTH 10 gives
        // selectedMonth 11, list index 10 and the label "Nov." plus the year.
        this.calendar = (GregorianCalendar)calendar;
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;

        // set the dateView's date
        String s = (String)monthNames.get(selectedMonth - 1);
        dateView.setText(s + " " + selectedYear);
    }


    /**
     * Dispatches on the clicked view: the done button validates and starts payment, the three
     * policy labels open a URL with ACTION_VIEW, and the date label opens the expiry picker. The
     * keyboard is hidden first on every click.
     */
    public void onClick(View view)
    {
        AppUtils.hideKeyboard(this, view);
        if(view.equals(doneButton))
        {
            // Takes the first checked saved-card box in index order and reads the code field at
            // index + 1000; savedCards must already be filled by showSavedCards.
            boolean savedCardChosen = false;
            if(creditCardId != null && AppSession.getInstance().isSignedIn())
            {
                for(int i = 0; i < savedCards.size(); i++)
                {
                    CheckBox checkbox = (CheckBox)findViewById(i);
                    if(!checkbox.isChecked())
                        continue;
                    EditText edittext = (EditText)findViewById(i + 1000);
                    securityCodeValue = edittext.getText().toString();
                    savedCardChosen = true;
                    break;
                }

            }
            // dataEntered gates the second stage; the gift test comes first, so with both options
            // ticked only the gift rules are checked here.
            boolean dataEntered = false;
            if(giftCheckBox.isChecked())
            {
                // Only one gift card per checkout: one already in the checkout info blocks
                // another.
                if(AppSession.getInstance().getCheckoutInfo().hasGiftCard())
                {
                    AppUtils.showMessage(this, "You have already entered a gift card/store note");
                } else
                {
                    if(giftNumberField.getText().toString().equalsIgnoreCase("") || accessNumberField.getText().toString().equalsIgnoreCase(""))
                        AppUtils.showMessage(this, "Please enter gift card details to proceed");
                    else
                        dataEntered = true;
                }
            } else
            if(creditCheckBox.isChecked())
            {
                // "Required" counts as empty for cardType and stateCode, and so does a stateCode
                // not yet chosen (null). cardType starts as "" from the constructor, so this check
                // fails until a type is chosen.
                if(firstNameField.getText().toString().equalsIgnoreCase("") || lastNameField.getText().toString().equalsIgnoreCase("") || address1Field.getText().toString().equalsIgnoreCase("") || cardType.equalsIgnoreCase("Required") || zipField.getText().toString().equals("") || cardType.equalsIgnoreCase("") || emailField.getText().toString().equalsIgnoreCase("") || cityField.getText().toString().equalsIgnoreCase("") || cardNumberField.getText().toString().equalsIgnoreCase("") || stateCode == null || stateCode.equalsIgnoreCase("") || stateCode.equalsIgnoreCase("Required") || phoneField.getText().toString().equalsIgnoreCase(""))
                    AppUtils.showMessage(this, "Please fill in all required fields to proceed");
                else
                if(!cardType.equalsIgnoreCase("Dorsano Card") && !cardType.equalsIgnoreCase("DorsanoCard") && securityCodeField.getText().toString().equalsIgnoreCase(""))
                    AppUtils.showMessage(this, "Please fill in all required fields to proceed");
                else
                if(!AppUtils.isValidEmail(emailField.getText().toString()))
                    AppUtils.showMessage(this, (new StringBuilder("Email address '")).append(emailField.getText().toString()).append("' is not valid").toString());
                else
                    dataEntered = true;
            } else
            {
                // With neither option ticked this stage passes; the second stage then needs a
                // checked saved card or shows the select-a-payment message.
                dataEntered = true;
            }
            // In the second stage a checked saved card wins over the new-card and gift-only paths.
            if(dataEntered)
                if(savedCardChosen)
                {
                    // Falls back to the intent's card when no selection has been set.
                    if(selectedCardId == null)
                        selectedCardId = creditCardId;
                    if(selectedCardType == null)
                        selectedCardType = creditCardType;
                    // A DorsanoCard payment may go on with an empty security code.
                    if(!selectedCardType.equalsIgnoreCase("DorsanoCard") && securityCodeValue.equalsIgnoreCase(""))
                        AppUtils.showMessage(this, "Please enter a security code");
                    else
                    {
                        // The security code is stored in the session before the payment task is
                        // created.
                        AppSession.getInstance().setSecurityCode(securityCodeValue);
                        if(giftCheckBox.isChecked())
                        {
                            // The gift fields are checked again; when filled, the saved card and
                            // both gift values go into one ShoppingCartPayment.
                            if(!giftNumberField.getText().toString().equalsIgnoreCase("") && !accessNumberField.getText().toString().equalsIgnoreCase(""))
                            {
                                loadingDialog = ProgressDialog.show(this, "", "Loading", true);
                                loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
                                loadingDialog.show();
                                (new ShoppingCartPayment(selectedCardId, giftNumberField.getText().toString(), accessNumberField.getText().toString(), new SavedCardPaymentHandler(this), this)).start();
                            } else
                            {
                                AppUtils.showMessage(this, "Please enter gift card details to proceed");
                            }
                        } else
                        {
                            loadingDialog = ProgressDialog.show(this, "", "Loading", true);
                            loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
                            loadingDialog.show();
                            (new ShoppingCartPayment(selectedCardId, new SavedCardPaymentHandler(this), this)).start();
                        }
                    }
                } else
                if(creditCheckBox.isChecked())
                {
                    // Email is checked again before the billing address is saved.
                    if(AppUtils.isValidEmail(emailField.getText().toString()))
                    {
                        // The billing address from the form is sent through AddressSaveTask with
                        // the type billingaddress; its handler holds this view.
                        OrderHeader address = new OrderHeader();
                        address.setCity(cityField.getText().toString());
                        address.setCountryCode(countryCode);
                        address.setAvailable(true);
                        address.setAddressLine1(address1Field.getText().toString());
                        address.setAddressLine2(address2Field.getText().toString());
                        address.setZipCode(zipField.getText().toString());
                        // setState gets the state code, not the display name.
                        address.setState(stateCode);
                        ContactEntry contactentry = new ContactEntry();
                        contactentry.setFirstName(firstNameField.getText().toString());
                        contactentry.setLastName(lastNameField.getText().toString());
                        contactentry.setEmail(emailField.getText().toString());
                        contactentry.setPhone(phoneField.getText().toString());
                        loadingDialog = ProgressDialog.show(this, "", "Loading", true);
                        loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
                        loadingDialog.show();
                        (new AddressSaveTask(contactentry, address, "billingaddress", new BillingAddressCheckHandler(this), this)).start();
                    } else
                    {
                        AppUtils.showMessage(this, (new StringBuilder("Email address '")).append(emailField.getText().toString()).append("' is not valid").toString());
                    }
                } else
                if(giftCheckBox.isChecked() && !creditCheckBox.isChecked())
                {
                    // Gift card only: GiftCardApplyTask runs on a new thread with a handler
                    // holding this view.
                    loadingDialog = ProgressDialog.show(this, "", "Loading", true);
                    loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
                    loadingDialog.show();
                    GiftCardApplyTask giftCardApplyTask = new GiftCardApplyTask(giftNumberField.getText().toString(), accessNumberField.getText().toString(), new GiftCardHandler(this));
                    (new Thread(giftCardApplyTask)).start();
                } else
                {
                    // Reached when the first stage passed but no saved card, new card or gift
                    // option is selected.
                    AppUtils.showMessage(this, "Please select a payment to proceed");
                }
        } else
        if(view.equals(returnPolicyView))
        {
            // The policy and terms URLs come from ServiceUrls and open in whatever app handles
            // ACTION_VIEW.
            String s = ServiceUrls.RETURN_POLICY_URL;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(s));
            startActivity(intent);
        } else
        if(view.equals(privacyPolicyView))
        {
            String s1 = ServiceUrls.PRIVACY_POLICY_URL;
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse(s1));
            startActivity(intent1);
        } 
        else if(view.equals(dateView))
        {
            // A new picker is built on each click, opened on the current calendar with this view
            // as its DateSetListener.
            datePickerDialog = new DatePickerDialog(this, this, calendar);
            datePickerDialog.show();
        } else if(view.equals(termsView))
        {
            String s2 = ServiceUrls.TERMS_OF_USE_URL;
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse(s2));
            startActivity(intent2);
        }
    }

    /**
     * Empty; the checkboxes here are given other listener classes.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the launched screen is passed on to this screen's caller, and this screen
        // closes.
        if(resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The menu callbacks return true without adding or handling any item.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back clears every entry field, then the default back handling still runs.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            giftNumberField.setText("");
            accessNumberField.setText("");
            cardNumberField.setText("");
            securityCodeField.setText("");
            firstNameField.setText("");
            middleInitialField.setText("");
            lastNameField.setText("");
            address1Field.setText("");
            address2Field.setText("");
            cityField.setText("");
            zipField.setText("");
            phoneField.setText("");
            emailField.setText("");
        } else
        if(keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            // The search key is consumed and does nothing.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the pause so the next onResume runs the account checks.
     */
    protected void onPause()
    {
        super.onPause();
        paused = true;
    }

    /**
     * After a pause, and only if the shopper was logged in at creation, a logout or a changed
     * shopper id clears the session's bag and opens ShoppingBagView with source menu. Example:
     * created with shopper id A, resumed with id B, so the bag is cleared; this screen does not
     * finish itself.
     */
    protected void onResume()
    {
        if(paused)
        {
            paused = false;
            if(!wasLoggedOut)
            {
                com.dorsano.android.utils.accounts.AccountSession.getInstance();
                if(com.dorsano.android.utils.accounts.AccountSession.isLoggedOut())
                {
                    AppSession.getInstance().setShoppingBag(null);
                    Intent intent = new Intent(this, ShoppingBagView.class);
                    intent.putExtra("source", "menu");
                    startActivity(intent);
                } else
                {
                    com.dorsano.android.utils.accounts.AccountSession.getInstance();
                    if(!com.dorsano.android.utils.accounts.AccountSession.getShopperId().equals(initialAccountId))
                    {
                        AppSession.getInstance().setShoppingBag(null);
                        Intent intent1 = new Intent(this, ShoppingBagView.class);
                        intent1.putExtra("source", "menu");
                        startActivity(intent1);
                    }
                }
            }
        }
        // super.onResume runs after the checks in every case.
        super.onResume();
    }

    /**
     * Focus chain: card number, security code, first name, middle initial, last name, both address
     * lines, city, zip, phone, email; gift number goes to access number. Email and access number
     * end their chains, and returning false leaves the action unconsumed.
     */
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if(textview.equals(cardNumberField))
            securityCodeField.requestFocus();
        else
        if(textview.equals(securityCodeField))
            firstNameField.requestFocus();
        else
        if(textview.equals(firstNameField))
            middleInitialField.requestFocus();
        else
        if(textview.equals(middleInitialField))
            lastNameField.requestFocus();
        else
        if(textview.equals(lastNameField))
            address1Field.requestFocus();
        else
        if(textview.equals(address1Field))
            address2Field.requestFocus();
        else
        if(textview.equals(address2Field))
            cityField.requestFocus();
        else
        if(textview.equals(cityField))
            zipField.requestFocus();
        else
        if(textview.equals(zipField))
            phoneField.requestFocus();
        else
        if(textview.equals(phoneField))
            emailField.requestFocus();
        else
        if(textview.equals(emailField))
            ;
        else
        if(textview.equals(giftNumberField))
            accessNumberField.requestFocus();
        else
        if(textview.equals(accessNumberField));
        return false;
    }
}
