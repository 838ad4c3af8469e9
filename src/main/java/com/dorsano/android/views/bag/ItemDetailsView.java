/*
 * Shows one product style, opened from a wishlist or the shopping bag, and lets the user buy it,
 * pick it up in store, add it to the wishlist, share it or read its reviews. onCreate reads the
 * style, sku, color, image and source from the intent extras, wires the views and starts a
 * StyleRequestTask whose result goes to an ItemDetailsHandler. The static helpers take the screen
 * as an argument and write its package-visible fields, such as the price, the color images and the
 * gift-card flag. Clicks on review, buy and pickup read productDetails, so they need the loaded
 * style first; buy and pickup for high-priced jewelry first ask the user to accept insured
 * delivery. The wishlist path sends logged-out users to login with request 7777 and retries in
 * onActivityResult.
 */
package com.dorsano.android.views.bag;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.account.LoginView;
import com.dorsano.android.views.common.BaseView;
import com.dorsano.android.views.events.FacebookSessionStore;
import com.dorsano.android.views.shop.GiftCardView;
import com.dorsano.android.views.shop.ProductDetailsView;
import com.dorsano.android.views.shop.ProductReviewView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.dorsano.android.utils.facebook.FacebookSessionEvents;
import net.dorsano.android.utils.facebook.LoginButton;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CaptureView;
import unnamed.StyleColor;
import unnamed.FacebookSession;
import unnamed.LogLevel;
import unnamed.StyleDetails;
import unnamed.ProductListItem;
import unnamed.ProductAttributeStore;
import unnamed.StyleRequestTask;
import unnamed.TaskLauncher;

/**
 * Views register this screen as their click and touch listener, so onClick and onTouch dispatch by
 * comparing the incoming view against the fields below.
 */
public class ItemDetailsView extends BaseView implements View.OnFocusChangeListener 
{
	/**
	 * Set to this screen in onCreate and handed to StyleRequestTask.
	 */
	Context context = null;

	//View elements
	ImageView placeholderImage = null;
	ImageView chanelImage = null;
	LinearLayout mainLayout = null;
	LinearLayout loadingLayout = null;
	LinearLayout featuresLayout = null;
	LinearLayout reviewLayout = null;
	LinearLayout relatedProductsLayout = null;
	LinearLayout imageDotsLayout = null;
	RelativeLayout addingLayout = null;
	private FrameLayout imageLayout = null;
	ScrollView scrollView = null;
	TextView nameText = null;
	TextView titleText = null;
	TextView descriptionText = null;
	TextView shippingText = null;
	TextView itemNumberText = null;
	TextView reviewCountText = null;
	TextView priceText = null;
	TextView salePriceText = null;
	TextView colorValueText = null;
	TextView sizeValueText = null;
	TextView giftcardDisclaimerText = null;
	TextView giftcardText = null;
	Button shareButton = null;
	Button wishlistButton = null;
	Button pickupButton = null;
	Button buyButton = null;
	private ImageView ratingImage = null;
	private HorizontalScrollView altImagesScroll = null;
	private Button twitterButton = null;
	private Button emailButton = null;
	private Button postFbButton = null;
	LoginButton facebookButton = null;
	private TextView pickText = null;
	private Button shipButton = null;
	private Button pickButton = null;
	
	//Data controls
	String styleId = null;
    /**
     * Held as text and parsed back with Integer.parseInt wherever a task or intent needs a number.
     */
    String skuId = null;
    private FacebookSession facebookSession = null;
    /**
     * Set to "1" in onCreate and sent as the wishlist quantity.
     */
    private String quantity = null;
    String colorName = null;
    String sizeValue = null;
    String imageUrl = null;
    String fromScreen = null;
	/**
	 * Read by the review click, startBuyFlow, requiresInsuredDelivery and loadColorImages, each of
	 * which dereferences it, so it must hold the loaded style before those run.
	 */
	StyleDetails productDetails = null;
	String wishlistLabel = null;
	String wishlistMessage = null;
	private ItemDetailsHandler loadListener = null;
    /**
     * Replaced by "itemDetails" in onCreate before the request starts, so this initial value is
     * not what gets sent.
     */
    private String requestType = "pdtdetails";
    //Dialogs
    Dialog shareDialog = null;
    Dialog buyDialog = null;
    /**
     * Set by loadColorImages to the number of alternate images of the chosen color, plus one for
     * each time the main image is put at the front.
     */
    int imageItemIndex = 0;
    /**
     * Image URLs for the flipper, main image first; loadColorImages replaces the whole list.
     */
    List images = null;
    /**
     * Related products; their tiles get view ids 1000 plus their index so onClick can map a tap
     * back to an entry.
     */
    List alternateItems = null;
    GestureDetector gestureDetector = null;
    /**
     * Set only by enableGiftCard; when true startBuyFlow opens GiftCardView instead of the buy
     * dialog.
     */
    boolean giftCardEnabled = false;
    Integer wishlistIndex = null;
    /**
     * Position of the highlighted dot; updateImageDots lights this index and dims the rest. Starts
     * at 0.
     */
    int imageIndex = 0;
    /**
     * Size of images after loadColorImages and the number of dots, whose ids run from 0 to
     * imageCount - 1.
     */
    int imageCount = 0;

	/**
	 * Gives a label of the given screen the regular app typeface, the gray color and a 13sp text
	 * size.
	 */
	static void applyDetailStyle(ItemDetailsView view, TextView label) {
		label.setTypeface(AppSession.getInstance().getRegularTypeface());
		label.setTextColor(view.getResources().getColor(R.color.GRAY));
		label.setTextSize(13.0f);
	}

	/**
	 * Shows the price (or the low and high price) of the style, or disables
	 * buying when the style is unavailable.
	 */
	static void showPrice(ItemDetailsView view, TextView priceView, String price, String lowPrice, String highPrice) {
		// Looks up availability rows keyed by this screen's style id; a query with no rows means
		// the style cannot be sold.
		Map params = new HashMap();
		ProductAttributeStore availability = new ProductAttributeStore();
		params.put(availability.getStyleColumn(), view.styleId);
		availability.queryWithFlag(new String[]{"*"}, params, true);
		// Disables buy, wishlist and pickup with their disabled backgrounds; only this branch also
		// restyles the buy button's text, font and size.
		if (!availability.hasResults()) {
			LogLevel.DEBUG.ordinal();
			priceView.setText("Unavailable");
			view.buyButton.setEnabled(false);
			view.buyButton.setTextColor(view.getResources().getColor(R.color.white));
			view.buyButton.setText("Buy");
			view.buyButton.setGravity(Gravity.CENTER);
			view.buyButton.setTypeface(AppSession.getInstance().getBoldTypeface());
			view.buyButton.setTextSize(18.0f);
			view.buyButton.setBackgroundResource(R.drawable.red_nav_bar_button_disabled);
			view.wishlistButton.setEnabled(false);
			view.wishlistButton.setBackgroundResource(R.drawable.add_to_wish_list_button_disabled);
			view.pickupButton.setEnabled(false);
			view.pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
		} else {
			// Each bound is trimmed, stripped of a leading dollar sign and normalized; a null
			// bound stays null and decides which branch runs below.
			String lowValue;
			if (lowPrice != null) {
				lowValue = AppUtils.normalizePrice(stripDollarSign(lowPrice.trim()));
			} else {
				lowValue = lowPrice;
			}
			String highValue;
			if (highPrice != null) {
				highValue = AppUtils.normalizePrice(stripDollarSign(highPrice.trim()));
			} else {
				highValue = highPrice;
			}
			// A single price takes precedence over the low and high bounds.
			if (price != null) {
				String priceValue = AppUtils.normalizePrice(stripDollarSign(price.trim()));
				// A price that normalizes to "0" counts as unavailable and disables the same three
				// buttons as the branch above.
				if (priceValue.equals("0")) {
					priceView.setText("Unavailable");
					view.buyButton.setEnabled(false);
					view.buyButton.setBackgroundResource(R.drawable.red_nav_bar_button_disabled);
					view.wishlistButton.setEnabled(false);
					view.wishlistButton.setBackgroundResource(R.drawable.add_to_wish_list_button_disabled);
					view.pickupButton.setEnabled(false);
					view.pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
				} else {
					priceView.setText(formatPrice(priceValue));
				}
			} else if (lowValue != null && highValue != null) {
				// For example low "10" and high "20" render as "$10 - $20"; the first sign sits at
				// index 0 and the second at 2 + 4 = 6, and both are shrunk to 60 percent.
				Spannable span = new SpannableString(Html.fromHtml("<sup>$</sup>" + lowValue + " - <sup>$</sup>" + highValue));
				span.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// the second dollar sign follows the low price and " - "
				span.setSpan(new RelativeSizeSpan(0.6f), lowValue.length() + 4, lowValue.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceView.setText(span);
			} else if (lowValue != null && highValue == null) {
				priceView.setText(formatPrice(lowValue));
			} else if (lowValue == null && highValue != null) {
				priceView.setText(formatPrice(highValue));
			} else {
				priceView.setText("");
			}
		}
	}

	static void beginBuyFlow(ItemDetailsView view, String newSkuId) {
		view.startBuyFlow(newSkuId);
	}

	/**
	 * Returns true every time, after setting the flag.
	 */
	static boolean enableGiftCard(ItemDetailsView view) {
		view.giftCardEnabled = true;
		return true;
	}

	/**
	 * Collects the images of the selected color, shows them and builds
	 * one dot per image.
	 */
	static void loadColorImages(ItemDetailsView view) {
		// Starts a fresh list, so earlier images are dropped; needs productDetails and colorName
		// set, since the comparison below calls toLowerCase on the color name.
		view.images = new ArrayList();
		List colorImages = view.productDetails.getColors();
		if (colorImages != null) {
			for (Object item : colorImages) {
				StyleColor colorImage = (StyleColor) item;
				// Color names are compared ignoring case in the English locale; only the first
				// matching color is used, because of the break below.
				if (!colorImage.getName().toLowerCase(Locale.ENGLISH).equals(view.colorName.toLowerCase(Locale.ENGLISH))) {
					continue;
				}
				for (String url : (List<String>) colorImage.getAlternateImages()) {
					view.images.add(url);
				}
				// For example three alternate images give 3 here, and putting the main image in
				// front below makes it 4.
				view.imageItemIndex = view.images.size();
				// A swatch URL for the color replaces the image URL that came from the intent.
				if (colorImage.getSwatchUrl() != null) {
					String bagImageLog = "ImageUrl from ShoppingBag: " + view.imageUrl;
					LogLevel.DEBUG.ordinal();
					view.imageUrl = colorImage.getSwatchUrl();
					String colorImageLog = "ImageUrl from Color Images: " + view.imageUrl;
					LogLevel.DEBUG.ordinal();
				}
				// With a main image it goes first and the flipper is filled; without one the
				// placeholder created in onCreate is shown instead.
				if (view.imageUrl != null) {
					view.images.add(0, view.imageUrl);
					view.imageItemIndex++;
					view.showImages();
				} else {
					view.placeholderImage.setVisibility(View.VISIBLE);
					view.placeholderImage.setImageResource(R.drawable.image_unavailable_big1);
				}
				break;
			}
		}
		// Puts imageUrl at the front when it is not in the list yet, as when no color name
		// matched; this insert also counts toward imageItemIndex.
		if (!view.images.contains(view.imageUrl)) {
			view.images.add(0, view.imageUrl);
			view.imageItemIndex++;
		}
		// Dots are built only for two or more images, each with an id equal to its index, which
		// updateImageDots uses to find them; three images give dots 0, 1 and 2, with dot 0 lit
		// while imageIndex is 0.
		view.imageCount = view.images.size();
		view.imageDotsLayout.removeAllViews();
		if (view.imageCount > 1) {
			for (int index = 0; index < view.imageCount; index++) {
				ImageView dot = new ImageView(view);
				dot.setId(index);
				dot.setImageDrawable(view.getResources().getDrawable(R.drawable.your_look_dot_off_product));
				dot.setPadding(2, 0, 2, 0);
				view.imageDotsLayout.addView(dot);
			}
			view.updateImageDots();
		}
	}
    
	/**
	 * This method initialize all the events that are needed for this
	 * screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		//Need NO TITLE
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Stored before super.onCreate; the same screen object later goes to StyleRequestTask.
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itemdetails);

		//Set source name
		sourceName = "wishlist";
		// Defaults to the wishlist section; the source check below switches to the bag for any
		// other caller.
		AppSession.getInstance().setCurrentSection("wishlist");
		
		mainLayout = (LinearLayout) findViewById (R.id.itemdetails_layout_main);
		// A touch on the main layout lets the scroll view intercept again, as handled in onTouch.
		mainLayout.setOnTouchListener(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.itemdetails_layout_loading);
		
		scrollView = (ScrollView) findViewById (R.id.itemdetailwholescreen_scroll);
		
		// The placeholder is created in code rather than found in the layout, and lies hidden in
		// the image area. loadColorImages shows it when there is no main image.
		placeholderImage = new ImageView(this);
		placeholderImage.setOnClickListener(this);
		placeholderImage.setOnTouchListener(this);
		placeholderImage.setVisibility(View.GONE);
		
		imageLayout = (FrameLayout) findViewById(R.id.itemdetails_layout_imageLayout);
		imageLayout.setOnClickListener(this);
		imageLayout.setOnTouchListener(this);
		imageLayout.addView(placeholderImage);
	
		addingLayout = (RelativeLayout) findViewById(R.id.addingpbar_rlayout);
		
		imageDotsLayout = (LinearLayout) findViewById (R.id.itemdetails_view_swipe);
		
		nameText = (TextView) findViewById (R.id.itemdetails_txt_name);
		titleText = (TextView) findViewById (R.id.itemdetails_txt_title);
		descriptionText = (TextView) findViewById (R.id.itemdetails_txt_description);
		featuresLayout = (LinearLayout) findViewById (R.id.itemdetails_layout_features);
		shippingText = (TextView) findViewById (R.id.itemdetails_txt_shipping);
		itemNumberText = (TextView) findViewById (R.id.itemdetails_txt_itemNumber);
		reviewCountText = (TextView) findViewById (R.id.itemdetails_txt_reviewCount);
		ratingImage = (ImageView) findViewById (R.id.itemdetails_img_rating);
		priceText = (TextView) findViewById (R.id.itemdetails_txt_price1);
		salePriceText = (TextView) findViewById (R.id.itemdetails_txt_price2);
		shareButton = (Button) findViewById (R.id.itemdetails_btn_share);
		shareButton.setOnClickListener(this);
		wishlistButton = (Button) findViewById (R.id.itemdetails_btn_wishlist);
		wishlistButton.setOnClickListener(this);
		pickupButton = (Button) findViewById (R.id.itemdetails_btn_pickup);
		pickupButton.setOnClickListener(this);
		
		// ImageFlingListener receives every touch that onTouch forwards to this detector.
		gestureDetector = new GestureDetector(this , new ImageFlingListener(this));
		
		reviewLayout = (LinearLayout) findViewById(R.id.itemdetails_layout_review);
		reviewLayout.setOnClickListener(this);
		
		relatedProductsLayout = (LinearLayout) findViewById(R.id.itemdetails_layout_relatedProducts);
		altImagesScroll = (HorizontalScrollView) findViewById(R.id.itemdetails_scrollview_altImages);

		findViewById(R.id.itemdetails_txt_nodata);
        
		giftcardDisclaimerText = (TextView) findViewById (R.id.itemdetails_txt_giftcardDisclaimer);
        giftcardText = (TextView) findViewById (R.id.itemdetails_txt_giftcard);
		chanelImage = (ImageView) findViewById(R.id.itemdetails_img_chanel);
		colorValueText = (TextView) findViewById(R.id.itemdetails_txt_colorvalue);
		sizeValueText = (TextView) findViewById(R.id.itemdetails_txt_sizevalue);
           
           buyButton = (Button)findViewById(R.id.itemdetails_btn_buy);
           buyButton.setOnClickListener(this);
		
		//Get args
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 for a missing key, so an absent style or sku becomes "0". addToWishList
		// treats sku 0 as an unavailable combination.
		styleId = String.valueOf(extras.getInt("styleId"));
		int newSkuId = extras.getInt("skuId");
		
		colorName = getIntent().getExtras().getString("color");
		sizeValue = getIntent().getExtras().getString("size");
		imageUrl = getIntent().getExtras().getString("imageUrl");
		fromScreen = getIntent().getExtras().getString("from");
		
		// The "from" extra must be present, since equals is called on it. WishListProductView
		// keeps the wishlist button on, GetOwnerWishList turns it off with its disabled
		// background, and any other source is treated as the bag.
		if (fromScreen.equals("WishListProductView")) {
			wishlistButton.setEnabled(true);
		} else if (fromScreen.equals("GetOwnerWishList")) {
			wishlistButton.setEnabled(false);
			wishlistButton.setBackgroundResource(R.drawable.add_to_wish_list_button_disabled);
		} else {
			sourceName = "bag";
			AppSession.getInstance().setCurrentSection("bag");
		}
		
		skuId = String.valueOf(newSkuId);
		// Item details always use a quantity of one.
		quantity = "1";
		
		// Fetch and show product
		// The style is requested with type itemDetails, and the result goes to
		// ItemDetailsHandler.
		StyleRequestTask loadTask = new StyleRequestTask(context);
		loadListener = new ItemDetailsHandler(this);
		loadTask.setShopHandler(loadListener);
		loadTask.setStyleId(this.styleId);
		requestType = "itemDetails";
		loadTask.setRequestType(requestType);
		loadTask.start();
	}

	/**
	 * Fills the image flipper with the product images.
	 */
	final void showImages()
	{
		// Needs prodImageFlipper in the layout and images filled; each new view loads its URL
		// through CaptureView.
		ViewFlipper imageFlipper = (ViewFlipper) findViewById(R.id.prodImageFlipper);
		imageFlipper.removeAllViews();
		int imageCount = images.size();
		for (int i = 0; i < imageCount; i++)
		{
			ImageView image = new ImageView(this);
			image.setAdjustViewBounds(true);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
			image.setMinimumHeight(290);
			image.setMinimumWidth(180);
			
			CaptureView imageCaptureView = new CaptureView(image);
			imageCaptureView.loadImage((String)images.get(i));
			// Ids start at 11111, for example 11111 and 11112 for two images, so they do not
			// overlap the dot ids from 0 or the related-product ids from 1000.
			image.setId(11111 + i);
			// Each image gets its own click and touch listener objects built around this screen.
			image.setOnClickListener(new ItemImageClickListener(this));
			image.setOnTouchListener(new ItemDetailsTouchListener(this));
			// Each view is inserted at position 0, so the flipper holds the images in reverse, for
			// example A, B, C becomes C, B, A; the loop below then advances it imageCount - 1
			// times.
			imageFlipper.addView(image, 0);
		}
		for (int j = 0; j < imageCount-1; j++)
			imageFlipper.showNext();
		imageFlipper.invalidate();
	}

	/**
	 * Handles clicks on the review section, the buttons and the related
	 * products.
	 */
	@Override
	public void onClick(View view)
	{
		// Needs productDetails loaded; with zero reviews the tap does nothing.
		if (view == reviewLayout) {
			if (productDetails.getReviewCount() > 0) {
				// Start the review view
				Intent nav = new Intent(this, ProductReviewView.class);
				// The extra key here is "StyleId" with a capital S, unlike the "styleId" key used
				// for the other screens.
				nav.putExtra("StyleId", styleId);
				nav.putExtra("from", sourceName);
				startActivity(nav);
			}
		} else if (view == shareButton) {
		//Share button
			shareDialog= new Dialog(this , android.R.style.Theme_Translucent_NoTitleBar);
			shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams wmLayoutParams = getWindow().getAttributes();
			wmLayoutParams.y = 100;  // Coordinate Y
			shareDialog.setContentView(R.layout.sharedialog);
			shareDialog.setCancelable(true);
			twitterButton = (Button)shareDialog.findViewById(R.id.twitter_btn);
            emailButton = (Button)shareDialog.findViewById(R.id.email_btn);
            StringBuffer productLocation = new StringBuffer();
            // The link is built from the shown product name, encoded as a path segment, and the
            // style id. Twitter, email and the Facebook post all receive this same link.
            productLocation.append("http://shop.examplestore.example/s/").append(Uri.encode(nameText.getText().toString())).append("/").append(this.styleId);
            facebookButton = (LoginButton)shareDialog.findViewById(R.id.facebook_btn);
            postFbButton = (Button)shareDialog.findViewById(R.id.post_FB);
            // A new Facebook session is created on every share tap and kept in the field;
            // onActivityResult hands all non-login results to it, so that path needs a share tap
            // to have happened first.
            facebookSession = new FacebookSession("YOUR_FACEBOOK_APP_ID");
            new TaskLauncher(facebookSession);
            // init Facebook
            FacebookSessionStore.initSession(facebookSession, this);
            FacebookSessionEvents.addLoginListener(new ShoppingBagFacebookLoginListener());
            FacebookSessionEvents.addLogoutListener(new ShoppingBagFacebookLogoutListener());
            // Facebook login asks for the publish_stream permission; the post, Twitter and email
            // listeners each get this screen and the same built link.
            facebookButton.init(this, facebookSession, new String[]{"publish_stream"});
            postFbButton.setOnClickListener(new PostToWallClickListener(this , productLocation));
            twitterButton.setOnClickListener(new TwitterShareListener(this , productLocation));
            emailButton.setOnClickListener(new EmailShareClickListener(this , productLocation));
		    shareDialog.show();
		    
		        // Gravity is set after show, placing the dialog at the bottom of the screen.
		        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
		    } else if (view == wishlistButton){ 
            	// Stays disabled while addToWishList runs. It is re-enabled at the end of addToWishList
            	// or, after a login prompt, in onActivityResult.
            	wishlistButton.setEnabled(false);
            	addToWishList();
            } else if (alternateItems != null && (view.getId() >= 1000) && (view.getId() < 1000 + this.alternateItems.size())){
            	// Grab the selected item
            	int index = view.getId() - 1000;
            	ProductListItem selectedItem = (ProductListItem) alternateItems.get(index);
	            	
            	Intent nav = new Intent(this, ProductDetailsView.class);
            	nav.putExtra("styleId", selectedItem.getStyleId());
            	nav.putExtra("from", sourceName);
	           	startActivity(nav);
            } else if (view == pickupButton){
            	if (skuId != null){
    	        	LogLevel.DEBUG.ordinal();
    	        	// Insured items go through a confirmation dialog handled by
    	        	// InsuredPickupClickListener, with a CANCEL button that runs an EmptyRunnable;
    	        	// other items open InstoreView directly.
    	        	boolean isInsuredRequired = requiresInsuredDelivery();            	
                	if (isInsuredRequired){
                		AppUtils.showDialogWithButtons(this,
        						"At EXAMPLESTORE.example we insure this item for our customers at no extra charge. An adult signature will be required upon receipt. Do you accept this insured delivery service for this item?", null,
        						new InsuredPickupClickListener(this),
        						"CANCEL",
        						new EmptyRunnable());                	                	
                	} else {
                		openInstore();                	
                	}
            	}
            } else if (view == buyButton){
	            	if (skuId != null){
		            	LogLevel.DEBUG.ordinal();
		            	// Same insured check as pickup; other items go straight to startBuyFlow
		            	// with the current sku.
		            	boolean isInsuredRequired = requiresInsuredDelivery();	
		            	if (isInsuredRequired){
		            		AppUtils.showDialogWithButtons(this,
	        						"At EXAMPLESTORE.example we insure this item for our customers at no extra charge. An adult signature will be required upon receipt. Do you accept this insured delivery service for this item?", null,
	        						new InsuredBuyClickListener(this),
	        						"CANCEL",
	        						new EmptyRunnable());	                	                	
	            		} else {
	            		startBuyFlow(skuId);	
	            		}
	            	}
            } 
	}        			
	
	/**
	 * Adds the current sku to the shopper's wishlist through AddToWishListTask, after checking
	 * that the user is logged in.
	 */
	private void addToWishList() {
	  	Boolean loggedIn = true;
	  	String shopperId = null;
		// check if user is logged in 
		AccountSession.getInstance();
		// Logged-out users are sent to login with request 7777. onActivityResult calls addToWishList
		// again when the login succeeds.
		if (AccountSession.isLoggedOut()) {
				loggedIn = false;
		} else {
				AccountSession.getInstance();
				shopperId = AccountSession.getShopperId();
				String shopperLog = "Shopperid:            "+shopperId;
				LogLevel.DEBUG.ordinal();
		}
	   	
	   	if (skuId != null){
	        	if (!loggedIn) {
	        		startActivityForResult(new Intent(this, LoginView.class), 7777);
	        		return;
	        	}
	        	else {
	        	String skuLog = "SkuId: " + skuId;
	        	LogLevel.DEBUG.ordinal();
				// skuId holds the decimal text written in onCreate, so parseInt reads it back; a
				// sku of 0 shows the Combination Unavailable dialog and sends no task.
				if(Integer.parseInt(skuId) != 0){
					//Hide wishlist button and show spinner
					wishlistButton.setVisibility(View.GONE);
					addingLayout.setVisibility(View.VISIBLE);
					AddToWishListTask task = new AddToWishListTask(this);
		   			// Log variable values before making AddToWishListTask call.
		   			String taskLog = "SkuId=" + skuId + " StyleId=" + styleId + " Quantity=" + quantity;
		   			LogLevel.DEBUG.ordinal();
		   			// Arguments go in the order sku, style, quantity, shopper id, with the first
		   			// three parsed from their text fields.
		   			task.execute(Integer.parseInt(skuId), Integer.parseInt(styleId), Integer.parseInt(quantity), shopperId);					
	            } else {
	            	AppUtils.showDialogWithTitleAndCallback(this,
						"Please select a new color or size",
						"Combination Unavailable", new NoOpRunnable());
	            }
        	}
        } 
	  	// Reached on every path except the login redirect, which returns early and leaves
	  	// onActivityResult to re-enable the button; it is re-enabled here even when it was just
	  	// hidden above.
	  	wishlistButton.setEnabled(true);
	}
  
  	/**
  	 * Gift cards go to GiftCardView with sku and style as ints, so newSkuId must then be numeric;
  	 * other items get a buy dialog offering ship or pickup.
  	 */
  	private void startBuyFlow (String newSkuId) {
  		if (giftCardEnabled){
			Intent nav = new Intent(this, GiftCardView.class);
			nav.putExtra("source", "checkout");
			nav.putExtra("skuId", Integer.parseInt(newSkuId));
			nav.putExtra("styleId", Integer.parseInt(styleId));
			nav.putExtra("from", sourceName);
          	startActivity(nav);
  		} else {
  			
  			buyDialog= new Dialog(this , android.R.style.Theme_Translucent_NoTitleBar);
  			buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  			buyDialog.setContentView(R.layout.buydialog);
  			buyDialog.setCancelable(true);
  			pickText = (TextView)buyDialog.findViewById(R.id.productdetails_txt_pick);
  			shipButton = (Button)buyDialog.findViewById(R.id.productdetails_btn_ship);
  			pickButton = (Button)buyDialog.findViewById(R.id.productdetails_btn_pick);
  			// With pickup available the pick text is hidden and the pick button kept; otherwise
  			// the button is hidden and the text kept. Ship and pick listeners get the same sku.
  			if (this.productDetails.isPickupAvailable()){
  	         	pickText.setVisibility(View.GONE);
  			} else {
  	         	pickButton.setVisibility(View.GONE);
  			}
  			shipButton.setOnClickListener(new ShipClickListener(this , newSkuId));
  	        pickButton.setOnClickListener(new PickupClickListener(this , newSkuId));
  			buyDialog.show();
  		}  		
  	}
  
	final void openInstore()
	{
		// Start the in store panel
		Intent nav = new Intent(this, InstoreView.class);
		// skuId goes as its String text while styleId is parsed to an int, so the two extras carry
		// different types.
		nav.putExtra("skuId", skuId);
		nav.putExtra("styleId", Integer.parseInt(styleId));
		nav.putExtra("from", sourceName);
		startActivity(nav);
	}
	
	private boolean requiresInsuredDelivery (){
		// Insured only when getDepartment() equals "jewelry" (case ignored) and getOriginalMinPrice()
		// parses to at least 1500. So 1500.00 qualifies and 1499.99 does not. A value that is not
		// numeric makes parseDouble throw.
		String category = productDetails.getDepartment();
		double insuredCost = 1500.00;
		return ((category.toLowerCase(Locale.ENGLISH).equals("jewelry")) && (Double.parseDouble(productDetails.getOriginalMinPrice()) >= insuredCost));
	}
		
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Re-enabled first so that a canceled login also frees the button.
		wishlistButton.setEnabled(true);
		// 7777 is the login request from addToWishList. Every other code goes to the Facebook session
		// that the share dialog creates.
		if (requestCode == 7777) {
            // Only a successful login retries the add; any other result leaves the item out of the
            // wishlist.
            if (resultCode == RESULT_OK) {
                    addToWishList();
            }
		} else {
		  	// get facebook result
		    facebookSession.handleActivityResult(requestCode, resultCode, data);			
		}
	  }
	
	/**
	 * Drops the first character whenever the text contains a dollar sign, for example "$25.00"
	 * becomes "25.00"; callers trim first so the sign leads.
	 */
	static String stripDollarSign (String price){
		if (price.contains("$"))
		   price = price.substring(1, price.length());
		return price;
	}
	
	/**
	 * Puts a superscript dollar sign before the price, for example "12.50" shows as "$12.50"; the
	 * sign is the single character at index 0.
	 */
	static Spannable formatPrice (String price){
    	Spannable span = new SpannableString(Html.fromHtml("<sup>" + "$" + "</sup>" + price));
    	span.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // shrink the dollar sign
		return span;
	}
	
	/**
	 * Each test passes when the rounded rating is below the step plus 0.0001, so the first step
	 * not exceeded wins; a rounded 2.5 fails 0.5 through 2.0 and picks rating2_5. Rounded values
	 * at or under 0.5 pick rating0_5, and one past 5.0 matches no branch and leaves the image
	 * unchanged.
	 */
	public final void setRating(double rating) {
		if ((AppUtils.roundToHalfStar(rating) - 0.5) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating0_5);
		} else if ((AppUtils.roundToHalfStar(rating) - 1.0) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating1);
		} else if ((AppUtils.roundToHalfStar(rating) - 1.5) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating1_5);
		} else if ((AppUtils.roundToHalfStar(rating) - 2.0) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating2);		
		} else if ((AppUtils.roundToHalfStar(rating) - 2.5) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating2_5);				
		} else if ((AppUtils.roundToHalfStar(rating) - 3.0) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating3);				
		} else if ((AppUtils.roundToHalfStar(rating) - 3.5) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating3_5);				
		} else if ((AppUtils.roundToHalfStar(rating) - 4.0) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating4);				
		} else if ((AppUtils.roundToHalfStar(rating) - 4.5) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating4_5);				
		} else if ((AppUtils.roundToHalfStar(rating) - 5.0) < 0.0001) {
			ratingImage.setImageResource(R.drawable.rating5);				
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Touches on the image area stop the scroll view from taking the gesture, so flings reach
        // the detector and ImageFlingListener; a touch on the main layout lets the scroll view
        // intercept again. Every touch goes to the detector, whose result is returned.
        if ((v == placeholderImage) || (v == imageLayout)){
        	LogLevel.DEBUG.ordinal();
        	scrollView.requestDisallowInterceptTouchEvent(true);
        //to make sure that this intercept  all the touch events
        } else if (v == mainLayout){
        	LogLevel.DEBUG.ordinal();
        	scrollView.requestDisallowInterceptTouchEvent(false);
        }
	    return gestureDetector.onTouchEvent(event);
	}
	
	final void updateImageDots() 
	{
		// Dots are found by ids equal to their index, as loadColorImages assigned them, so a dot
		// must exist for each index below imageCount.
		for (int index = 0; index < imageCount; index++) {
			ImageView littleImage = (ImageView) findViewById(index);
			if (index != imageIndex)
				littleImage.setImageDrawable((getResources().getDrawable(R.drawable.your_look_dot_off_product)));
			else
				littleImage.setImageDrawable((getResources().getDrawable(R.drawable.your_look_dot_on_product)));
		}

	}

	/**
	 * Needs alternateItems set; builds at most six related-product tiles in a centered row inside
	 * the horizontal scroll view.
	 */
	public final void loadAlternateImages() 
	{
	    LayoutInflater inflater = getLayoutInflater();
	    LinearLayout linearLayoutGallery = new LinearLayout(this);
	    linearLayoutGallery.setGravity(Gravity.CENTER);
	    int alternateSize = this.alternateItems.size();
	    // Load only maximum of 6 items
	    if (alternateSize > 6){
	    	alternateSize = 6;
	    }
	    for (int index=0; index < alternateSize; index++){
		    RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.productdetails_alternateimage_gallery, null);
			// Setting OnClick listener for the User selected Product
			relativeLayout.setOnClickListener(this);
			// Setting the id for each RelativeLayout with the position/index
			relativeLayout.setId(index+1000);
			//Image
		    ImageView image = (ImageView)relativeLayout.findViewById(R.id.productdetails_alt_image);
		    //Category
		    TextView name = (TextView)relativeLayout.findViewById(R.id.productdetails_alt_txt_name);
		    ProductListItem productData = (ProductListItem) this.alternateItems.get(index);
		    name.setText(productData.getName());
		    String imageURL = productData.getImageUrl();
		    // A null or empty URL falls back to the unavailable image.
		    if ((imageURL != null) && !imageURL.equals("")){
		    	// Replace Thumbnail/thumbnail with Medium/medium
		    	imageURL = imageURL.replace("Thumbnail", "Medium").replace("thumbnail", "medium");
		    	image.setTag(imageURL);
	          	CaptureView captureView = new CaptureView(relativeLayout);
		    	// CaptureView finds the tile's image by its id and loads the medium URL into it.
		    	CaptureView imageQuery = captureView.selectView(image.getId());
	           	imageQuery.loadImageWithOptions(imageURL, false, 0, 0, -1);
		    } else {
		    	image.setImageResource(R.drawable.image_unavailable_big);
		    }
		    //Add to Gallery
		    linearLayoutGallery.addView(relativeLayout);

	    }
	    // Attach gallery to LinearLayout
	    altImagesScroll.removeAllViews();
	    altImagesScroll.addView(linearLayoutGallery);
	}

	@Override
	protected void onResume() {      
	    // The screen finishes when the app is exiting, but super.onResume still runs, as the
	    // platform requires of every onResume.
	    if (AppSession.getInstance().isExiting()) { 
	    	this.finish();
	    }
		super.onResume();    
	}
}
