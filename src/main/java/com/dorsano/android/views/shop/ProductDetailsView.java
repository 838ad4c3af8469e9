/*
 * Shows the details of one product style. onCreate reads the style id and source from the intent
 * extras and starts a StyleRequestTask whose handler is a ProductDetailsHandler built on this
 * activity; it also loads related styles unless the screen came from a scan or a search. The
 * shopper picks a group, color, size and width in four sliding drawers, and onClick tells the
 * option views apart by id range. Each pick queries styleSelector to reload or re-mark the options
 * in the other drawers, and resolveSkuId turns the chosen values into one SKU id for the buy,
 * in-store pickup and wish list actions. The image flipper and its dots share imageUrls,
 * imageCount and currentImageIndex; refreshImageDots rebuilds them before refreshImageFlipper
 * reads them, and methods that read productData or styleSelector need those fields set, since
 * onCreate leaves both unset.
 */
package com.dorsano.android.views.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorsano.android.R;
import com.dorsano.android.common.DorsanoAndroid;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.account.LoginView;
import com.dorsano.android.views.bag.InstoreView;
import com.dorsano.android.views.common.BaseView;
import com.dorsano.android.views.events.FacebookSessionStore;
import com.dorsano.android.widgets.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import unnamed.ProductAttributeStore;
import unnamed.StyleDetails;
import unnamed.ProductListItem;
import unnamed.SizeGroup;
import unnamed.StyleRequestTask;
import unnamed.TaskLauncher;
import unnamed.StyleSku;

/**
 * An activity that acts as the click and touch listener for most of its own views and for the
 * option views it builds at run time; the focus-change callback it implements has an empty body.
 */
public class ProductDetailsView extends BaseView implements View.OnFocusChangeListener {
   
    /**
     * Base id for the image views in the flipper, which get RIGHT_IMAGE plus their index; it lies
     * above the 1000 to 5999 ids that onClick reads as option views.
     */
    static final int RIGHT_IMAGE = 11111;

    /**
     * Set to this activity in onCreate and handed to the StyleRequestTask.
     */
    Context                      context;
    /**
     * Built in code rather than found in the layout; onTouch treats its touches like those on the
     * image area, keeping them from the scroll view.
     */
    ImageView                    overlayImage;
    private FrameLayout          imageLayout;
    private LinearLayout         imageDotsLayout;
    TextView                     groupText;
    TextView                     colorText;
    TextView                     sizeText;
    TextView                     widthText;
    FrameLayout                  colorLayout;
    private ImageView            colorThumbnailImage;
    private LinearLayout         colorThumbnailLayout;
    private TextView             colorHideText;
    private ProgressBar          thumbLoadingBar;
    private TextView             colorSelectText;
    private TextView             priceText;
    private LinearLayout         priceOffLayout;
    TextView                     nameText;
    TextView                     titleText;
    TextView                     descriptionText;
    LinearLayout                 featuresLayout;
    LinearLayout                 sizeInfoLayout;
    TextView                     sizeInfoText;
    TextView                     shippingText;
    TextView                     itemNumberText;
    private ImageView            ratingImage;
    TextView                     reviewCountText;
    Button                       buyButton;
    Button                       shareButton;
    Button                       wishlistButton;
    Button                       pickupButton;
    LinearLayout                 loadingLayout;
    ScrollView                   scrollView;
    LinearLayout                 mainLayout;
    
    SlidingDrawer                groupDrawer;
    SlidingDrawer                colorDrawer;
    SlidingDrawer                sizeDrawer;
    SlidingDrawer                widthDrawer;
    
    LinearLayout                 groupHandleLayout;
    LinearLayout                 colorHandleLayout;
    LinearLayout                 sizeHandleLayout;
    LinearLayout                 widthHandleLayout;
    
    private HorizontalScrollView groupGallery;
    private HorizontalScrollView colorGallery;
    private HorizontalScrollView sizeGallery;
    private HorizontalScrollView widthGallery;
    private HorizontalScrollView altImagesScroll;
    
    RelativeLayout               addingProgressLayout;
    LinearLayout                 reviewLayout;
    LinearLayout                 relatedProductsLayout;
    TextView                     noDataText;
    /**
     * Style details read by filterColors, refreshImageDots, the buy and review branches of
     * onClick, startBuyFlow and requiresInsuredDelivery, so those calls need it set first.
     */
    StyleDetails              productData;
    /**
     * adjustDrawerLabelPadding sets these three to true when the matching drawer is visible and
     * uses them to choose label padding; they follow drawer visibility, not whether a drawer is
     * slid open.
     */
    boolean                      groupDrawerOpen;
    boolean                      colorDrawerOpen;
    boolean                      sizeDrawerOpen;
    /**
     * True while the size-info panel is slid in; the two slide animation factories set it, and
     * closeOpenDrawers and the color branch of onClick read it.
     */
    boolean                      sizeInfoShown;
    /**
     * Name of the tapped group, or null before any group tap; when set it joins the criteria of
     * the option queries in onClick and of resolveSkuId.
     */
    String                       selectedGroup;
    TextView                     groupNameText;
    /**
     * Name of the chosen color, or null when none is chosen; filterColors and loadColorOptions
     * clear it when it drops out of the offered colors, and loadColorOptions and showColorGallery
     * set it when only one color exists.
     */
    String                       selectedColor;
    LinearLayout                 sizeInfoParentLayout;
    TextView                     sizeNameText;
    TextView                     widthNameText;
    private String               selectedSize;
    private String               selectedWidth;
    /**
     * While this is false, updatePrice shows Unavailable and disables the buy, wish list and
     * pickup buttons, whatever prices it is given.
     */
    boolean                      pricingReady;
    /**
     * Whether the chosen color, size and width still exist given the other picks; resolveSkuId
     * shows the Combination Unavailable dialog and returns null when a visible drawer holds a pick
     * whose flag is false.
     */
    private boolean              colorAvailable;
    private boolean              sizeAvailable;
    private boolean              widthAvailable;
    /**
     * Attribute store queried with maps from column keys to values; its get*Column methods supply
     * the keys, and results are read back through getResults, getFirstValue or hasResults.
     */
    ProductAttributeStore        styleSelector;
    /**
     * Large image of the chosen color, or the style's own image after filterColors resets the
     * color; refreshImageDots puts it at the front of imageUrls.
     */
    String                       mainImageUrl;
    /**
     * Size of imageUrls at the last refreshImageDots; updateImageDots walks the dot ids 0 to
     * imageCount - 1.
     */
    int                          imageCount;
    private boolean              largeScreen;
    
    /**
     * Length of the base image list built from the variants, plus one when the style image had to
     * be prepended; refreshImageDots compares against it to tell whether a color image sits at
     * index 0.
     */
    private int                  initialImageCount;
    TextView                     giftcardText;
    TextView                     giftcardDisclaimerText;
    
    GestureDetector              gestureDetector;
    LinearLayout                 oppositeSliderLayout;
    ImageView                    chanelImage;
    
    LoginButton                  facebookButton;
    private Button               postFacebookButton;
    
    private Button               twitterButton;
    private Button               emailButton;
    Dialog                       shareDialog;
    Dialog                       buyDialog;
    private TextView             pickText;
    /**
     * Request code of the login screen started by addToWishlist; onActivityResult retries the wish
     * list add for this code.
     */
    private static final int LOGIN_REQUEST = 7777;
    private Button               shipButton;
    private Button               pickButton;
    
    private FacebookSession      facebookSession;
    /**
     * Lists behind the drawers; item i of each list is shown by the view whose id is its range
     * base plus i, so onClick maps a tap back to the item by subtracting the base.
     */
    List<SizeGroup>         groupOptions;
    List<StyleColor>           colorOptions;
    List<ProductListItem>           alternateImages;
    private List<String>              availableColors;
    List<String>                 sizeOptions;
    List<String>                 widthOptions;
    
    /**
     * Image URLs for the flipper and the dots, in display order from index 0; refreshImageDots
     * builds it and refreshImageFlipper reads it.
     */
    List<String>                 imageUrls;
    
    String                       styleId;
    /**
     * Fixed to "1" in onCreate and parsed as an integer for the wish list add.
     */
    private String               quantity;
    int                          touchStartX;
    int                          touchStartY;
    int                          touchEndX;
    Integer                      addedSkuId;
    String                       shareTitle;
    String                       shareText;
    /**
     * Index in imageUrls of the lit dot; a new color selection resets it to 0.
     */
    int currentImageIndex = 0;
    /**
     * When true, a size tap shows the size text as the price and the buy flow opens the gift card
     * screen instead of the buy dialog.
     */
    boolean                      giftCardMode = false;
    /**
     * Where the screen was opened from, taken from the "from" extra; it decides the app section
     * and the "from" value handed on to the screens this one opens.
     */
    String                       fromSource = "pdtdetails";
    /**
     * The "origin" extra, replaced by the empty string when absent; a "search" value changes the
     * request type and skips the related styles.
     */
    String                       originSource = "";
    /**
     * The "fromList" extra; only the exact value "true" keeps a search origin from becoming the
     * request type.
     */
    private String               fromList = "";
    
    /**
     * Handler built on this activity and given to the style request, which reports its results
     * through it.
     */
    private ProductDetailsHandler dataListener;
    
    /** Padding of the size-info panel, from the device width: top, and right with or without a drawer beside it. */
    int                          sizeInfoTopPadding;
    int                          sizeInfoSmallRightPadding;
    int                          sizeInfoLargeRightPadding;
    /** The last wish-list answer: the item id (-1: no answer), or a label and text to show. */
    Integer                      wishlistItemId;
    String                       wishlistLabel;
    String                       wishlistMessage;
    
	@Override
   	public void onCreate(final Bundle savedInstanceState) {
    	// Window features must be requested before setContentView adds content, so this call comes
    	// first.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
   		context = this;
        super.onCreate(savedInstanceState);
        // Selects the larger minimum sizes used for option labels and gallery items on large
        // screens.
        largeScreen = ((DorsanoAndroid)getApplication()).isLargeScreen();
        setContentView(R.layout.productdetails);
        
        mainLayout = (LinearLayout) findViewById(R.id.productdetails_layout_main);
        // With this activity as the touch listener, touches on the main layout hand scrolling back
        // to the scroll view in onTouch.
        mainLayout.setOnTouchListener(this);
        
        loadingLayout = (LinearLayout) findViewById(R.id.productdetails_layout_loading);
        
        overlayImage = new ImageView(this);
        overlayImage.setOnClickListener(this);
        overlayImage.setOnTouchListener(this);
        
        imageLayout = (FrameLayout) findViewById(R.id.productdetails_layout_imageLayout);
        imageLayout.setOnClickListener(this);
        imageLayout.setOnTouchListener(this);
         
        scrollView = (ScrollView) findViewById(R.id.productdetailwholescreen_scroll);
        
        addingProgressLayout = (RelativeLayout) findViewById(R.id.addingpbar_rlayout);
        
        imageDotsLayout = (LinearLayout) findViewById(R.id.productdetails_view_swipe);
        
        groupText = (TextView) findViewById(R.id.productdetails_txt_group);
        sizeText = (TextView) findViewById(R.id.productdetails_txt_size);
        colorText = (TextView) findViewById(R.id.productdetails_txt_color);
        widthText = (TextView) findViewById(R.id.productdetails_txt_width);
        
        colorLayout = (FrameLayout) findViewById(R.id.productdetails_layout_color);
        colorThumbnailImage = (ImageView) findViewById(R.id.productdetails_img_colorThumbnail);
        colorThumbnailLayout = (LinearLayout) findViewById(R.id.productdetails_layout_colorThumbnail);
        colorHideText = (TextView) findViewById(R.id.productdetails_txt_colorhide);
        thumbLoadingBar = (ProgressBar) findViewById(R.id.productdetails_pb_loadThumbImage);
        
        colorSelectText = (TextView) findViewById(R.id.productdetails_txt_colorSelect);
        
        priceText = (TextView) findViewById(R.id.productdetails_txt_price);
        priceOffLayout = (LinearLayout) findViewById(R.id.productdetails_txt_priceOff);
        nameText = (TextView) findViewById(R.id.productdetails_txt_name);
        titleText = (TextView) findViewById(R.id.productdetails_txt_title);
        descriptionText = (TextView) findViewById(R.id.productdetails_txt_description);
        featuresLayout = (LinearLayout) findViewById(R.id.productdetails_layout_features);
        sizeInfoLayout = (LinearLayout) findViewById(R.id.productdetails_layout_sizeInfo);
        sizeInfoText = (TextView) findViewById(R.id.productdetails_txt_sizeInfo);
        sizeInfoText.setOnTouchListener(this);
        shippingText = (TextView) findViewById(R.id.productdetails_txt_shipping);
        itemNumberText = (TextView) findViewById(R.id.productdetails_txt_itemNumber);
        reviewCountText = (TextView) findViewById(R.id.productdetails_txt_reviewCount);
        ratingImage = (ImageView) findViewById(R.id.productdetails_img_rating);
        buyButton = (Button) findViewById(R.id.productdetails_btn_buy);
        buyButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.productdetails_btn_share);
        shareButton.setOnClickListener(this);
        wishlistButton = (Button) findViewById(R.id.productdetails_btn_wishlist);
        wishlistButton.setOnClickListener(this);
        pickupButton =(Button)findViewById(R.id.productdetails_btn_pickup);
        pickupButton.setOnClickListener(this);
       
        // onTouch feeds every touch it receives into this detector, whose listener is built on
        // this activity.
        gestureDetector = new GestureDetector(this, new ProductImageGestureListener(this));
        
        groupDrawer = (SlidingDrawer) findViewById(R.id.productdetails_sd_group);
        colorDrawer = (SlidingDrawer) findViewById(R.id.productdetails_sd_color);
        sizeDrawer = (SlidingDrawer) findViewById(R.id.productdetails_sd_size);
        widthDrawer = (SlidingDrawer) findViewById(R.id.productdetails_sd_width);
        
        groupHandleLayout = (LinearLayout)findViewById(R.id.productdetails_sdhandle_group);
        colorHandleLayout = (LinearLayout)findViewById(R.id.productdetails_sdhandle_color);
        sizeHandleLayout = (LinearLayout)findViewById(R.id.productdetails_sdhandle_size);
        widthHandleLayout = (LinearLayout)findViewById(R.id.productdetails_sdhandle_width);

        groupNameText = (TextView) findViewById(R.id.productdetails_txt_groupName);
        // Each drawer gets an open and a close listener built on this activity.
        groupDrawer.setOnDrawerOpenListener(new GroupDrawerOpenListener(this));
        groupDrawer.setOnDrawerCloseListener(new GroupDrawerCloseListener(this));
        colorDrawer.setOnDrawerOpenListener(new ColorDrawerOpenListener(this));
        colorDrawer.setOnDrawerCloseListener(new ColorDrawerCloseListener(this));
        sizeDrawer.setOnDrawerOpenListener(new SizeDrawerOpenListener(this));
        sizeDrawer.setOnDrawerCloseListener(new SizeDrawerCloseListener(this));
        widthDrawer.setOnDrawerOpenListener(new WidthDrawerOpenListener(this));
        widthDrawer.setOnDrawerCloseListener(new WidthDrawerCloseListener(this));
       
        groupGallery = (HorizontalScrollView) findViewById(R.id.productdetails_sdcontent_group);
        colorGallery = (HorizontalScrollView) findViewById(R.id.productdetails_sdcontent_color);
        sizeNameText = (TextView) findViewById(R.id.productdetails_txt_sizeName);
        sizeGallery = (HorizontalScrollView) findViewById(R.id.productdetails_sdcontent_size);
        widthNameText = (TextView) findViewById(R.id.productdetails_txt_widthName);
        widthGallery = (HorizontalScrollView) findViewById(R.id.productdetails_sdcontent_width);
        
        altImagesScroll =(HorizontalScrollView) findViewById(R.id.productdetails_scrollview_altImages);
        
        reviewLayout = (LinearLayout) findViewById(R.id.productdetails_layout_review);
        reviewLayout.setOnClickListener(this);
        relatedProductsLayout = (LinearLayout) findViewById(R.id.productdetails_layout_relatedProducts);
        noDataText = (TextView) findViewById(R.id.productdetails_txt_nodata);
        giftcardDisclaimerText = (TextView) findViewById(R.id.productdetails_txt_giftcardDisclaimer);
        oppositeSliderLayout = (LinearLayout)findViewById(R.id.productdetails_layout_oppositeSlider);
        giftcardText = (TextView) findViewById(R.id.productdetails_txt_giftcard);
        sizeInfoParentLayout = (LinearLayout) findViewById(R.id.productdetails_layout_sizeInfoParent);
        
        chanelImage = (ImageView)findViewById(R.id.productdetails_img_chanel);
        
        // The style id is kept as a string but parsed with Integer.parseInt by the pickup, buy and
        // wish list code, so it has to hold a decimal integer.
        styleId = getIntent().getExtras().getString("styleId");
        
        quantity = "1";
        
        Bundle extras = getIntent().getExtras();
        
        // Any of the three extras may be missing, and getString then returns null; originSource
        // and fromSource are given defaults below.
        if (extras != null) {
			fromSource = extras.getString("from");	
			originSource = extras.getString("origin");	
			fromList = extras.getString("fromList");	
        }
        
        if (originSource == null) {
        	originSource = "";
        }
        
        // Maps the source to the app section: "yourLook" and "yourstyle" both give "yourstyle",
        // "scan" gives "shop", any other value is used as it is, and a missing source sets
        // fromSource itself to "shop". Example: from "scan" leaves fromSource as "scan" but marks
        // the section "shop".
        if (fromSource != null) {
			if (fromSource.equals("yourLook") || fromSource.equals("yourstyle")) {
				sourceName = "yourstyle";
				AppSession.getInstance().setCurrentSection("yourstyle");
			}
			else if (fromSource.equals("scan")) {
				sourceName = "shop";
				AppSession.getInstance().setCurrentSection("shop");
			}
			else {
				sourceName = fromSource;
				AppSession.getInstance().setCurrentSection(sourceName);
			}
		}
		else {
			fromSource = "shop";
			sourceName = "shop";
			AppSession.getInstance().setCurrentSection("shop");
		}
		
        // The request asks for this style and reports back through dataListener.
        StyleRequestTask styleRequestTask = new StyleRequestTask(context);
        
        dataListener = new ProductDetailsHandler(this);
        
        styleRequestTask.setShopHandler(dataListener);
        styleRequestTask.setStyleId(styleId); 
        
        // A search origin becomes the request type unless fromList is exactly "true"; otherwise
        // the source is used. Example: origin "search" with fromList null requests "search", while
        // fromList "true" requests fromSource instead.
        if ("search".equals(originSource) && !"true".equals(fromList)) {
        	styleRequestTask.setRequestType(originSource);
        }
        else {
        	styleRequestTask.setRequestType(fromSource);
        }
        
        styleRequestTask.start();
        // Kept hidden until the related styles load.
        relatedProductsLayout.setVisibility(View.GONE);

        // The related styles load for every source except scan and a search origin.
        if(fromSource!=null && !fromSource.equals("scan") && !originSource.equals("search"))
        	new RelatedStylesLoadTask(this).execute(styleId);
       
    }

    /**
     * Rebuilds colorOptions, the list behind the color gallery, from the style's colors.
     */
    final void filterColors(List<String> inStockList) {
        colorOptions = new ArrayList<>();
        
        // A null list keeps the colors currently in stock. Otherwise only colors whose name
        // is in the list are kept, in product-data order.
        if(inStockList == null) {
            for(StyleColor color : productData.getColors()) {
                if(color.isInStock())
                    colorOptions.add(color);
            }         
        } else {
            
            for(StyleColor color : productData.getColors()) {
                if(inStockList.contains(color.getName()))
                    colorOptions.add(color);
            }
            // When the chosen color is missing from the list, the selection is cleared and the
            // images fall back to the style's own image. refreshImageDots runs first because it
            // rebuilds imageUrls, which refreshImageFlipper then reads.
            if(!inStockList.contains(selectedColor)) {
                selectedColor = null;
                mainImageUrl = productData.getImageUrl();
                refreshImageDots();
                refreshImageFlipper();
            }
        }
    }

    /**
     * Replaces the flipper's children with one image view per entry in imageUrls.
     */
    final void refreshImageFlipper() {
        ViewFlipper imageFlipper =
                (ViewFlipper) findViewById(R.id.prodImageFlipper);
        
        // Clearing first keeps repeated refreshes from stacking old images behind the new ones.
        imageFlipper.removeAllViews();
        
        int size = imageUrls.size();
        for (int i = 0; i < size; ++i) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
            imageView.setMinimumHeight(290);
            imageView.setMinimumWidth(180);
            
            new CaptureView(imageView).loadImage(imageUrls.get(i));
            // Image i gets the id RIGHT_IMAGE + i, and each image gets its own click and touch
            // listeners built on this activity.
            imageView.setId(RIGHT_IMAGE + i);
            imageView.setOnClickListener(new ImageClickListener(this));
            imageView.setOnTouchListener(new ProductImageTouchListener(this));
            imageFlipper.addView(imageView, 0);
        }
        
        // Views were added at index 0, so the flipper holds them in reverse; the last child is
        // imageUrls[0]. Example: urls [a, b, c] become children [c, b, a], and a is displayed.
        if (size > 0) {
            imageFlipper.setDisplayedChild(size - 1);
        }
        
        imageFlipper.invalidate();
    }

	/**
	 * Showing the panel sets sizeInfoShown. closeOpenDrawers uses that flag to decide whether
	 * to slide it out.
	 */
	public final Animation createSlideInAnimation() {
		sizeInfoLayout.setVisibility(View.VISIBLE);
		// Starts 400 pixels left of its place and slides in over 200 ms; fillAfter keeps the final
		// position once the animation ends.
		TranslateAnimation slideIn = new TranslateAnimation(-400, 0, 0, 0);
		slideIn.setDuration(200);
		slideIn.setFillAfter(true);
		
		sizeInfoShown = true;
		
		return slideIn;
	}

	public final Animation createSlideOutAnimation() {
		// Moves the panel 400 pixels to the left over 200 ms and keeps it there; the flag is
		// cleared and the panel made invisible before the caller starts the animation.
		TranslateAnimation slideOut = new TranslateAnimation(0, -400, 0, 0);
		slideOut.setDuration(200);
		slideOut.setFillAfter(true);
		
		sizeInfoShown = false;
		
        sizeInfoLayout.setVisibility(View.INVISIBLE);
        
		return slideOut;
	}
	
    /**
     * GONE hides the drawer and its label and frees their space in the layout, so the remaining
     * drawers close up.
     */
    public static void setDrawerVisible(SlidingDrawer slider, TextView text, boolean visible) {
    	if (visible) {
            slider.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
    	}
    	else {
            slider.setVisibility(View.GONE);
            text.setVisibility(View.GONE);        		
    	}
    }
    
    /**
     * Checks the drawers and returns the SKU id for the current selection, or null after showing
     * feedback. A visible drawer whose pick is marked unavailable raises the Combination
     * Unavailable dialog; a visible drawer with no pick is shaken, and several can shake at once.
     * The page scrolls to the top so the drawers are in view. The store is queried only when both
     * checks pass. Example: the color drawer shows "Red" picked with colorAvailable false, so the
     * dialog appears and null is returned.
     */
    private String resolveSkuId() {
        String skuId = null;
        boolean isSelected = true;
        
        if(((colorDrawer.getVisibility() == View.VISIBLE && selectedColor != null && !colorAvailable) 
            || (sizeDrawer.getVisibility() == View.VISIBLE && selectedSize != null && !sizeAvailable)
            || (widthDrawer.getVisibility() == View.VISIBLE && selectedWidth !=null && !widthAvailable))) {
            isSelected = false;
            scrollView.scrollTo(0, 0);
            AppUtils.showDialogWithTitleAndCallback(ProductDetailsView.this, "Please select a new color or size",
                    "Combination Unavailable", new SilentRunnable());
        }
       
        if(colorDrawer.getVisibility() == View.VISIBLE && selectedColor == null){
            scrollView.scrollTo(0, 0);
            isSelected = false;
            Animation animation = createShakeAnimation();
            colorDrawer.startAnimation(animation);
        }    
        if(sizeDrawer.getVisibility() == View.VISIBLE  && selectedSize == null){
            scrollView.scrollTo(0, 0);
            isSelected = false;
            Animation animation2 = createShakeAnimation();
            sizeDrawer.startAnimation(animation2);
        }
        if(widthDrawer.getVisibility() == View.VISIBLE && selectedWidth == null){
            scrollView.scrollTo(0, 0);
            isSelected = false;
            Animation animation3 = createShakeAnimation();
            widthDrawer.startAnimation(animation3);
        }
        
        if(isSelected) {   
            
            // Criteria hold only the chosen values plus the style id, so a hidden drawer adds
            // nothing. Example: no group, color "Red", size "M" and no width give color, size and
            // style entries.
            Map<String, String> criteria = new HashMap<>();
            if(selectedGroup != null)
                criteria.put(styleSelector.getGroupColumn(), selectedGroup);
            if(selectedColor != null)
                criteria.put(styleSelector.getColorColumn(), selectedColor);
            if(selectedSize != null)
                criteria.put(styleSelector.getSizeColumn(), selectedSize);
            
            if(selectedWidth != null) {
                criteria.put(styleSelector.getWidthColumn(), selectedWidth);
            } else {
                closeOpenDrawers();                
            }
            
            criteria.put(styleSelector.getStyleColumn(), styleId);
            String[] columns = new String[] { styleSelector.getSkuColumn() };
            
            // Asks for the SKU column alone; the first row's value is taken as the SKU, and no
            // matching row gives null and the dialog below.
            styleSelector.queryWithFlag(columns, criteria, false);
            skuId = styleSelector.getFirstValue();
            
            if (skuId == null) {
                AppUtils.showDialogWithTitleAndCallback(ProductDetailsView.this, "Please select a new color or size",
                        "Combination Unavailable", new IdleRunnable());
            }
            else {
                closeOpenDrawers();
            }
        }
        
        return skuId;   
    }
    
    // Option views use id ranges: 1000+ groups, 2000+ colors, 3000+ sizes, 4000+ widths, 5000+ alternate styles
    @Override
    public void onClick(View v) {
        // Group tap: the id must lie between 1000 and 1000 + groupOptions.size() - 1, and a null
        // list skips the branch.
        if(groupOptions != null && v.getId() >= 1000 && v.getId() < groupOptions.size()+1000){
            TextView tappedOption = (TextView) findViewById(v.getId());    
            // Tapping the group already chosen only closes the drawer; a new group is highlighted,
            // the others are greyed and the color, size and width options are reloaded for it.
            if(selectedGroup == null || !selectedGroup.equals(tappedOption.getText().toString())){
                tappedOption.setBackgroundResource(R.drawable.custom_bg_boldred);
                tappedOption.setTextColor(getResources().getColor(R.color.RED));
                
                selectedGroup = tappedOption.getText().toString();
                setTruncatedText(groupNameText, selectedGroup);
                
                for(int i = 1000; i < groupOptions.size()+1000; i++){
                    TextView text = (TextView) findViewById(i);
                    if(i != v.getId()){
                        text.setBackgroundResource(0);
                        text.setTextColor(getResources().getColor(R.color.GRAY));
                    }
                }
        
                // Replaces the color, size and width lists with those of this group, which can
                // clear or auto-select those picks.
                loadOptions(selectedGroup);
                 
                for(SizeGroup sc : groupOptions){
                    if(sc.getName().equals(selectedGroup)){ 
                        // The matching criteria's fields feed the display, min and max prices. A
                        // non-null type shows the sale line, with its value used as the percent
                        // off; a group without one hides it.
                        updatePrice(sc.getCurrentPrice(), sc.getMinPrice(), sc.getMaxPrice());
                        String type = sc.getPercentageOff();
                        if(type != null) {
                            updateSalePrice(sc.getOriginalPrice(), sc.getMinPrice(), sc.getMaxPrice(), type);                           
                        } else {
                            priceOffLayout.setVisibility(View.GONE);
                        }
                     
                        // The item number shown switches to the group's style number.
                        itemNumberText.setText(sc.getStyleNumber());
                        break;
                    }
                }   
                
            }else{
                groupDrawer.animateClose();
            }
           
        }else if(colorOptions != null && v.getId() >= 2000 && v.getId() < colorOptions.size()+2000){
        	// Color tap: the tapped layout's tag is the StyleColor that showColorGallery attached,
        	// stock flag included.
        	LinearLayout tappedOption = (LinearLayout) findViewById(v.getId());
            FrameLayout colorImageFrameLayout = (FrameLayout) tappedOption.findViewById(R.id.productdetails_layout_image);
            TextView colorHideTextView = (TextView) tappedOption.findViewById(R.id.productdetails_txt_colorHide);
            
            StyleColor colorTag = (StyleColor) tappedOption.getTag();
            colorSelectText.setVisibility(View.INVISIBLE);
            
            // Updates the thumbnail beside the drawer handle from the swatch colors: an empty
            // string copies the gallery item's drawable, one value is parsed as a color with the
            // unavailable image on a parse failure, and values separated by "|" are drawn as
            // side-by-side stripes by fillColorSwatches. A null value leaves the thumbnail as it
            // was.
            if( colorTag.getSwatchColors() != null){
                String colorName = colorTag.getSwatchColors();
                if(colorName.equals("")){
                    ImageView colorImage = (ImageView) v.findViewById(R.id.productdetails_img_color);
                    colorThumbnailImage.setImageDrawable(colorImage.getDrawable());
                    colorThumbnailImage.setVisibility(View.VISIBLE);
                    colorThumbnailLayout.setVisibility(View.GONE);
                    
                }else if(!colorName.equals("")){
                    
                    if(!colorName.contains("|")) {
                        try {
                        	colorThumbnailImage.setBackgroundColor(Color.parseColor(colorName));
                        } catch(IllegalArgumentException e) {
                        	colorThumbnailImage.setImageResource(R.drawable.image_unavailable_thumb);
                        }
                        colorThumbnailImage.setVisibility(View.VISIBLE);
                        colorThumbnailLayout.setVisibility(View.GONE);
                    } else {
                        colorThumbnailImage.setVisibility(View.GONE);
                        colorThumbnailLayout.setVisibility(View.VISIBLE);
                        colorThumbnailLayout.removeAllViews();
                        fillColorSwatches(colorName, colorThumbnailLayout);
                    }
           
                }else{
                    colorThumbnailImage.setImageResource(R.drawable.image_unavailable_big);
                }    
            }
            
            // Tapping the chosen color again only closes the drawer.
            if(selectedColor != null && selectedColor.equals(colorTag.getName())){
                colorDrawer.animateClose();
            }else{
                // On the first color pick the size-info panel slides in, unless it is already
                // shown.
                if(selectedColor == null) {
                    sizeInfoText.setText(selectedColor);
                    if(!sizeInfoShown){
                        sizeInfoLayout.startAnimation(createSlideInAnimation());
                    }        
                }
                
                selectedColor = colorTag.getName();
                sizeInfoText.setText(selectedColor);
                // A new color starts at the first image; imageUrls and the flipper are rebuilt
                // only when the color's large image differs from the current main image.
                currentImageIndex = 0;
                
                String imageUrl = colorTag.getLargeImageUrl();
                if(!imageUrl.equals(mainImageUrl)) {
                	mainImageUrl = imageUrl;
                	refreshImageDots();
            	    refreshImageFlipper();
                }
                
                // The tapped color's frame turns red, solid when in stock and dashed with the
                // unavailable note otherwise; the loop below resets the other frames to grey in
                // the same two styles.
                if(colorTag.isInStock()){
                    colorAvailable = true;
                    colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldred);
                    colorHideTextView.setVisibility(View.GONE);
                }else{  
                    colorAvailable = false;
                    colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_dashred);
                    colorHideTextView.setVisibility(View.VISIBLE);
                }
                
                
                for(int i = 2000; i < colorOptions.size()+2000; i++){
                    LinearLayout linearLayout = (LinearLayout) findViewById(i);
                    FrameLayout frameLayout = (FrameLayout) linearLayout.findViewById(R.id.productdetails_layout_image);
                    TextView colorTextView = (TextView) linearLayout.findViewById(R.id.productdetails_txt_colorHide);
                    StyleColor tag = (StyleColor) linearLayout.getTag();
                    if(i != v.getId()){
                        if(!tag.isInStock()){
                            colorTextView.setVisibility(View.VISIBLE);
                            frameLayout.setBackgroundResource(R.drawable.custom_bgcolor_dashgray);
                        }else{
                            frameLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldgray);
                            colorTextView.setVisibility(View.GONE);
                        }
                    }
                }
                
                // The handle area beside the drawer shows the same availability as the chosen
                // color.
                if(colorAvailable) {
                    colorHideText.setVisibility(View.GONE);                
                    colorLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldgray);
                } else {
                    colorHideText.setVisibility(View.VISIBLE);
                    colorLayout.setBackgroundResource(R.drawable.custom_bgcolor_dashgray);
                }
                
                // The new color, the style and any chosen group become the criteria for re-marking
                // sizes and widths.
                Map<String, String> criteria = new HashMap<>();
                
                if (selectedGroup!=null) {
                    criteria.put(styleSelector.getStyleColumn(), styleId);  
                    criteria.put(styleSelector.getColorColumn(), selectedColor);
                    criteria.put(styleSelector.getGroupColumn(), selectedGroup);
                } else {
                    criteria.put(styleSelector.getStyleColumn(), styleId);  
                    criteria.put(styleSelector.getColorColumn(), selectedColor);
                }

                // filterOnly true keeps the size and width lists and only marks which entries
                // exist with this color, updating sizeAvailable and widthAvailable.
                if(sizeDrawer.getVisibility() == View.VISIBLE) {
                    loadSizeOptions(criteria, true);
                }
                
                if(widthDrawer.getVisibility() == View.VISIBLE)
                    loadWidthOptions(criteria, true);
            }
            
        }else if(sizeOptions != null && v.getId() >= 3000 && v.getId() < sizeOptions.size()+3000){
            // Size tap: tapping the chosen size closes the drawer; a new size becomes the
            // selection and its label is cut to seven characters by setTruncatedText.
            TextView tappedOption = (TextView) findViewById(v.getId());
            if(selectedSize != null && selectedSize.equals(tappedOption.getText().toString())){
                sizeDrawer.animateClose();
            }else{
                selectedSize = tappedOption.getText().toString();
                setTruncatedText(sizeNameText, selectedSize);
                if(largeScreen){
                	
                    sizeNameText.setMinimumWidth(70);
                    }           
                else{
                    sizeNameText.setMinimumWidth(50);
                }
                
                // For gift cards the size text is the amount, so it is passed as the display
                // price. Example: tapping "50" calls updatePrice("50", null, null).
                if(giftCardMode) {
                    updatePrice(selectedSize, null, null);                    
                }
                
                // The tag written by showSizeGallery tells whether this size exists with the other
                // picks; an unavailable size is still selected but drawn dashed and leaves
                // sizeAvailable false, so resolveSkuId will refuse it.
                if(tappedOption.getTag().equals("available")) {
                    sizeAvailable = true;
                    sizeNameText.setTextColor(getResources().getColor(R.color.GRAY));
                    sizeNameText.setBackgroundResource(0);
                    tappedOption.setTextColor(getResources().getColor(R.color.RED));
                    tappedOption.setBackgroundResource(R.drawable.custom_bg_boldred);
                } else {
                    sizeAvailable = false;
                    sizeNameText.setTextColor(getResources().getColor(R.color.GRAY));
                    sizeNameText.setBackgroundResource(R.drawable.custom_bg_dashgray);                    
                    tappedOption.setTextColor(getResources().getColor(R.color.RED));
                    tappedOption.setBackgroundResource(R.drawable.custom_bg_dashred);
                }
                
                // Resets the other size options to grey, keeping the dashed background on the
                // unavailable ones.
                for(int i = 3000; i < sizeOptions.size()+3000; i++){
                    TextView tVsize = (TextView) findViewById(i);
                    if(i != v.getId()){
                        tVsize.setTextColor(getResources().getColor(R.color.GRAY));
                        if( tVsize.getTag().equals("unavailable")){
                            tVsize.setBackgroundResource(R.drawable.custom_bg_dashgray);
                            tVsize.setTextColor(getResources().getColor(R.color.GRAY));
                        } else {
                            tVsize.setBackgroundResource(0);
                        }
                    }
                }
                
                // Colors and widths are re-marked against the new size, the style and any chosen
                // group.
                Map<String, String> criteria = new HashMap<>();
                
                if (selectedGroup!=null) {
                    criteria.put(styleSelector.getStyleColumn(), styleId);  
                    criteria.put(styleSelector.getSizeColumn(), selectedSize);
                    criteria.put(styleSelector.getGroupColumn(), selectedGroup);
                } else {
                    criteria.put(styleSelector.getStyleColumn(), styleId);  
                    criteria.put(styleSelector.getSizeColumn(), selectedSize);
                }
    
                if(colorDrawer.getVisibility() == View.VISIBLE) {
                    loadColorOptions(criteria, true);
                }
                if(widthDrawer.getVisibility() == View.VISIBLE)
                    loadWidthOptions(criteria, true);
                
                
            }
            
        }else if(widthOptions != null && v.getId() >= 4000 && v.getId() < widthOptions.size()+4000){
            // Width tap: mirrors the size branch with the 4000 range, the seven-character label
            // and widthAvailable, then re-marks colors and sizes against the new width.
            TextView tappedOption = (TextView) findViewById(v.getId());
            if(selectedWidth != null && selectedWidth.equals(tappedOption.getText().toString())){
                widthDrawer.animateClose();
            }else{
                selectedWidth = tappedOption.getText().toString();
                setTruncatedText(widthNameText, selectedWidth);
                if(largeScreen){
                    widthNameText.setMinimumWidth(70);
                }
                else{
                    LogLevel.DEBUG.ordinal();
                    widthNameText.setMinimumWidth(50);
                }
                if(tappedOption.getTag().equals("available")) {
                    widthAvailable = true;
                    widthNameText.setTextColor(getResources().getColor(R.color.GRAY));
                    widthNameText.setBackgroundResource(0);
                    tappedOption.setTextColor(getResources().getColor(R.color.RED));
                    tappedOption.setBackgroundResource(R.drawable.custom_bg_boldred);

                } else {
                    widthAvailable = false;
                    widthNameText.setTextColor(getResources().getColor(R.color.GRAY));
                    widthNameText.setBackgroundResource(R.drawable.custom_bg_dashgray);                    
                    tappedOption.setTextColor(getResources().getColor(R.color.RED));
                    tappedOption.setBackgroundResource(R.drawable.custom_bg_dashred);
                }
                
                for(int i = 4000; i < widthOptions.size()+4000; i++){
                    TextView sizeTag = (TextView) findViewById(i);
                    if(i != v.getId()){
                    	sizeTag.setTextColor(getResources().getColor(R.color.GRAY));
                        if( sizeTag.getTag().equals("unavailable")){
                            sizeTag.setBackgroundResource(R.drawable.custom_bg_dashgray);
                            sizeTag.setTextColor(getResources().getColor(R.color.GRAY));
                        } else {
                            sizeTag.setBackgroundResource(0);
                        }
                    }
                }
                
                Map<String, String> criteria = new HashMap<>();
                
                if (selectedGroup!=null) {
                    criteria.put(styleSelector.getStyleColumn(), styleId);  
                    criteria.put(styleSelector.getWidthColumn(), selectedWidth);
                    criteria.put(styleSelector.getGroupColumn(), selectedGroup);
                } else {
                    criteria.put(styleSelector.getStyleColumn(), styleId);  
                    criteria.put(styleSelector.getWidthColumn(), selectedWidth);
                }
    
                if(colorDrawer.getVisibility() == View.VISIBLE) {
                    loadColorOptions(criteria, true);
                }
                if(sizeDrawer.getVisibility() == View.VISIBLE)
                    loadSizeOptions(criteria, true);
            }
            
        }else if(alternateImages != null && v.getId() >= 5000 && v.getId() < alternateImages.size()+5000){
            // Alternate style tap: opens a new details screen for the style at index id - 5000 of
            // alternateImages. Both your-style sources are passed on as "yourLook" and scan as
            // "shop", which the new screen's onCreate maps to the same section as this one.
            Intent newIntent = new Intent(this, ProductDetailsView.class);
            newIntent.putExtra("styleId", alternateImages.get(v.getId() - 5000).getStyleId());
            if (fromSource != null) {
				if (fromSource.equals("yourLook") || fromSource.equals("yourstyle")) {
					newIntent.putExtra("from", "yourLook");
				}
				else if (fromSource.equals("scan")) {
					newIntent.putExtra("from", "shop");
				}
				else {
					newIntent.putExtra("from", fromSource);
				}
			}
            startActivity(newIntent);
            
        } else if(v == reviewLayout) {
            // Reviews open only when the style has at least one, with the "from" extra mapped as
            // for alternate styles.
            if(productData.getReviewCount() > 0){
                Intent intent = new Intent(this, ProductReviewView.class);
                intent.putExtra("StyleId",styleId);
                if (fromSource != null) {
					if (fromSource.equals("yourLook") || fromSource.equals("yourstyle")) {
						intent.putExtra("from", "yourLook");
					}
					else if (fromSource.equals("scan")) {
						intent.putExtra("from", "shop");
					}
					else {
						intent.putExtra("from", fromSource);
					}
				}
                startActivity(intent);
            }
        }else if(v==buyButton) {
            // Buy: after resolveSkuId, the loop finds the size entry whose numeric SKU id, turned
            // into a string, equals the resolved id.
            String skuId = resolveSkuId();
            
            if(skuId != null) {
            	LogLevel.DEBUG.ordinal(); 
              
                for(int i=0;i<productData.getSizes().size();i++){
                    StyleSku sku = productData.getSizes().get(i);
                    long sizeSkuId = sku.getSkuId();
                    if((String.valueOf(sizeSkuId)).equals(skuId)){
                        
                        // A non-empty back-order type means a future ship date has to be confirmed
                        // first; "preorder" and "backorder", case ignored, choose the dialog
                        // title, and any other value leaves it empty.
                        String shipStatus  =  sku.getBackOrderType();
                        String title = "";
                        if (shipStatus != null && !shipStatus.equals("")) {
                            
                            if (shipStatus.equalsIgnoreCase("preorder")) {
                                title = "Pre-Ordered Item";
                            }
                            else if(shipStatus.equalsIgnoreCase("backorder")){
                                title = "BackOrdered Item";
                            }
                            String buySkuStatusMsg = "long date >> "+sku.getFutureOrderDate();
                            LogLevel.DEBUG.ordinal();
                            // The future order date is read from characters 6 to 18 of its string,
                            // thirteen characters decoded as milliseconds since the epoch, so the
                            // string needs at least 19 characters.
                            Long longDate = Long.decode(sku.getFutureOrderDate().substring(6,19));
                            String longDateMsg = "long date >> " +longDate;
                            
                            LogLevel.DEBUG.ordinal();
                            Date Ndate = new Date(longDate);
                            String dateMsg = "date >> " +Ndate;
                            LogLevel.DEBUG.ordinal();
                            
                            
                            // The date is shown as month-day-year using the default locale.
                            SimpleDateFormat ft  =  new SimpleDateFormat("MM-dd-yyyy"); 
                            String msg = "This item has an approximate ship date of "+ft.format(Ndate)+".Continue with your purchase?";
                            
                            // The confirming button continues with BuyAfterShipDateRunnable for
                            // this SKU; the NO button runs an empty runnable.
                            AppUtils.showDialogWithButtons(this, msg, title, new BuyAfterShipDateRunnable(this, skuId), "NO", new EmptyRunnable());
                        }
                        else {
                        	// Without a back order, jewelry above the insurance threshold first
                        	// asks the shopper to accept insured delivery; every other item goes
                        	// straight to startBuyFlow.
                        	if(requiresInsuredDelivery()){
                                AppUtils.showDialogWithButtons(this, "At EXAMPLESTORE.example we insure this item for our customers at no extra charge. An adult signature will be required upon receipt. Do you accept this insured delivery service for this item?" , 
                                        null, new BuyAfterInsuranceRunnable(this, skuId), "CANCEL", new DoNothingRunnable());
                            } else {
                                startBuyFlow(skuId);
                            }
                              
                        }
                    }
                    
                }
            }
             
        }else if(v == shareButton){ 
            
            // Share: each tap builds a new translucent, cancelable dialog, placed at the bottom of
            // the screen once shown.
            shareDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         
            // Sets the y attribute of the activity's window, not of the dialog.
            getWindow().getAttributes().y = 100; 
            shareDialog.setContentView(R.layout.sharedialog);
                
            shareDialog.setCancelable(true);
            
            twitterButton = (Button) shareDialog.findViewById(R.id.twitter_btn);
            emailButton = (Button) shareDialog.findViewById(R.id.email_btn);
            
            // The share link is built from the displayed product name, as a path segment, and the
            // style id.
            StringBuffer urlStrBuffer = new StringBuffer();
            urlStrBuffer.append("http://shop.example/s/").append(Uri.encode(nameText.getText().toString())).append("/").append(styleId);
            
            facebookButton = (LoginButton)shareDialog.findViewById(R.id.facebook_btn);
            postFacebookButton = (Button)shareDialog.findViewById(R.id.post_FB);
            
            // Each dialog creates a new Facebook session, passes it with this activity to
            // FacebookSessionStore.initSession, and sets up the login button for the
            // publish_stream permission.
            facebookSession = new FacebookSession("YOUR_FACEBOOK_APP_ID");
            TaskLauncher taskLaunchMgr = new TaskLauncher(facebookSession);
            
            FacebookSessionStore.initSession(facebookSession, this);
            
            FacebookSessionEvents.addLoginListener(new EmptyFacebookLoginListener());
            FacebookSessionEvents.addLogoutListener(new NoOpFacebookLogoutListener());
            String permissions[] = { "publish_stream" }; 
            facebookButton.init(this, facebookSession, permissions);
            
            // The Facebook post, Twitter and email listeners share one buffer holding the share
            // link.
            postFacebookButton.setOnClickListener(new FacebookPostClickListener(this, urlStrBuffer));
            
            twitterButton.setOnClickListener(new TwitterShareListener(this, urlStrBuffer));
            
            emailButton.setOnClickListener(new EmailShareListener(this, urlStrBuffer));
            
              
            shareDialog.show();
     
            shareDialog.getWindow().setGravity(Gravity.BOTTOM);
            
        }else if(v==wishlistButton){
        	// Disabled here to block repeat taps. addToWishlist and onActivityResult enable it again.
        	wishlistButton.setEnabled(false);
            addToWishlist();
        }else if(v==pickupButton){
            // Pickup: resolves the SKU as buy does, then asks about insured delivery for
            // qualifying jewelry before opening the in-store screen.
            String skuId = resolveSkuId();
            if(skuId != null) {      
                LogLevel.DEBUG.ordinal(); 
               
                if(requiresInsuredDelivery()){
                    AppUtils.showDialogWithButtons(this, "At EXAMPLESTORE.example we insure this item for our customers at no extra charge. An adult signature will be required upon receipt. Do you accept this insured delivery service for this item?" , 
                    		null, new PickupAfterInsuranceRunnable(this, skuId), "CANCEL", new BlankRunnable());
                } else {
                    openInstorePickup(skuId);
                }
                
                
            }
        } else  {
            // Any other click that reaches this listener, such as a tap on the image layout,
            // slides the size-info panel out and closes an open drawer.
            closeOpenDrawers();
        }
    }

	/**
	 * Opens the in-store pickup screen for the SKU, passing the style id as an int, so a
	 * non-numeric style id throws NumberFormatException here; "from" is mapped as in the other
	 * branches.
	 */
	final void openInstorePickup(String skuId) {
		Intent intent = new Intent(this, InstoreView.class);
		intent.putExtra("skuId", skuId);
		
		intent.putExtra("styleId", Integer.parseInt(styleId));
		
		if (fromSource != null) {
			if (fromSource.equals("yourLook") || fromSource.equals("yourstyle")) {
				intent.putExtra("from", "yourLook");
			}
			else if (fromSource.equals("scan"))  {
				intent.putExtra("from", "shop");
			}
			else {
				intent.putExtra("from", fromSource);
			}
		}
		
		startActivity(intent);
	}

    /**
     * Cuts a group label to 8 characters and a size or width label to 7; other views, and null
     * text, are set unchanged. Example: the size "EXTRA LARGE" shows as "EXTRA L".
     */
    final void setTruncatedText(TextView myTextView, String truncated) {
        if(truncated != null) {
            if(myTextView == groupNameText &&  truncated.length() > 8) {
                truncated = truncated.substring(0,8);  
            }
            else if((myTextView == sizeNameText || myTextView == widthNameText) &&  truncated.length() > 7) {
                truncated = truncated.substring(0,7);       
            }
        }
        myTextView.setText(truncated);
    }
    
    /**
     * Gives an option label the regular app typeface, grey text and a size of 13 sp.
     */
    final void applyOptionTextStyle(TextView textView) {
        textView.setTypeface(AppSession.getInstance().getRegularTypeface());
        textView.setTextColor(getResources().getColor(R.color.GRAY));
        textView.setTextSize(13);
    }
    
    // Aligns the drawer labels depending on which drawers are shown above them
    final void adjustDrawerLabelPadding() {
        if (groupDrawer.getVisibility() == View.VISIBLE) {
            groupDrawerOpen = true;
        }
        if (colorDrawer.getVisibility() == View.VISIBLE) {
            colorDrawerOpen = true;
            if (!groupDrawerOpen) {
                colorText.setPadding(0, 8, 0, 0);
            }
        }
        String sizeLabel = "";
        if (sizeDrawer.getVisibility() == View.VISIBLE) {
            sizeDrawerOpen = true;
            sizeLabel = sizeText.getText().toString().trim();
            // Paddings are pixels chosen from the flags set just above. Example: group drawer
            // hidden, color drawer shown and size label "SIZE" give the size label 10 px of top
            // padding, and a visible width label also 10 px.
            if (groupDrawerOpen && colorDrawerOpen && sizeLabel.equalsIgnoreCase("SIZE")) {
                sizeText.setPadding(0, 8, 0, 0);
            } else if (groupDrawerOpen && !colorDrawerOpen) {
                if (sizeLabel.equalsIgnoreCase("SIZE & WIDTH")) {
                    sizeText.setPadding(0, -4, 0, 0);
                }
            } else if (!groupDrawerOpen && colorDrawerOpen) {
                if (!sizeLabel.equalsIgnoreCase("SIZE & WIDTH")) {
                    sizeText.setPadding(0, 10, 0, 0);
                } else {
                    sizeText.setPadding(0, 2, 0, 0);
                }
            } else if (!groupDrawerOpen && !colorDrawerOpen && !sizeLabel.equalsIgnoreCase("SIZE & WIDTH")) {
                sizeText.setPadding(0, 8, 0, 0);
            }
        }
        if (widthDrawer.getVisibility() == View.VISIBLE) {
            if (groupDrawerOpen && !colorDrawerOpen) {
                if (sizeDrawerOpen) {
                    if (!sizeLabel.equalsIgnoreCase("SIZE & WIDTH")) {
                        widthText.setPadding(0, 9, 0, 0);
                    } else {
                        widthText.setPadding(0, 4, 0, 0);
                    }
                } else {
                    widthText.setPadding(0, -2, 0, 0);
                }
            } else {
                widthText.setPadding(0, 10, 0, 0);
            }
        }
    }
    
	/**
	 * Gift cards go to GiftCardView with the SKU and style ids as ints and the source "checkout";
	 * other items open a dialog that offers shipping or in-store pickup.
	 */
	final void startBuyFlow(String skuId) {

        if(giftCardMode) {
            // gift card
            Intent intent = new Intent(this, GiftCardView.class);
            intent.putExtra("source", "checkout");
            intent.putExtra("skuId", Integer.parseInt(skuId));
            
            intent.putExtra("styleId", Integer.parseInt(styleId));
            if (fromSource != null) {
				if (fromSource.equals("yourLook") || fromSource.equals("yourstyle")) {
					intent.putExtra("from", "yourLook");
				}
				else if (fromSource.equals("scan")) {
					intent.putExtra("from", "shop");
				}
				else {
					intent.putExtra("from", fromSource);
				}
			}
			
            startActivity(intent);
            
        } else {
            // A new dialog on each buy; its two buttons get listeners built on this activity and
            // the SKU id.
            buyDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            buyDialog.setContentView(R.layout.buydialog);
  
            buyDialog.setCancelable(true);
            
            pickText = (TextView) buyDialog.findViewById(R.id.productdetails_txt_pick);
            shipButton = (Button) buyDialog.findViewById(R.id.productdetails_btn_ship);
            pickButton = (Button) buyDialog.findViewById(R.id.productdetails_btn_pick);
            
           
            // Items that can be picked up in a store hide the pickup note. Other items hide the pickup button.
            if(productData.isPickupAvailable())
            	pickText.setVisibility(View.GONE);
            else 
            	pickButton.setVisibility(View.GONE);
            	
            
            shipButton.setOnClickListener(new ShoppingBagCheckoutListener(this, skuId));
            pickButton.setOnClickListener(new InstoreCheckoutListener(this, skuId));
            
            buyDialog.show();    
        }
    }
    
    /**
     * True for the jewelry department, case ignored by lowercasing with the English locale, with
     * an original minimum price of 1500 or more. Example: "Jewelry" at "1500.00" gives true, at
     * "1499.99" false. The price has to parse as a double, or NumberFormatException is thrown.
     */
    private boolean requiresInsuredDelivery() {
    	
        return productData.getDepartment().toLowerCase(Locale.ENGLISH).equals("jewelry") && (Double.parseDouble(productData.getOriginalMinPrice()) >= 1500.0);
                
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
       wishlistButton.setEnabled(true);
    	
    	// After a successful login the wish list add that sent the user to log in is retried. The button
    	// is re-enabled for every result.
    	if( requestCode == LOGIN_REQUEST) { 
            if (resultCode == RESULT_OK) {
            	addToWishlist();
            }
        } else {
            // Other request codes are passed to the Facebook session created when the share dialog
            // last opened.
            facebookSession.handleActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Minimum size of a size or width option: 80 by 80 pixels on large screens, 60 by 50
     * otherwise.
     */
    private void applyTextMinSize(TextView textView) {
        
        if(largeScreen){
            textView.setMinimumWidth(80);
            textView.setMinimumHeight(80);
        } 
        else {
            textView.setMinimumWidth(60);
            textView.setMinimumHeight(50);
        }
        
    }
    
    /**
     * Shows the price and sets the action buttons. It first checks that the store holds any row
     * for this style; with none, or while pricingReady is false, the price reads Unavailable and
     * buy, wish list and pickup are disabled. Otherwise a display price wins, then a min-max
     * range, then whichever bound exists, else the text is emptied. Example: a null display price
     * with min "$10" and max "$20" shows the range of the two values after the "$" is stripped and
     * they are normalized.
     */
    final void updatePrice(String displayPrice, String minPrice, String maxPrice) {
    	
        Map<String, String> criteria = new HashMap<>();
    	criteria.put(styleSelector.getStyleColumn(), styleId); 	
        String[] columns = new String[] { "*" };
    	styleSelector .queryWithFlag(columns, criteria, true);
    	
    	if(!styleSelector.hasResults() || !pricingReady) {
    	    LogLevel.DEBUG.ordinal();
    		priceText.setText("Unavailable");
    		
    		buyButton.setEnabled(false);
    		buyButton.setTextColor(getResources().getColor(R.color.white));
    		buyButton.setText("Buy");
    		buyButton.setGravity(Gravity.CENTER);
    		buyButton.setTypeface(AppSession.getInstance().getBoldTypeface());
            buyButton.setTextSize(18);
    		
    		buyButton.setBackgroundResource(R.drawable.red_nav_bar_button_disabled);
           
            wishlistButton.setEnabled(false);
            wishlistButton.setBackgroundResource(R.drawable.add_to_wish_list_button_disabled);	
            
            pickupButton.setEnabled(false);
            pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
            
    	} else {	
		   	
		   	// Each bound is trimmed, has a leading "$" removed and is normalized before it is
		   	// formatted.
		   	if (minPrice != null)
		   		minPrice = AppUtils.normalizePrice(stripDollarSign(minPrice.trim()));
		   	
		   	if (maxPrice != null)
		   		maxPrice = AppUtils.normalizePrice(stripDollarSign(maxPrice.trim()));
		   	
		   	if (displayPrice != null) {
		   		displayPrice = stripDollarSign(displayPrice.trim());
		
		   		String normalizedPrice = AppUtils.normalizePrice(displayPrice);
		   		
		   		// A display price that normalizes to "0" is treated as unavailable and disables
		   		// the actions.
		   		if(normalizedPrice.equals("0")) {
		   		    
		   		    priceText.setText("Unavailable");
		   		    
		            buyButton.setEnabled(false);
		            buyButton.setBackgroundResource(R.drawable.red_nav_bar_button_disabled);
		            
		            wishlistButton.setEnabled(false);
		            wishlistButton.setBackgroundResource(R.drawable.add_to_wish_list_button_disabled);
		            
		      	 	pickupButton.setEnabled(false);
		      	 	pickupButton.setBackgroundResource(R.drawable.pickup_in_store_button_disabled);
	   		    	}
	   			else {
	    		priceText.setText(formatPrice(normalizedPrice));

	   			}

		   	} else if(minPrice != null && maxPrice != null) {
		   		priceText.setText(formatPriceRange(minPrice, maxPrice));
		   	} else if(minPrice != null && maxPrice == null) {
		   		priceText.setText(formatPrice(minPrice));
		   	} else if(minPrice == null && maxPrice != null) {
		   		priceText.setText(formatPrice(maxPrice));
		   	} else {
		   		priceText.setText("");
		   	}
    	}
	}
	
	/**
	 * Builds the sale line in priceOffLayout: a struck-through former price followed by the
	 * percent off. stylePrice wins; otherwise priceOff and priceOn serve as the low and high ends
	 * of a range, as in updatePrice. Old views are removed first, so repeated calls replace the
	 * line. Example: percentOff "30" adds " (30% off)".
	 */
	final void updateSalePrice(String stylePrice, String priceOff, String priceOn, String percentOff) {	
		priceOffLayout.setVisibility(View.VISIBLE);
		priceOffLayout.removeAllViews();
		
		CustomTextView percentText = new CustomTextView(this);
		percentText.setTypeface(AppSession.getInstance().getRegularTypeface());
		percentText.setTextSize(12);
		percentText.setTextColor(getResources().getColor(R.color.GRAY));
		percentText.setText(" (" + percentOff + "% off)");
		
		CustomTextView originalPriceText = new CustomTextView(this);
		originalPriceText.setTypeface(AppSession.getInstance().getRegularTypeface());
		originalPriceText.setTextSize(12);
		originalPriceText.setTextColor(getResources().getColor(R.color.GRAY));
		
		if(priceOff != null)
			priceOff = AppUtils.normalizePrice(stripDollarSign(priceOff.trim()));
		
		if(priceOn != null)
			priceOn = AppUtils.normalizePrice(stripDollarSign(priceOn.trim()));
		
		if(stylePrice != null) {
			originalPriceText.setText(formatPrice(AppUtils.normalizePrice(stripDollarSign(stylePrice.trim()))));
		} else if(priceOff != null && priceOn != null) {
			originalPriceText.setText(formatPriceRange(priceOff, priceOn));
		} else if(priceOff != null && priceOn == null) {
			originalPriceText.setText(formatPrice(priceOff));
		} else if(priceOff == null && priceOn != null) {
			originalPriceText.setText(formatPrice(priceOn));
		} else {
			originalPriceText.setText("");
		}
		
		// STRIKE_THRU_TEXT_FLAG is added to the existing paint flags rather than replacing them.
		originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		priceOffLayout.addView(originalPriceText);
		priceOffLayout.addView(percentText);
		
		String salePriceMsg = "" + originalPriceText.getText() + percentText.getText();
		LogLevel.DEBUG.ordinal();
	}
	
	/**
	 * Drops the first character when a "$" appears anywhere in the text, so the sign is expected
	 * to lead. Example: "$25.00" gives "25.00", while "25.00" comes back unchanged.
	 */
	private static String stripDollarSign(String text) {
		return text.contains("$") ? text.substring(1, text.length()) : text;	
	}
	
    /**
     * Html.fromHtml turns the sup tag into a superscript span over the "$", and the added span
     * shrinks that first character to 60 percent. Example: "25" shows as "$25" with a small raised
     * dollar sign.
     */
    private static Spannable formatPrice(String price) {
		Spannable formattedPrice = new SpannableString(Html.fromHtml("<sup>$</sup>" + price));
	    formattedPrice.setSpan(new RelativeSizeSpan(.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 	 
		return formattedPrice;
    }
    
    private static Spannable formatPriceRange(String minPrice, String maxPrice) {
		Spannable formattedPrice = new SpannableString(Html.fromHtml("<sup>$</sup>" + minPrice + " - <sup>$</sup>" + maxPrice));
	    formattedPrice.setSpan(new RelativeSizeSpan(.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    // The second "$" sits at minPrice.length() + 4: one for the first "$" and three for " - ".
	    // Example: minPrice "10" gives "$10 - $20", with the second sign at index 6.
	    formattedPrice.setSpan(new RelativeSizeSpan(.6f), minPrice.length() + 4, minPrice.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return formattedPrice;
    } 
      
    /**
     * Rebuilds imageUrls and the dots under the main image. With a color chosen among two or more
     * options, the previous color image is dropped from index 0 when the list is longer than
     * initialImageCount, and the new one is prepended unless already listed or equal to the style
     * image. Otherwise the list restarts from the variants, with the style image prepended if
     * absent. Example: variants [v1, v2] and style image m give [m, v1, v2] and a count of 3;
     * color image c makes [c, m, v1, v2]; color d then replaces c.
     */
    final void refreshImageDots() {
        
        if(imageUrls == null) {
            imageUrls =  new ArrayList<>();
        }
        
        if(selectedColor != null && (colorOptions != null && (colorOptions.size() > 1))) {
            if(imageUrls.size() > initialImageCount) {
                imageUrls.remove(0);
            }
            
            String mainImage = mainImageUrl.toLowerCase(Locale.ENGLISH);
            String scanImage = productData.getImageUrl() != null ? productData.getImageUrl().toLowerCase(Locale.ENGLISH) : "";
            
            if(!imageUrls.contains(mainImage) && !mainImage.equals(scanImage)) {
                imageUrls.add(0, mainImageUrl);
            }
        } else {
            String mainImage = productData.getImageUrl();
            imageUrls = productData.getVariants();    
	        initialImageCount = imageUrls.size();
	        if(!imageUrls.contains(mainImage)) {
	    	    imageUrls.add(0, mainImage);
	    	    initialImageCount++;
	        }
        }
        
        imageCount = imageUrls.size();
        imageDotsLayout.removeAllViews();
            // Dots appear only for two or more images; dot i gets view id i, which updateImageDots
            // looks up.
            if(1 < imageCount) {
                for(int i = 0; i < imageCount; i++) {
                    ImageView dot = new ImageView(this);
                    dot.setId(i);
                    dot.setImageDrawable(getResources().getDrawable(R.drawable.your_look_dot_off_product));
                    dot.setPadding(2, 0, 2, 0);
                    imageDotsLayout.addView(dot);
                }
                updateImageDots();
            }
	
    }

	/**
	 * Slides the size-info panel out if shown, then closes at most one drawer, checked in the
	 * order group, color, size, width.
	 */
	private void closeOpenDrawers() {
		
		if (sizeInfoShown) {
			sizeInfoLayout.startAnimation(createSlideOutAnimation());
		}
			
        if (groupDrawer.isOpened()) {
            groupDrawer.animateClose();
        } else if (colorDrawer.isOpened()) {
            colorDrawer.animateClose();
        } else if (sizeDrawer.isOpened()) {
            sizeDrawer.animateClose();
        } else if (widthDrawer.isOpened()) {
            widthDrawer.animateClose();
        }
	}
    
    /**
     * Queries the color column with the criteria. With filterOnly false the results become
     * availableColors: none hides the drawer, a single color is auto-selected, and a selection
     * missing from them is cleared and the handle reset to the select prompt; the gallery is then
     * drawn without stock marks. With filterOnly true the list stays and the results only mark
     * which colors exist.
     */
    private void loadColorOptions(Map<String, String> criteria, boolean filterOnly) {
        
        String[] columns = new String[] { styleSelector.getColorColumn() };
        styleSelector.queryFirst(columns, criteria);
        
        if(!filterOnly) {
            
            availableColors = styleSelector.getResults();
        	
            if(availableColors == null || availableColors.size() == 0) {
        	    setDrawerVisible(colorDrawer, colorText, false);
        	} else {
        	    filterColors(availableColors);
        	    setDrawerVisible(colorDrawer, colorText, true);
        	    
                if(availableColors.size() == 1) {
        	        selectedColor = availableColors.get(0);
        	        colorAvailable = true;
        	    } else if(!availableColors.contains(selectedColor)) {
                    colorHideText.setVisibility(View.GONE);
                    colorLayout.setBackgroundResource(0);
                    colorThumbnailLayout.setVisibility(View.GONE);
                    colorThumbnailImage.setVisibility(View.GONE);
                    colorSelectText.setVisibility(View.VISIBLE);
                    selectedColor = null;
        	        colorAvailable = false;
        	    }
        	    showColorGallery(null);
        	}      	
        	return;
        }
        
    	showColorGallery(styleSelector.getResults());
    }


	/**
	 * Same pattern for sizes: filterOnly false replaces sizeOptions, hides the drawer when empty,
	 * auto-selects a single size or shows "Select" and clears the pick; filterOnly true redraws
	 * the gallery with the results as the available set.
	 */
	public final void loadSizeOptions(Map<String, String> criteria, boolean filterOnly) {
    
        String[] columns = new String[] { styleSelector.getSizeColumn() };
    	styleSelector.queryFirst(columns, criteria);
        
    	if(!filterOnly) {
    		sizeOptions = styleSelector.getResults();
    		
    	    if(sizeOptions == null || sizeOptions.size() == 0) {
    	       setDrawerVisible(sizeDrawer, sizeText, false);
    	    } else {
                setDrawerVisible(sizeDrawer, sizeText, true);
                sizeNameText.setTextColor(getResources().getColor(R.color.GRAY));
                sizeNameText.setBackgroundResource(0);

    	        if(sizeOptions.size() == 1) {
                    setTruncatedText(sizeNameText, sizeOptions.get(0));
                    selectedSize = sizeOptions.get(0);
                    sizeAvailable = true;
    	            // Single size. No need to bother user.
    	        } 
    	        else {
                    sizeNameText.setText("Select");
    	            sizeAvailable = false;
                    selectedSize = null;
    	        }
    	        showSizeGallery(null);
            }
    	  return;
        }
    
    showSizeGallery(styleSelector.getResults());
	}
	
	/**
	 * Width counterpart of loadSizeOptions, writing widthOptions, selectedWidth and
	 * widthAvailable.
	 */
	public final void loadWidthOptions(Map<String, String> criteria, boolean filterOnly) {
		
        String[] columns = new String[] { styleSelector.getWidthColumn() };
		styleSelector.queryFirst(columns, criteria);
	    
		if(!filterOnly) {
			widthOptions = styleSelector.getResults();
			
		    if(widthOptions == null || widthOptions.size() == 0) {
		       setDrawerVisible(widthDrawer, widthText, false);
		    } else {
                setDrawerVisible(widthDrawer, widthText, true);
                widthNameText.setTextColor(getResources().getColor(R.color.GRAY));
                widthNameText.setBackgroundResource(0);
                
		        if(widthOptions.size() == 1) {
                    setTruncatedText(widthNameText, widthOptions.get(0));
                    selectedWidth = widthOptions.get(0);
                    widthAvailable = true;
		            // Single width. No need to bother user.
		        } 
		        else {
		            widthNameText.setText("Select");
	                widthAvailable = false;
                    selectedWidth = null;
		        }
		        showWidthGallery(null);
            }
		  return;
        }
	
	showWidthGallery(styleSelector.getResults());
	}

    /**
     * Reloads colors, sizes and widths, in that order, for the style and the given group, each
     * with filterOnly false.
     */
    public final void loadOptions(String group) {
        Map<String, String> criteria = new HashMap<>();
        criteria.put(styleSelector.getStyleColumn(), styleId); 	
        criteria.put(styleSelector.getGroupColumn(), group);  
        
    	loadColorOptions(criteria, false);
    	loadSizeOptions(criteria, false);
    	loadWidthOptions(criteria, false);
    }
    
    /**
     * Draws one gallery item per group, giving the label id 1000 + i and this activity as click
     * listener; the divider after the last item is hidden and the chosen group is drawn in red.
     */
    public final void showGroupGallery(){
        
        LinearLayout parent = new LinearLayout(this);
        parent.setGravity(Gravity.CENTER);
        
        for(int i=0;i<groupOptions.size();i++){
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.productdetails_sizegalleryitem, null);
            if(i == groupOptions.size()-1){
                layout.findViewById(R.id.productdetails_img_divider).setVisibility(View.GONE);
            }
            
            TextView tV = (TextView) layout.findViewById(R.id.productdetails_txt_sizevalue);
            
            SizeGroup groupName = groupOptions.get(i);
            tV.setText(groupName.getName());
            
            if(largeScreen){
                tV.setMinimumWidth(90);
                tV.setMinimumHeight(90);
            } 
            else {
                tV.setMinimumWidth(70);
                tV.setMinimumHeight(50);
            }
            
            layout.setId(i);
            layout.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, 70));
            
            tV.setId(1000 + i);
            tV.setOnClickListener(this);
            
            if (selectedGroup != null && selectedGroup.equals(groupName.getName())) {
            	tV.setBackgroundResource(R.drawable.custom_bg_boldred);
            	tV.setTextColor(getResources().getColor(R.color.RED));
            } else {
                tV.setTextColor(getResources().getColor(R.color.GRAY));
            }
            
            parent.addView(layout);
        }
        
        groupGallery.removeAllViews();
        groupGallery.addView(parent);
    }
    
    /**
     * Draws one item per entry in colorOptions, with layout id 2000 + i and its StyleColor as the
     * tag that onClick reads. A null argument draws no stock marks; a list marks colors outside it
     * as out of stock, with a dashed frame and the note shown. With a single color it is selected
     * outright and the images are refreshed.
     */
    public final void showColorGallery(List<String> availableColors){
        LinearLayout parent = new LinearLayout(this);
        parent.setGravity(Gravity.CENTER);
      
        
        for(int i=0;i<colorOptions.size();i++){
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.productdetails_colorgalleryitem, null);
           
            ImageView colorImage = (ImageView) layout.findViewById(R.id.productdetails_img_color);
            LinearLayout colorSwatches = (LinearLayout) layout.findViewById(R.id.productdetails_layout_color);
            TextView colorHideTextView = (TextView) layout.findViewById(R.id.productdetails_txt_colorHide);
            FrameLayout colorImageFrameLayout = (FrameLayout) layout.findViewById(R.id.productdetails_layout_image);
            ProgressBar swatchLoadingProgreessBar = (ProgressBar) layout.findViewById(R.id.productdetails_progressbar_swatch);
            
            boolean singleImage = false;
            
            colorHideTextView.setVisibility(View.GONE);
            
            layout.setId(i + 2000);
            final StyleColor tag = colorOptions.get(i);
            colorImage.setScaleType(ScaleType.CENTER_CROP);
            
            if(selectedColor != null && selectedColor.equals(tag.getName())){
                colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldred);
            }else{
                colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldgray);
            }
             
            if(colorOptions.size() == 1){
                colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldred);
                singleImage = true;
                colorSelectText.setVisibility(View.INVISIBLE);
                selectedColor = tag.getName();
                refreshImageDots();
            }
             
            // A swatch image URL is switched to its medium variant by replacing "swatchsmall" with
            // "swatchmedium".
            if (tag.getSwatchUrl() != null && !tag.getSwatchUrl().equals("")) {
            	String imageUrl = tag.getSwatchUrl().replace("swatchsmall", "swatchmedium");
                colorImage.setTag(imageUrl);
                
                
                String imageUrlMsg = "Swatch Image: " +imageUrl;
                LogLevel.DEBUG.ordinal();
                    
                new CaptureView(layout).selectView(colorImage.getId()).loadImageWithOptions(imageUrl, false, 0, 0, -1);

                if(singleImage){
                	thumbLoadingBar.setVisibility(View.VISIBLE);
                    String largeImageUrl = imageUrl.replace("swatchsmall","swatchmedium");
                    colorImage.setTag(largeImageUrl);
                    String largeImageUrlMsg = "Swatch Image: " +largeImageUrl;
                    LogLevel.DEBUG.ordinal();
                    // The handle thumbnail is loaded only on a full reload, when no availability
                    // list was passed.
                    if(availableColors == null)
                    	new CaptureView(colorLayout).selectView(colorThumbnailImage.getId()).loadImageWithOptions(largeImageUrl, false, 0, 0, -1); 
                    
                    colorThumbnailLayout.setVisibility(View.GONE);
                    colorThumbnailImage.setVisibility(View.VISIBLE);     
                }
            }  else if(tag.getSwatchColors() != null  && !tag.getSwatchColors().equals("")){
                // Without a swatch image the swatch color string is drawn directly: one value as a
                // background color, "|"-separated values as stripes.
                swatchLoadingProgreessBar.setVisibility(View.GONE);
                String swatchImgName = tag.getSwatchColors();
                
                if(!swatchImgName.contains("|")){
                    try {
                        colorImage.setBackgroundColor(Color.parseColor(tag.getSwatchColors()));
                    } catch (IllegalArgumentException e) {
                        colorImage.setImageResource(R.drawable.image_unavailable_thumb);
                    }                    
                    if(singleImage){
                        colorThumbnailImage.setVisibility(View.VISIBLE);
                        colorThumbnailLayout.setVisibility(View.GONE);
                        colorThumbnailImage.setImageDrawable(colorImage.getDrawable());
                    }
                }else{
                    colorImage.setVisibility(View.GONE);
                    colorSwatches.setVisibility(View.VISIBLE);
                    fillColorSwatches(tag.getSwatchColors(), colorSwatches);
                    if(singleImage){
                        colorThumbnailImage.setVisibility(View.GONE);
                        colorThumbnailLayout.setVisibility(View.VISIBLE);           
                        colorThumbnailLayout.removeAllViews();
                        fillColorSwatches(tag.getSwatchColors(), colorThumbnailLayout);
                    }
                }
            } else {
            	
            	colorImage.setImageResource(R.drawable.image_unavailable_thumb);
                if(singleImage){
                    colorThumbnailImage.setVisibility(View.VISIBLE);
                    colorThumbnailLayout.setVisibility(View.GONE);
                    colorThumbnailImage.setImageResource(R.drawable.image_unavailable_big);
                }
                
            }
            
            // The stock flag is written onto the StyleColor itself, which onClick reads back
            // through the layout tag; with no list each color counts as in stock.
            tag.setInStock(true);
            if(availableColors != null){
                boolean isColorAvailable = false;
                
                for(String color : availableColors) {
                    if(tag.getName().equals(color)) {
                        isColorAvailable = true;
                        break;
                    }
                }
               
                if(!isColorAvailable){
                    if(selectedColor != null && selectedColor.equals(tag.getName())){
                        colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_dashred);
                    }else{
                        colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_dashgray);
                    }
                    colorHideTextView.setVisibility(View.VISIBLE);   
                   tag.setInStock(false);     
                }else{
                    if(selectedColor != null && selectedColor.equals(tag.getName())){
                        colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldred);
                    }else{
                        colorImageFrameLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldgray);
                    }
                    colorHideTextView.setVisibility(View.GONE);
                    tag.setInStock(true);
                } 
            }
            
            layout.setTag(tag);
            
            layout.setOnClickListener(this);
        
            parent.addView(layout);
        }
        
        // The handle marks the chosen color unavailable only when a list is given and lacks it;
        // otherwise colorAvailable becomes true.
        if(availableColors != null &&  selectedColor != null && !availableColors.contains(selectedColor)) {
        	colorHideText.setVisibility(View.VISIBLE);
        	colorLayout.setBackgroundResource(R.drawable.custom_bgcolor_dashgray);
            colorAvailable = false;
        } else {
            colorHideText.setVisibility(View.INVISIBLE);
            if (colorSelectText.getVisibility()!= View.VISIBLE)
            	colorLayout.setBackgroundResource(R.drawable.custom_bgcolor_boldgray);
            colorAvailable = true;
        }

        colorGallery.removeAllViews();
        colorGallery.addView(parent);

    }

    /**
     * Draws one item per size with id 3000 + i and a tag of "available" or "unavailable" that
     * onClick reads on a tap. A null list leaves each size available, and a lone size is drawn
     * selected.
     */
    private void showSizeGallery(List<String> availableSizes){
       
        LinearLayout parent = new LinearLayout(this);
        parent.setGravity(Gravity.CENTER);
        for(int i=0;i<sizeOptions.size();i++){
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.productdetails_sizegalleryitem, null);
            TextView tV = (TextView) layout.findViewById(R.id.productdetails_txt_sizevalue);
            tV.setText(sizeOptions.get(i));
            
            applyTextMinSize(tV);
            layout.setId(i);
            layout.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, 70));
            
            tV.setTextColor(getResources().getColor(R.color.GRAY));
            tV.setId(3000 + i);
            tV.setOnClickListener(this);
            tV.setTag("available");
            
            if(sizeOptions.size() == 1) {
                tV.setBackgroundResource(R.drawable.custom_bg_boldred);
            }
           
            if(availableSizes != null){
            	
                if(availableSizes.contains(sizeOptions.get(i))){
                    if(selectedSize != null && selectedSize.trim().equals(tV.getText().toString().trim())){
                            tV.setBackgroundResource(R.drawable.custom_bg_boldred);
                    }else{
                        tV.setBackgroundResource(0);
                        
                    }
                    tV.setTag("available");
                }else{
                    if(selectedSize != null && selectedSize.trim().equals(tV.getText().toString().trim())){
                        tV.setBackgroundResource(R.drawable.custom_bg_dashred);
                        
                    }else{
                        tV.setBackgroundResource(R.drawable.custom_bg_dashgray);
                       
                    }
                    tV.setTextColor(getResources().getColor(R.color.GRAY));
                    tV.setTag("unavailable");
                }
            }
            parent.addView(layout);
        }
        
        if(largeScreen){
            sizeNameText.setMinimumWidth(70);
        }           
        else {
            sizeNameText.setMinimumWidth(50);
        }
        
        // The handle label is re-marked only when it shows a size rather than the "Select" prompt;
        // sizeAvailable follows whether that size is in the list.
        if(!sizeNameText.getText().equals("Select")) {
            if(availableSizes != null && !availableSizes.contains(selectedSize)) {
                sizeNameText.setTextColor(getResources().getColor(R.color.GRAY));
                sizeNameText.setBackgroundResource(R.drawable.custom_bg_dashgray);
                sizeAvailable = false;
            } else {
                sizeNameText.setTextColor(getResources().getColor(R.color.GRAY));
                sizeNameText.setBackgroundResource(0);
                sizeAvailable = true;
            }
        }
        
        // Remove all the views before adding new views
        sizeGallery.removeAllViews();
        sizeGallery.addView(parent);
    }

    /**
     * Width counterpart of showSizeGallery, with ids 4000 + i and widthAvailable.
     */
    private void showWidthGallery(List<String> availableWidths) {
        
        LinearLayout parent = new LinearLayout(this);
        parent.setGravity(Gravity.CENTER);
        for(int i=0;i<widthOptions.size();i++){
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.productdetails_sizegalleryitem, null);
            TextView tV = (TextView) layout.findViewById(R.id.productdetails_txt_sizevalue);
            tV.setText(widthOptions.get(i));

            applyTextMinSize(tV);
            layout.setId(i);
            layout.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, 70));
            
            tV.setTextColor(getResources().getColor(R.color.GRAY));
            tV.setId(4000 + i);
            tV.setOnClickListener(this);
            tV.setTag("available");
            
            if(widthOptions.size() == 1) {
                tV.setBackgroundResource(R.drawable.custom_bg_boldred);
            }
           
            if(availableWidths != null){
                if(availableWidths.contains(widthOptions.get(i))){
                    if(selectedWidth != null && selectedWidth.trim().equals(tV.getText().toString().trim())){
                        tV.setBackgroundResource(R.drawable.custom_bg_boldred);
                    }else{
                        tV.setBackgroundResource(0);
                    }
                    tV.setTag("available");
                }else{
                    if(selectedWidth != null && selectedWidth.trim().equals(tV.getText().toString().trim())){
                        tV.setBackgroundResource(R.drawable.custom_bg_dashred);
                    }else{
                        tV.setBackgroundResource(R.drawable.custom_bg_dashgray);
                    }
                    tV.setTextColor(getResources().getColor(R.color.GRAY));
                    tV.setTag("unavailable");
                }
            }
            parent.addView(layout);
        }
        
        if(largeScreen){
            widthNameText.setMinimumWidth(70);
        }
        else { 
            widthNameText.setMinimumWidth(50);
        }
        
        if(!widthNameText.getText().equals("Select")) {
            if(availableWidths != null && !availableWidths.contains(selectedWidth)) {
                widthNameText.setTextColor(getResources().getColor(R.color.GRAY));
                widthNameText.setBackgroundResource(R.drawable.custom_bg_dashgray);
                widthAvailable = false;
            } else {
                widthNameText.setTextColor(getResources().getColor(R.color.GRAY));
                widthNameText.setBackgroundResource(0);
                widthAvailable = true;
            }
        }
        
        widthGallery.removeAllViews();
        widthGallery.addView(parent);
    }
    
    /**
     * Shows at most six alternate styles, with ids 5000 + i that onClick maps back to
     * alternateImages.
     */
    public final void showAlternateImages(){
    	 
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout parent = new LinearLayout(this);
        parent.setGravity(Gravity.CENTER);
        
        int size = alternateImages.size();
        int len = size > 6 ? 6 : size;
        
        for(int i=0;i<len;i++){
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.productdetails_alternateimage_gallery, null);
            
            relativeLayout.setOnClickListener(this);
            relativeLayout.setId(i + 5000);
            
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.productdetails_alt_image);
            ProductListItem item = alternateImages.get(i);
           
            TextView tV  = (TextView) relativeLayout.findViewById(R.id.productdetails_alt_txt_name);
            tV.setText(item.getName());
            
            
            String url = item.getImageUrl();
            if (url != null && !url.equals("")){
                // The thumbnail URL is switched to a medium image by replacing "Thumbnail" or
                // "thumbnail" with "Medium" or "medium".
                url = url.replace("Thumbnail", "Medium");
                url = url.replace("thumbnail", "medium");
                
                imageView.setTag(url);
                new CaptureView(relativeLayout).selectView(imageView.getId()).loadImageWithOptions(url, false, 0, 0, -1);
                
            }else {
                imageView.setImageResource(R.drawable.image_unavailable_big);
            }
            parent.addView(relativeLayout);
        }
       
        
        // Remove all the views before adding new views
        altImagesScroll.removeAllViews();
        altImagesScroll.addView(parent);
    }
    
    /**
     * Splits the string on "|" and adds one stripe per value, each with layout weight 100 divided
     * by the count. Example: two values give two stripes of weight 50. A value that does not parse
     * as a color ends the loop; stripes added before it stay, and it is not added.
     */
    private void fillColorSwatches(String swatchImages, LinearLayout swatchLayout) {
    	String[] swatches = swatchImages.split("\\|");
         
        float width = 100f / swatches.length;
        for(int i=0;i<swatches.length;i++) {
             
            View view = new View(this);

            try {
                view.setBackgroundColor(Color.parseColor(swatches[i]));
            } catch (IllegalArgumentException e) {
                view.setBackgroundResource(R.drawable.image_unavailable_thumb);
                return;
            }
            
             
             view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, width));
             swatchLayout.addView(view);
         }
     }
    
    public final void setRating(double rating) {
        
        // Picks the first image whose step, from 0.5 up to 5, is at least the rounded rating
        // within 0.0001. Example: a rounded rating of 3.0 fails the 0.5 to 2.5 checks and sets
        // rating3; a rounded value of 0 or below gives rating0_5, and one above 5 leaves the image
        // unchanged.
        if((AppUtils.roundToHalfStar(rating))-0.5 <0.0001){
            ratingImage.setImageResource(R.drawable.rating0_5);
        }else if(AppUtils.roundToHalfStar(rating)-1 < 0.0001){
            ratingImage.setImageResource(R.drawable.rating1);
        }else if(AppUtils.roundToHalfStar(rating)-1.5 < 0.0001){
            ratingImage.setImageResource(R.drawable.rating1_5);
        }else if(AppUtils.roundToHalfStar(rating)-2 < 0.0001){
            ratingImage.setImageResource(R.drawable.rating2);
        }else if(AppUtils.roundToHalfStar(rating)-2.5< 0.0001){
            ratingImage.setImageResource(R.drawable.rating2_5);
        }else if(AppUtils.roundToHalfStar(rating)-3 < 0.0001){
            ratingImage.setImageResource(R.drawable.rating3);
        }else if(AppUtils.roundToHalfStar(rating)-3.5 < 0.0001){
            ratingImage.setImageResource(R.drawable.rating3_5);
        }else if(AppUtils.roundToHalfStar(rating)-4 < 0.0001){
            ratingImage.setImageResource(R.drawable.rating4);
        }else if(AppUtils.roundToHalfStar(rating)-4.5 < 0.0001){
            ratingImage.setImageResource(R.drawable.rating4_5);
        }else if(AppUtils.roundToHalfStar(rating)-5 < 0.0001){
            ratingImage.setImageResource(R.drawable.rating5);
        }
        
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Touches on the images or the size-info text stop the scroll view from intercepting, so
		// horizontal swipes reach the gesture detector; a touch on the main layout gives scrolling
		// back.
		if(v == overlayImage || v == imageLayout || v== sizeInfoText) {
		    LogLevel.DEBUG.ordinal();
			scrollView.requestDisallowInterceptTouchEvent(true);
		}
		
		else if(v == mainLayout) {
		    LogLevel.DEBUG.ordinal();
			scrollView.requestDisallowInterceptTouchEvent(false);
		}
		
		// Every touch this listener receives goes to the gesture detector, and its answer is
		// returned as whether the event was consumed.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Lights the dot at currentImageIndex and turns the others off, finding each by its id 0 to
	 * imageCount - 1.
	 */
	final void updateImageDots() {
		for(int i = 0; i < imageCount; i++) {
			ImageView dot = ((ImageView) findViewById(i));
			if(i != currentImageIndex)
				dot.setImageDrawable(getResources().getDrawable(R.drawable.your_look_dot_off_product));
			else 
				dot.setImageDrawable(getResources().getDrawable(R.drawable.your_look_dot_on_product));
		}
	}
	
	private static Animation createShakeAnimation() {
    	
        // Moves 10 pixels left over 200 ms and plays once more after that, a short shake of a
        // drawer that still needs a pick.
        TranslateAnimation animation = new TranslateAnimation(0, -10, 0, 0); 
        animation.setDuration(200);
        animation.setRepeatCount(1);

    	return (animation);
	}

	/**
	 * Adds the resolved SKU to the wish list. A logged-out shopper with a complete selection is
	 * sent to the login screen, and onActivityResult retries after a successful login. A SKU of 0
	 * gets the Combination Unavailable dialog; otherwise the button is replaced by a progress view
	 * and a WishlistAddTask gets the SKU, style, quantity and shopper id.
	 */
	private void addToWishlist(){
		final String shopperId;
		
		AccountSession.getInstance();
		Boolean shopperLoggedIn;
		// The shopper id is read only when logged in and stays null otherwise.
		if(AccountSession.isLoggedOut()){
			shopperLoggedIn = false;
			shopperId = null;
		}
		else{
			shopperLoggedIn = true;
			AccountSession.getInstance();
			shopperId = AccountSession.getShopperId();
			final String shopperIdMsg="Shopperid:            "+shopperId;
			LogLevel.DEBUG.ordinal();
		}
		final String skuId = resolveSkuId();

        if(skuId != null) {
			// Login is asked for only after the selection resolves to a SKU, so an incomplete
			// selection gets its feedback first; returning here leaves the button disabled until
			// onActivityResult enables it.
			if(!shopperLoggedIn){
				Intent intent = new Intent(this, LoginView.class);
				startActivityForResult(intent, LOGIN_REQUEST);
				return;
			}
        	final String skuIdMsg = "SkuId: "+skuId;
        	LogLevel.DEBUG.ordinal();
            // The SKU, style id and quantity are all parsed as decimal integers.
            if(Integer.parseInt(skuId) != 0) {
            	wishlistButton.setVisibility(View.GONE);
            	addingProgressLayout.setVisibility(View.VISIBLE);
            
	            WishlistAddTask wishlistAddTask = new WishlistAddTask(this);
	            
	            String params = "SkuId="+skuId+" StyleId="+styleId+ " Quantity="+quantity;
	            LogLevel.DEBUG.ordinal();
	            wishlistAddTask.execute(Integer.parseInt(skuId), Integer.parseInt(styleId), Integer.parseInt(quantity),shopperId);
	            
            } else {
            	AppUtils.showDialogWithTitleAndCallback(ProductDetailsView.this, "Please select a new color or size",
                    "Combination Unavailable", new NoOpRunnable());
            }
        } 
        
        // Reached on every path except the login redirect, so the button is enabled again after a
        // failed selection and after the add has started behind the hidden button.
        wishlistButton.setEnabled(true);
	}

	@Override
	protected void onResume() {
		// When the app is exiting the screen finishes itself, and super.onResume still runs, as
		// Android requires of onResume.
		if(AppSession.getInstance().isExiting()) {
			finish();
		}
		
		super.onResume();
	}
	
}
