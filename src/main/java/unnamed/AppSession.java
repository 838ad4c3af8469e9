/*
 * Single process-wide holder, reached through getInstance, where background tasks leave service
 * answers and screens read them back. Its fields are plain and unsynchronized, so a writer has to
 * finish before its reader runs. Nothing here clears a value; each one stays until its setter
 * replaces it. A few checkout objects, the gift card order and the fonts start non-null, while
 * every other answer stays null until first stored.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.dorsano.android.common.AppConfig;

import java.util.ArrayList;
import java.util.List;

/** What the app knows during a run: keys, the shopper's state and the last answers of the store's service. */
public final class AppSession
{
  /**
   * Created eagerly when the class loads; the private constructor makes it the only instance.
   */
  private static final AppSession INSTANCE = new AppSession();

  private String apiKey;
  private String oAuthKey;
  private TextPair lastError;
  private String shopperId;
  private boolean signedIn;
  private boolean sessionExpired;
  private boolean exiting;
  private String currentSection;
  private boolean inStore;
  private String zipCode;
  private boolean facebookPosted;
  /**
   * Platform default fonts until loadTypefaces replaces them, so the font getters never return
   * null.
   */
  private Typeface boldTypeface = Typeface.DEFAULT_BOLD;
  private Typeface regularTypeface = Typeface.DEFAULT;
  private WishList wishList;
  private WishList viewedWishList;
  private WishListPage foundWishLists;
  private StringPair privacyResponse;
  private LookData lookData;
  /**
   * Raw Lists: element types are named only in the getters' comments, so callers must cast each
   * element.
   */
  private List events;
  private List sortedEvents;
  private List stores;
  /**
   * Set from outside; null until then.
   */
  private SharedPreferences storePreferences;

  private AppSession()
  {
  }

  public static AppSession getInstance()
  {
    // Never null, and the same object for the whole process.
    return INSTANCE;
  }

  // Keys, transport and the last error

  public String getApiKey()
  {
    // Held only in memory; null until setApiKey is called.
    return apiKey;
  }

  public void setApiKey(String apiKey)
  {
    this.apiKey = apiKey;
  }

  public String getOAuthKey()
  {
    return oAuthKey;
  }

  public void setOAuthKey(String oAuthKey)
  {
    this.oAuthKey = oAuthKey;
  }

  /** Whether calls go over https: so when the service's base URL says so. */
  public boolean isSecure()
  {
    // Read from AppConfig on every call, not stored; the test is case-sensitive, so a base
    // starting with "https:" gives true and any other prefix gives false.
    return AppConfig.serviceBase.startsWith("https:");
  }

  /** The status (key) and message (value) of the last failure the service described. */
  public TextPair getLastError()
  {
    return lastError;
  }

  public void setLastError(TextPair lastError)
  {
    this.lastError = lastError;
  }

  // The shopper and the app's state

  public String getShopperId()
  {
    return shopperId;
  }

  public void setShopperId(String shopperId)
  {
    this.shopperId = shopperId;
  }

  public boolean isSignedIn()
  {
    return signedIn;
  }

  public void setSignedIn(boolean signedIn)
  {
    this.signedIn = signedIn;
  }

  public boolean isSessionExpired()
  {
    return sessionExpired;
  }

  /** Whether the app is closing: screens finish when they come back to the front. */
  public boolean isExiting()
  {
    return exiting;
  }

  public void setExiting(boolean exiting)
  {
    this.exiting = exiting;
  }

  /** The section ("shop", "yourstyle", "bag", "wishlist", "events") the shopper is in. */
  public String getCurrentSection()
  {
    return currentSection;
  }

  public void setCurrentSection(String currentSection)
  {
    this.currentSection = currentSection;
  }

  /** Whether the bag is being filled for pick-up in a store. */
  public boolean isInStore()
  {
    return inStore;
  }

  public void setInStore(boolean inStore)
  {
    this.inStore = inStore;
  }

  public String getZipCode()
  {
    return zipCode;
  }

  public void setZipCode(String zipCode)
  {
    this.zipCode = zipCode;
  }

  public boolean isFacebookPosted()
  {
    return facebookPosted;
  }

  public void setFacebookPosted(boolean facebookPosted)
  {
    this.facebookPosted = facebookPosted;
  }

  // Fonts

  /** Loads the app's two fonts from its assets. */
  public void loadTypefaces(AssetManager assets)
  {
    // createFromAsset throws when an asset is missing; if the regular font then fails, the bold
    // one has already been replaced.
    boldTypeface = Typeface.createFromAsset(assets, "interstate_bold.ttf");
    regularTypeface = Typeface.createFromAsset(assets, "interstate_regular.ttf");
  }

  public Typeface getBoldTypeface()
  {
    return boldTypeface;
  }

  public Typeface getRegularTypeface()
  {
    return regularTypeface;
  }

  public Typeface getDefaultTypeface()
  {
    // Always the platform default, unaffected by loadTypefaces.
    return Typeface.DEFAULT;
  }

  // Account

  private Shopper shopper;

  /** The signed-in shopper's session, fetched after a sign-in at checkout. */
  public Shopper getShopper()
  {
    // Null until setShopper is called.
    return shopper;
  }

  public void setShopper(Shopper shopper)
  {
    this.shopper = shopper;
  }

  // Shop browsing

  private ItemListHolder categoryResult;
  /**
   * java.util.List is written out in full here but is the same type as the imported List, made
   * generic.
   */
  private java.util.List<Brand> brands;
  private ResultItem filterResponse;
  /**
   * Product list and search results are kept in separate fields, so storing a search leaves the
   * browsed category's pages in place.
   */
  private ResultItem productListResponse;
  private ResultItem searchResult;

  /** The categories (Category) the last category load found: the departments, or a category's sub-categories. */
  public ItemListHolder getCategoryResult()
  {
    return categoryResult;
  }

  public void setCategoryResult(ItemListHolder categoryResult)
  {
    this.categoryResult = categoryResult;
  }

  /** The brands, sorted by name. */
  public java.util.List<Brand> getBrands()
  {
    return brands;
  }

  public void setBrands(java.util.List<Brand> brands)
  {
    this.brands = brands;
  }

  /** The filter groups of the list being filtered. */
  public ResultItem getFilterResponse()
  {
    return filterResponse;
  }

  public void setFilterResponse(ResultItem filterResponse)
  {
    this.filterResponse = filterResponse;
  }

  /** The products of the category or brand shown last, with the pages loaded so far. */
  public ResultItem getProductListResponse()
  {
    return productListResponse;
  }

  public void setProductListResponse(ResultItem productListResponse)
  {
    this.productListResponse = productListResponse;
  }

  /** The products found by the last keyword search, with the pages loaded so far. */
  public ResultItem getSearchResult()
  {
    return searchResult;
  }

  public void setSearchResult(ResultItem searchResult)
  {
    this.searchResult = searchResult;
  }

  // Product details

  private StyleDetails productDetails;
  private IdentifiedList reviewResponse;
  private List relatedStyles;
  private ImageInfo wishlistResult;
  /**
   * Final and created with the session, so every screen shares one gift card order that can only
   * be changed in place.
   */
  private final GiftCardOrder giftCardOrder = new GiftCardOrder();

  /** The style last loaded by StyleRequestTask. */
  public StyleDetails getProductDetails()
  {
    return productDetails;
  }

  public void setProductDetails(StyleDetails productDetails)
  {
    this.productDetails = productDetails;
  }

  /** The reviews loaded so far for a style (all pages up to the last one), or null after a failure. */
  public IdentifiedList getReviewResponse()
  {
    // ApiRequest copies this list's items before adding a page, so a list already held by a screen
    // is not changed when the next page is stored.
    return reviewResponse;
  }

  public void setReviewResponse(IdentifiedList reviewResponse)
  {
    this.reviewResponse = reviewResponse;
  }

  /** The styles (ProductListItem) related to the style last asked for by StyleRelatedLoader. */
  public List getRelatedStyles()
  {
    return relatedStyles;
  }

  public void setRelatedStyles(List relatedStyles)
  {
    this.relatedStyles = relatedStyles;
  }

  /**
   * The answer to adding to the wish list: the new item's id as index, or -1 when the answer could not be read;
   * on a refusal the status as label and the service's message as value.
   */
  public ImageInfo getWishlistResult()
  {
    return wishlistResult;
  }

  public void setWishlistResult(ImageInfo wishlistResult)
  {
    this.wishlistResult = wishlistResult;
  }

  /** The gift card being bought: its rules and the recipient details entered for it. */
  public GiftCardOrder getGiftCardOrder()
  {
    return giftCardOrder;
  }

  // Bag

  private ShoppingBag shoppingBag;
  private DiscountInfo discountInfo;
  private ItemList storeList;

  /** The shopping bag as the service last answered it; null when none is loaded. */
  public ShoppingBag getShoppingBag()
  {
    return shoppingBag;
  }

  public void setShoppingBag(ShoppingBag shoppingBag)
  {
    this.shoppingBag = shoppingBag;
  }

  /** An employee's discount tiers, answered to the promotion code "employee". */
  public DiscountInfo getDiscountInfo()
  {
    return discountInfo;
  }

  public void setDiscountInfo(DiscountInfo discountInfo)
  {
    this.discountInfo = discountInfo;
  }

  /** The stores that carry the SKU to pick up, found by PickupStoreSearchTask. */
  public ItemList getStoreList()
  {
    return storeList;
  }

  public void setStoreList(ItemList storeList)
  {
    this.storeList = storeList;
  }

  // Checkout

  private CheckoutStatus checkoutStatus = new CheckoutStatus();
  /**
   * checkoutStatus, account, checkoutInfo, stateList and promotion start non-null, so readers can
   * use them before any checkout call; the other checkout fields start null.
   */
  private CheckoutStatus account = new CheckoutStatus();
  private CheckoutInfo checkoutInfo = new CheckoutInfo();
  /**
   * Starts as an empty raw list, not null.
   */
  private List stateList = new ArrayList();
  private String checkoutOrderId;
  private ContactEntry billingContact;
  private ContactEntry shippingContact;
  private OrderSummary orderSummary;
  private OrderSummary order;
  private Promotion promotion = new Promotion();
  private ItemListHolder creditCards;
  private String securityCode;

  /** The outcome of the last checkout call. */
  public CheckoutStatus getCheckoutStatus()
  {
    return checkoutStatus;
  }

  public void setCheckoutStatus(CheckoutStatus checkoutStatus)
  {
    // Replaces the whole object, so a screen holding the old status does not see the new one.
    this.checkoutStatus = checkoutStatus;
  }

  /** The shopper's account as the last payment answer described it: its type and whether it holds a Dorsano card. */
  public CheckoutStatus getAccount()
  {
    return account;
  }

  public void setAccount(CheckoutStatus account)
  {
    this.account = account;
  }

  public CheckoutInfo getCheckoutInfo()
  {
    return checkoutInfo;
  }

  public void setCheckoutInfo(CheckoutInfo checkoutInfo)
  {
    this.checkoutInfo = checkoutInfo;
  }

  /** The states of the saved addresses (TextTriple: code, name). */
  public List getStateList()
  {
    return stateList;
  }

  public void setStateList(List stateList)
  {
    this.stateList = stateList;
  }

  public String getCheckoutOrderId()
  {
    return checkoutOrderId;
  }

  public void setCheckoutOrderId(String checkoutOrderId)
  {
    this.checkoutOrderId = checkoutOrderId;
  }

  public ContactEntry getBillingContact()
  {
    return billingContact;
  }

  public void setBillingContact(ContactEntry billingContact)
  {
    this.billingContact = billingContact;
  }

  public ContactEntry getShippingContact()
  {
    return shippingContact;
  }

  public void setShippingContact(ContactEntry shippingContact)
  {
    this.shippingContact = shippingContact;
  }

  public OrderSummary getOrderSummary()
  {
    return orderSummary;
  }

  public void setOrderSummary(OrderSummary orderSummary)
  {
    this.orderSummary = orderSummary;
  }

  /** The order placed last, with its number. */
  public OrderSummary getOrder()
  {
    // Kept apart from orderSummary, so storing a placed order leaves the summary unchanged.
    return order;
  }

  public void setOrder(OrderSummary order)
  {
    this.order = order;
  }

  /** The gift card or Dorsano Note applied last (its code is null when it was refused). */
  public Promotion getPromotion()
  {
    // Starts as an empty Promotion rather than null.
    return promotion;
  }

  public void setPromotion(Promotion promotion)
  {
    this.promotion = promotion;
  }

  /** The shopper's saved cards (CreditCard). */
  public ItemListHolder getCreditCards()
  {
    return creditCards;
  }

  public void setCreditCards(ItemListHolder creditCards)
  {
    this.creditCards = creditCards;
  }

  public String getSecurityCode()
  {
    return securityCode;
  }

  public void setSecurityCode(String securityCode)
  {
    this.securityCode = securityCode;
  }

  // Wish list

  /** The signed-in shopper's own wish list. */
  public WishList getWishList()
  {
    return wishList;
  }

  public void setWishList(WishList wishList)
  {
    this.wishList = wishList;
  }

  /** The found wish list being viewed. */
  public WishList getViewedWishList()
  {
    // Separate from the shopper's own list, so viewing a found list never replaces getWishList's
    // value.
    return viewedWishList;
  }

  public void setViewedWishList(WishList viewedWishList)
  {
    this.viewedWishList = viewedWishList;
  }

  /** The wish lists the last search found. */
  public WishListPage getFoundWishLists()
  {
    // WishListSearchHandler reads this after a search message and parses its count, which is a
    // string, to choose the empty state.
    return foundWishLists;
  }

  public void setFoundWishLists(WishListPage foundWishLists)
  {
    this.foundWishLists = foundWishLists;
  }

  /** The status and text of the last request to make the wish list private. */
  public StringPair getPrivacyResponse()
  {
    return privacyResponse;
  }

  public void setPrivacyResponse(StringPair privacyResponse)
  {
    this.privacyResponse = privacyResponse;
  }

  // Your style

  public LookData getLookData()
  {
    return lookData;
  }

  public void setLookData(LookData lookData)
  {
    this.lookData = lookData;
  }

  // Events and stores

  /** The events of the saved stores (StoreEvent). */
  public List getEvents()
  {
    return events;
  }

  public void setEvents(List events)
  {
    this.events = events;
  }

  /** The same events, to be shown in date order. */
  public List getSortedEvents()
  {
    // Held beside events; nothing here derives one list from the other, so both must be set.
    return sortedEvents;
  }

  public void setSortedEvents(List sortedEvents)
  {
    this.sortedEvents = sortedEvents;
  }

  /** The stores the last store search found (ImageInfo). */
  public List getStores()
  {
    return stores;
  }

  public void setStores(List stores)
  {
    this.stores = stores;
  }

  /** The saved stores: store id to name. */
  public SharedPreferences getStorePreferences()
  {
    // The preferences object itself is held, so reads see the latest saved stores without setting
    // it again.
    return storePreferences;
  }

  public void setStorePreferences(SharedPreferences storePreferences)
  {
    this.storePreferences = storePreferences;
  }
}
