/*
 * An Android checkout screen that shows the current order summary and lets the shopper change the
 * promo code, shipping address, payment and shipping method, then place the order.
 * loadOrderSummary runs OrderSummaryTask on its own thread with an OrderSummaryHandler, and
 * displayOrderSummary draws whatever the orderSummary field holds, so that field must be set
 * before it runs. Promo input goes through applyEnteredPromoCode, then applyPromoCode or
 * removePromoCode, each sending a PromoRequest. Child screens for address and payment report back
 * through onActivityResult, which reloads the summary. The progressDialog field and the flags
 * below are shared by all of these paths.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.common.BaseView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityCleaner;
import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CaptureView;
import unnamed.OrderHeader;
import unnamed.OrderItem;
import unnamed.OrderSummaryTask;
import unnamed.OrderSummary;
import unnamed.PromoRequest;
import unnamed.ServiceUrls;
import unnamed.ShipMethod;
import unnamed.SubmitOrderTask;
import unnamed.TaggedHandler;

public class OrderSummaryView
extends BaseView {
    /**
     * Last summary loaded from the service; displayOrderSummary and onClick both read it, and
     * onClick's address, payment and place-order paths expect it to be set.
     */
    OrderSummary orderSummary;
    /**
     * Replaced by a new dialog in several places; loadOrderSummary and removePromoCode only show
     * one if the current dialog is not already showing.
     */
    ProgressDialog progressDialog;
    Button placeOrderButton;
    TextView paymentText;
    TextView shipAddressText;
    EditText promoEditText;
    /**
     * Filled while rows are drawn from the items that ship rather than go to a store; the spinner
     * preselects the method with this id.
     */
    String selectedShipMethodId;
    /**
     * The ship methods the spinner lists, in its order.
     */
    List<ShipMethod> shipMethods;
    private String accountId;
    /**
     * While true, applyPromoCode sends the typed code directly instead of first removing a
     * different code held by the cart; markPromoPending sets it and applyEnteredPromoCode clears
     * it.
     */
    boolean promoPending;
    /**
     * Captured once in onCreate; guests skip the logout and account-switch checks in onResume.
     */
    private boolean isGuest;
    /**
     * Recomputed on every display from the summary's shipments; onClick reads it to decide whether
     * the military-base dialog applies.
     */
    boolean hasShipments;
    /**
     * Stays true until the payment screen returns RESULT_OK, and while true displayOrderSummary
     * leaves the payment text as laid out.
     */
    boolean paymentPending = true;
    /**
     * Cleared by clearFirstLoad and by any RESULT_OK from a child screen.
     */
    boolean firstLoad = true;
    /**
     * Set in onPause so onResume only checks for a changed account after the screen was actually
     * left.
     */
    private boolean wasPaused = false;

    /**
    * Validate the promo code typed by the user and apply or remove it as needed.
    */
    static void applyEnteredPromoCode(OrderSummaryView view) {
        // Cleared first so that applyPromoCode may remove a different cart code before sending
        // this one.
        view.promoPending = false;
        String promoCode = ((EditText) view.findViewById(R.id.et_Promo)).getText().toString().trim();
        // A fresh non-cancelable dialog is prepared here; applyPromoCode or removePromoCode shows
        // it.
        view.progressDialog = new ProgressDialog(view);
        view.progressDialog.setCancelable(false);
        view.progressDialog.setMessage("Loading");
        view.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
        OrderSummaryPromoHandler promoHandler = new OrderSummaryPromoHandler(view);
        promoHandler.promoCode = promoCode;
        if (promoCode != null) {
            // An empty box means the shopper wants no promo: a real cart code (not null, the text
            // "null", or FREESHIP) is removed, otherwise the box is just cleared.
            if (promoCode.equals("")) {
                String cartPromoCode = AppSession.getInstance().getShoppingBag().getPromoCode();
                if (promoCode.equals("") && cartPromoCode != null && !cartPromoCode.equals("null")
                        && !cartPromoCode.equals("FREESHIP")) {
                    view.removePromoCode(new PromoRemovedHandler(view));
                } else {
                    view.promoEditText.setText("");
                }
            } else if (promoCode.contains(" ")) {
                // The input is already trimmed, so this branch only catches spaces inside the
                // code, and no request is sent.
                AppUtils.showMessage(view, "We're sorry. You have entered an expired promotion code. Please try again. Thank you.");
            } else if (promoCode.equalsIgnoreCase("employee")) {
                // Stays empty when payment text reads "Required", so a missing card counts as a
                // non-Dorsano card in the check below.
                String cardType = "";
                if (!view.paymentText.getText().equals("Required")) {
                    cardType = view.orderSummary.getCreditCard().getCardType();
                }
                // The employee discount requires a Dorsano card
                if (!cardType.equalsIgnoreCase("DorsaNoCard") && !cardType.equalsIgnoreCase("DorsanoVisa")
                        && !AppSession.getInstance().getAccount().hasDorsanoCard()) {
                    // The message dialog runs PromoClearTask as its callback; no promo request is
                    // sent on this branch.
                    AppUtils.showDialogWithCallback(view, view.getResources().getString(R.string.emppromomsg),
                            new PromoClearTask(view));
                } else {
                    view.applyPromoCode(promoCode, promoHandler);
                }
            } else {
                // Example: cart holds "SAVE10" and the shopper types "save10", nothing is sent;
                // typing "SAVE20" calls applyPromoCode, which first removes "SAVE10".
                String cartPromoCode = AppSession.getInstance().getShoppingBag().getPromoCode();
                // A typed code is sent unless the cart already holds that code, ignoring case.
                if (cartPromoCode == null || !cartPromoCode.equalsIgnoreCase(promoCode)) {
                    view.applyPromoCode(promoCode, promoHandler);
                }
            }
        }
    }

    /**
    * Fill the screen with the items, prices, payment and shipping details of the loaded order summary.
    */
    static void displayOrderSummary(OrderSummaryView view) {
        // Declared here but only used later as the position counter when preselecting the shipping
        // method.
        int index = 0;
        ((LinearLayout) view.findViewById(R.id.itemsLayout)).removeAllViews();
        List items = view.orderSummary.getItems();
        LayoutInflater inflater = (LayoutInflater) view.getSystemService(LAYOUT_INFLATER_SERVICE);
        // One inflated row per item, added in list order to itemsLayout, which was emptied first
        // so a reload does not duplicate rows.
        for (int position = 0; position < items.size(); position++) {
            View itemView = inflater.inflate(R.layout.orderitem, null);
            OrderItem item = (OrderItem) items.get(position);
            ((TextView) itemView.findViewById(R.id.orderitemname)).setText(item.getName());
            // Gift items show only their name, status and image; size, color, quantity and price
            // rows are hidden.
            if (item.isGiftItem()) {
                ((LinearLayout) itemView.findViewById(R.id.sizelayout)).setVisibility(View.GONE);
                ((LinearLayout) itemView.findViewById(R.id.colorlayout)).setVisibility(View.GONE);
                ((LinearLayout) itemView.findViewById(R.id.qtylayout)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(R.id.orderitemprice)).setVisibility(View.GONE);
            } else {
                ((TextView) itemView.findViewById(R.id.orderitemsize)).setText(item.getSize());
                ((TextView) itemView.findViewById(R.id.orderitemcolor)).setText(item.getColor());
                ((TextView) itemView.findViewById(R.id.orderitemqty)).setText(item.getQuantity());
                ((TextView) itemView.findViewById(R.id.orderitemprice)).setText(AppUtils.formatPrice(item.getPrice()));
            }
            // A store id other than null or "0" marks an in-store pickup, which shows the store
            // name instead of the item status.
            if (item.getStoreId() != null && !item.getStoreId().equals("0")) {
                ((TextView) itemView.findViewById(R.id.orderitemstatus)).setText("Pickup in Store, " + item.getStoreName());
            } else {
                if (("Merchandise".equalsIgnoreCase(item.getItemType()) || "GiftCard".equalsIgnoreCase(item.getItemType()))
                        && !item.isGiftItem()) {
                    // Overwritten for each shipped merchandise or gift card item, so the last such
                    // item decides the preselected method.
                    view.selectedShipMethodId = item.getShipMethodId();
                }
                ((TextView) itemView.findViewById(R.id.orderitemstatus)).setText(item.getStatus());
            }
            ((TextView) itemView.findViewById(R.id.orderitemstatus)).setId(position);
            ImageView itemImage = (ImageView) itemView.findViewById(R.id.orderitemimage);
            new CaptureView(itemView).selectView(itemImage.getId())
                    .loadImageWithOptions(item.getImageUrl(), true, 0, R.drawable.image_unavailable_big, -1);
            // Only the first row gets the top-row background.
            if (position == 0) {
                itemView.setBackgroundResource(R.drawable.list_view_toprow);
            }
            ((LinearLayout) view.findViewById(R.id.itemsLayout)).addView(itemView);
        }

        // The price block is appended below the item rows in the same container.
        View priceView = ((LayoutInflater) view.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pricedetails, null);
        ((TextView) priceView.findViewById(R.id.totalmerchandise))
                .setText(AppUtils.formatPrice(view.orderSummary.getTotals().getMerchandiseTotal()));
        // The discount row stays hidden when the discount is the string "0".
        if (!view.orderSummary.getTotals().getDiscount().equals("0")) {
            ((TextView) priceView.findViewById(R.id.promocodetxt)).setVisibility(View.VISIBLE);
            TextView discountText = (TextView) priceView.findViewById(R.id.promocode);
            discountText.setVisibility(View.VISIBLE);
            discountText.setText("-" + AppUtils.formatPrice(view.orderSummary.getTotals().getDiscount()));
        }
        String promoCode = view.orderSummary.getPromoCode();
        TextView promoMessage = (TextView) view.findViewById(R.id.promomsgtxt);
        // Only a real code is shown: not empty, not the text "null", and not freeship in any case.
        if (promoCode != null && !promoCode.equals("") && !promoCode.equals("null")
                && !promoCode.equalsIgnoreCase("freeship")) {
            promoMessage.setVisibility(View.VISIBLE);
            promoMessage.setText(view.orderSummary.getPromoMessage());
            view.promoEditText.setText(promoCode);
            view.promoEditText.setSelection(promoCode.length());
            // An employee promo relabels the discount; if it gave no discount, the code is dropped
            // from the summary and the box and message are cleared.
            if (view.orderSummary.getPromoMessage().contains("employee")) {
                ((TextView) priceView.findViewById(R.id.promocodetxt)).setText("Employee Discount");
                if (view.orderSummary.getTotals().getDiscount().equals("0")) {
                    view.orderSummary.setPromoCode("");
                    promoMessage.setVisibility(View.GONE);
                    view.promoEditText.setText("");
                    ((FrameLayout) view.findViewById(R.id.promolayout)).setVisibility(View.GONE);
                }
            }
            ((FrameLayout) view.findViewById(R.id.promolayout)).setVisibility(View.GONE);
        } else {
            promoMessage.setVisibility(View.GONE);
            view.promoEditText.setText("");
            ((FrameLayout) view.findViewById(R.id.promolayout)).setVisibility(View.GONE);
        }
        // A gift card charge shows as a negative amount whenever the summary's value is not an
        // empty string.
        if (!view.orderSummary.getGiftCardCharge().equals("")) {
            ((TextView) priceView.findViewById(R.id.giftchargetxt)).setVisibility(View.VISIBLE);
            ((TextView) priceView.findViewById(R.id.giftcardcharge)).setVisibility(View.VISIBLE);
            ((TextView) priceView.findViewById(R.id.giftcardcharge))
                    .setText("-" + AppUtils.formatPrice(view.orderSummary.getGiftCardCharge()));
        }
        // Kept for the zero-total checks below, which hide the payment text and enable ordering.
        String orderTotal = view.orderSummary.getTotals().getOrderTotal();
        ((TextView) priceView.findViewById(R.id.shipping))
                .setText(AppUtils.formatPrice(view.orderSummary.getTotals().getShippingCharge()));
        ((TextView) priceView.findViewById(R.id.salestax))
                .setText(AppUtils.formatPrice(view.orderSummary.getTotals().getSalesTax()));
        ((TextView) priceView.findViewById(R.id.ordertotal)).setText(AppUtils.formatPrice(orderTotal));
        ((LinearLayout) view.findViewById(R.id.itemsLayout)).addView(priceView);
        ((LinearLayout) view.findViewById(R.id.summarylayout)).setVisibility(View.VISIBLE);

        // Example: card type "Visa" with last four "1234" gives "Visa ****1234"; no card, or
        // either part empty, gives "Required".
        String paymentSummary;
        if (view.orderSummary.getCreditCard() != null) {
            String cardType = view.orderSummary.getCreditCard().getCardType();
            String cardLastFour = view.orderSummary.getCreditCard().getCardLastFour();
            if (!cardType.equals("") && !cardLastFour.equals("")) {
                paymentSummary = cardType + " ****" + cardLastFour;
            } else {
                paymentSummary = "Required";
            }
        } else {
            paymentSummary = "Required";
        }
        if (!view.paymentPending) {
            ((TextView) view.findViewById(R.id.payment_txt)).setText(paymentSummary);
        }
        // A zero total needs no payment, so the payment text is hidden.
        if (orderTotal.equals("0")) {
            ((TextView) view.findViewById(R.id.payment_txt)).setVisibility(View.GONE);
        }
        String giftCardNumber = view.orderSummary.getGiftCardNumber();
        if (giftCardNumber != null && !giftCardNumber.equals("")) {
            ((TextView) view.findViewById(R.id.giftcard_txt)).setText("Gift Card " + giftCardNumber);
            ((TextView) view.findViewById(R.id.giftcard_txt)).setVisibility(View.VISIBLE);
        }
        // Reset before checking so a reload without shipments clears an earlier true value.
        view.hasShipments = false;
        if (view.orderSummary.getShipments().size() > 0) {
            view.hasShipments = true;
        }
        if (view.hasShipments) {
            OrderHeader header = view.orderSummary.getShipAddress();
            // Street, second line, city, state and zip on two lines; doubled commas are collapsed
            // afterwards.
            String address = header.getAddressLine1() + ", " + header.getAddressLine2() + " \n" + header.getCity() + " "
                    + header.getState() + " " + header.getZipCode();
            ((TextView) view.findViewById(R.id.shipAdr_txt)).setText(address.replaceAll(",,", ","));
            // The names list and shipMethods are built in step so spinner position i matches
            // shipMethods index i.
            List<String> shipMethodNames = new ArrayList<>();
            view.shipMethods = new ArrayList<>();
            for (ShipMethod shipMethod : (List<ShipMethod>) view.orderSummary.getShipMethods()) {
                String price = " (" + AppUtils.formatPrice(shipMethod.getCharge()) + ")";
                // For any other value of the header's getImage().getFirst(), every method is
                // listed; for AK or HI, only the first method whose name contains AK or HI is
                // kept, and if none does the spinner stays empty.
                if (!header.getImage().getFirst().equals("AK") && !header.getImage().getFirst().equals("HI")) {
                    shipMethodNames.add(shipMethod.getName() + price);
                    view.shipMethods.add(shipMethod);
                    continue;
                }
                // Alaska and Hawaii only get their own shipping method
                if (shipMethod.getName().contains("AK") || shipMethod.getName().contains("HI")) {
                    shipMethodNames = new ArrayList<>();
                    shipMethodNames.add(shipMethod.getName() + price);
                    view.shipMethods = new ArrayList<>();
                    view.shipMethods.add(shipMethod);
                    break;
                }
            }
            // The adapter uses a custom row layout for the closed spinner and another for the
            // drop-down.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(view, R.layout.custom_spinner, shipMethodNames);
            adapter.setDropDownViewResource(R.layout.custom_spinner_bg);
            Spinner spinner = (Spinner) view.findViewById(R.id.spShippingmethod);
            spinner.setAdapter(adapter);
            // The listener is detached while the adapter and selection are set. The spinner still
            // reports its selection once it is laid out; the listener ignores the method already
            // chosen.
            spinner.setOnItemSelectedListener(null);
            // Every method whose id matches is selected in turn, so with duplicate ids the last
            // match is the one shown.
            if (!view.orderSummary.getItems().isEmpty()) {
                for (; index < view.shipMethods.size(); index++) {
                    if (view.shipMethods.get(index).getId().equals(view.selectedShipMethodId)) {
                        spinner.setSelection(index, true);
                    }
                }
            }
            spinner.setOnItemSelectedListener(new ShipMethodSelectedListener(view));
        } else {
            ((LinearLayout) view.findViewById(R.id.shipAdrlayout)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.shippingmethodlayout)).setVisibility(View.GONE);
            ((TextView) priceView.findViewById(R.id.shipping)).setVisibility(View.GONE);
            ((TextView) priceView.findViewById(R.id.shippingtxt)).setVisibility(View.GONE);
            // Without shipments the address and shipping rows are hidden, so the payment row takes
            // a shadowed background and slightly negative side margins.
            LinearLayout paymentLayout = (LinearLayout) view.findViewById(R.id.paymentlayout);
            paymentLayout.setBackgroundResource(R.drawable.list_view_row_with_shadow);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(-5, 0, -5, 0);
            paymentLayout.setLayoutParams(params);
            ((TextView) view.findViewById(R.id.paymentlabel)).setPadding(5, 10, 5, 10);
        }
        // A military-base address with an audit message shows that message at once, with
        // ApoFpoHighlighter as its callback.
        if (view.hasShipments && view.orderSummary.getShipAddress().getImage().getThird().equals("MilitaryBase")
                && view.orderSummary.getAuditMessage() != null && !view.orderSummary.getAuditMessage().equals("")) {
            AppUtils.showDialogWithTitleAndCallback(view, view.orderSummary.getAuditMessage(), "",
                    new ApoFpoHighlighter(view));
        }
        // Ordering is allowed for a zero total, or when payment is set and either nothing ships or
        // the address is set too; this only enables the button and never disables it.
        if (view.orderSummary.getTotals().getOrderTotal().equals("0")
                || !view.hasShipments && !view.paymentText.getText().equals("Required")
                || view.hasShipments && !view.paymentText.getText().equals("Required")
                        && !view.shipAddressText.getText().equals("Required")) {
            view.placeOrderButton.setEnabled(true);
        }
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearFirstLoad(OrderSummaryView view) {
        view.firstLoad = false;
        return false;
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markPromoPending(OrderSummaryView view) {
        view.promoPending = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ordersummary);
        // The shopper id and guest state are captured at creation so onResume can detect a
        // logout or account switch.
        accountId = AccountSession.getInstance().getShopperId();
        isGuest = AccountSession.getInstance().isLoggedOut();

        // Created up front so the first loadOrderSummary has a dialog to check with isShowing.
        progressDialog = new ProgressDialog(this);

        ScrollView bagBackground = (ScrollView) findViewById(R.id.ordersummary_layout);
        // The scroll background gets both click and touch, so tapping outside the promo box hides
        // the keyboard and promo panel through onTouch.
        bagBackground.setOnClickListener(this);
        bagBackground.setOnTouchListener(this);
        Button callButton = (Button) findViewById(R.id.call_customercare_button);
        callButton.setOnClickListener(this);
        TextView returnPolicy = (TextView) findViewById(R.id.return_policy);
        returnPolicy.setOnClickListener(this);
        TextView btnPrivacyPolicy = (TextView) findViewById(R.id.privacy_policy);
        btnPrivacyPolicy.setOnClickListener(this);
        TextView btnTerms = (TextView) findViewById(R.id.terms);
        btnTerms.setOnClickListener(this);
        LinearLayout shipAddrLayout = (LinearLayout) findViewById(R.id.shipAdrlayout);
        shipAddrLayout.setOnClickListener(this);
        LinearLayout payLayout = (LinearLayout) findViewById(R.id.paymentlayout);
        payLayout.setOnClickListener(this);
        placeOrderButton = (Button) findViewById(R.id.btn_placeorder);
        placeOrderButton.setOnClickListener(this);
        paymentText = (TextView)findViewById(R.id.payment_txt);
        shipAddressText = (TextView)findViewById(R.id.shipAdr_txt);

        LinearLayout summayLayout = (LinearLayout) findViewById(R.id.summarylayout);
        // Hidden until displayOrderSummary has filled it and makes it visible.
        summayLayout.setVisibility(View.GONE);
        LinearLayout root = (LinearLayout) findViewById(R.id.dummy);
        // Focus moves to a placeholder layout so the promo box does not start focused.
        root.requestFocus();
        LinearLayout enterPromoCodeLayout = (LinearLayout) findViewById(R.id.enter_promolayout);
        enterPromoCodeLayout.setOnClickListener(new RefreshClickListener(this));

        // Touching the promo box opens the promo panel through onTouch; focus and text changes get
        // their own listeners.
        promoEditText = (EditText)findViewById(R.id.et_Promo);
        promoEditText.setOnTouchListener(this);
        promoEditText.setOnFocusChangeListener(new RefreshOnFocusListener(this));
        promoEditText.addTextChangedListener(new RefreshOnTextChangeWatcher(this));
        // The first load starts as soon as the views are wired.
        this.loadOrderSummary();
    }

    /**
    * Show the view for entering and applying promo codes.
    */
    final void showPromoEditor() {
        ((FrameLayout)findViewById(R.id.promolayout)).setVisibility(View.VISIBLE);
        // Listeners are attached every time the panel opens: the keyboard action and Done apply
        // the code, Cancel uses PromoToggleClickListener.
        promoEditText.setOnEditorActionListener(new ApplyPromoOnEnterListener(this));
        Button promoDone = (Button)findViewById(R.id.btn_Promo_Done);
        promoDone.setOnClickListener(new ApplyPromoClickListener(this));
        Button promoCancel = (Button)findViewById(R.id.btn_Promo_Cancel);
        promoCancel.setOnClickListener(new PromoToggleClickListener(this));
    }

    /**
    * Apply promo code entered by user. Prior to sending the promo code for validation and
    * application, a different promo code already applied to the cart is removed first.
    *
    * @param argPromoCode The promo code entered by the user.
    * @param argHandler The handler that will control screen and UI based on response from service.
    */
    public final void applyPromoCode(String argPromoCode, TaggedHandler argHandler)
    {
        // Shown before deciding, so the dialog covers both the remove path and the direct request.
        progressDialog.show();

        String promoCodeFromCart = AppSession.getInstance().getShoppingBag().getPromoCode();

        // Example: cart "SAVE10", typed "SAVE20", promoPending false gives true, so the cart code
        // is deleted first; cart "FREESHIP" or "save20" sends the request directly.
        boolean hasPromoCode = ! this.promoPending &&
                               promoCodeFromCart != null &&
                               ! promoCodeFromCart.equals("null") &&
                               ! promoCodeFromCart.equals("FREESHIP") &&
                               ! promoCodeFromCart.equalsIgnoreCase(argPromoCode);
        if (hasPromoCode)
        {
            ((OrderSummaryPromoHandler)argHandler).setAction("DELETE");
            this.removePromoCode(argHandler);
        }
        else
        {
            // The handler receives the service response for the code being applied.
            new PromoRequest(argPromoCode, argHandler, this).execute();
        }
    }

    /**
    * Remove the previously applied promo code.
    *
    * @param argHandler The handler that will control screen and UI based on response from service.
    */
    final void removePromoCode(TaggedHandler argHandler) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Removal sends an empty code with the DELETE action.
        PromoRequest request = new PromoRequest("", argHandler, this);
        request.setAction("DELETE");
        request.execute();
    }

    /**
    * Load the order summary from the service.
    */
    final void loadOrderSummary() {
        // If a dialog is already showing, for example from a promo request, it is reused instead
        // of stacking a second one.
        if (!progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
            progressDialog.show();
        }
        OrderSummaryTask ordersummaryTask =
                new OrderSummaryTask(new OrderSummaryHandler(this), this);
        // The task runs on a plain thread; its result goes to OrderSummaryHandler built around
        // this screen.
        new Thread(ordersummaryTask).start();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on any click before the target is handled.
        AppUtils.hideKeyboard(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.call_customercare_button:
                // Places the phone call directly with request code 20.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:18005550100"));
                startActivityForResult(intent, 20);
            break;

            case R.id.return_policy:
                String nReturnPol = ServiceUrls.RETURN_POLICY_URL;
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(nReturnPol));
                startActivity(intent);
            break;

            case R.id.privacy_policy:
                String nPrivacyPol = ServiceUrls.PRIVACY_POLICY_URL;
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(nPrivacyPol));
                startActivity(intent);
            break;

            case R.id.terms:
                String nTerms = ServiceUrls.TERMS_OF_USE_URL;
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(nTerms));
                startActivity(intent);
            break;

            case R.id.shipAdrlayout:
                // Signed-in shoppers pick from saved addresses with the current address id passed
                // along; others enter one; both use request code 978945.
                if (AppSession.getInstance().isSignedIn()) {
                    Intent shipAdrview = new Intent(this, ShippingAddressView.class);
                    shipAdrview.putExtra("ShipAddress", orderSummary.getShipAddress().getAddressId());
                    startActivityForResult(shipAdrview, 978945);
                } else {
                    intent = new Intent(this, ShippingAddressGuestView.class);
                    startActivityForResult(intent, 978945);
                }
            break;

            case R.id.paymentlayout:
                Intent payView = new Intent(this, PaymentView.class);
                // The current card id and type are passed only when a card with a type exists;
                // request code 978946 later clears paymentPending.
                if (orderSummary.getCreditCard() != null && !orderSummary.getCreditCard().getCardType().equals("")) {
                    payView.putExtra("CreditCardId", orderSummary.getCreditCard().getCreditCardId());
                    payView.putExtra("CreditCardType", orderSummary.getCreditCard().getCardType());
                }
                startActivityForResult(payView, 978946);
            break;

            case R.id.btn_placeorder: {
                // A military-base address with an audit message shows the message with
                // OrderSummaryApoRunnable as callback and stops here without submitting.
                if (hasShipments && orderSummary.getShipAddress().getImage().getThird().equals("MilitaryBase")
                        && orderSummary.getAuditMessage() != null && !orderSummary.getAuditMessage().equals("")) {
                    AppUtils.showDialogWithTitleAndCallback(this, orderSummary.getAuditMessage(), "",
                            new OrderSummaryApoRunnable(this));
                    break;
                }

                // A new non-cancelable dialog covers the submission until its handler responds.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading");
                progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small_Inverse);
                progressDialog.show();

                // The order is submitted with the session checkout id on a background thread. The
                // response goes to OrderSubmitHandler.
                SubmitOrderTask submitOrderTask = new SubmitOrderTask(
                        AppSession.getInstance().getCheckoutOrderId(), new OrderSubmitHandler(this),
                        this);
                new Thread(submitOrderTask).start();
            }
            break;

            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode == RESULT_OK) {
            firstLoad = false;
            // Request 978947 closes this screen and passes RESULT_OK back to the screen that
            // started it.
            if (requestCode == 978947) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Any other successful result reloads the summary; 978948 also clears and hides
                // the promo box, and the payment result lets its text be shown.
                if (requestCode == 978948) {
                    promoEditText.setText("");
                    ((FrameLayout)findViewById(R.id.promolayout)).setVisibility(View.GONE);
                } else if (requestCode == 978946) {
                    paymentPending = false;
                }
                this.loadOrderSummary();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added; returning true still marks the menu as handled.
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
        // The search key is swallowed; other keys go to the base class, but true is returned in
        // every case.
        if (keyCode != KeyEvent.KEYCODE_SEARCH) {
            super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown.
        ActivityCleaner.clean(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void onResume() {
        // An expired session finishes the screen, yet the rest of this method still runs.
        if (AppSession.getInstance().isSessionExpired()) {
            finish();
        }
        overridePendingTransition(0, 0);

        if (this.wasPaused) {
            this.wasPaused = false;
            // For a shopper signed in at creation, logging out or switching shopper clears the bag
            // and opens the shopping bag screen in a new task with source "menu".
            if (!isGuest) {
                if (AccountSession.getInstance().isLoggedOut()) {
                    AppSession.getInstance().setShoppingBag(null);
                    Intent intent = new Intent(this, ShoppingBagView.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("source", "menu");
                    startActivity(intent);
                } else if (!AccountSession.getInstance().getShopperId().equals(accountId)) {
                    AppSession.getInstance().setShoppingBag(null);
                    Intent intent = new Intent(this, ShoppingBagView.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("source", "menu");
                    startActivity(intent);
                }
            }
        }
        // The base onResume runs last, after the checks above.
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the promo box opens the promo panel; any other touched view hides the keyboard
        // and the panel.
        if (v == promoEditText) {
            showPromoEditor();
        } else {
            AppUtils.hideKeyboard(this, v);
            ((FrameLayout)findViewById(R.id.promolayout)).setVisibility(View.GONE);
        }
        // Returning false lets the touch continue to normal handling, so the edit box still gets
        // focus and its cursor.
        return false;
    }
}
