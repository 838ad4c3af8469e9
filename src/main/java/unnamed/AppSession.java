package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.dorsano.android.common.AppConfig;

/** What the app knows during a run: keys, the shopper's state and the last answers of the store's service. */
public final class AppSession
{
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
  private Typeface boldTypeface = Typeface.DEFAULT_BOLD;
  private Typeface regularTypeface = Typeface.DEFAULT;

  private AppSession()
  {
  }

  public static AppSession getInstance()
  {
    return INSTANCE;
  }

  // Keys, transport and the last error

  public String getApiKey()
  {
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
    return Typeface.DEFAULT;
  }

  // Account

  private Shopper shopper;

  /** The signed-in shopper's session, fetched after a sign-in at checkout. */
  public Shopper getShopper()
  {
    return shopper;
  }

  public void setShopper(Shopper shopper)
  {
    this.shopper = shopper;
  }

  // Shop browsing

  private ItemListHolder categoryResult;
  private java.util.List<TextRecord2> brands;
  private ResultItem filterResponse;
  private ResultItem productListResponse;
  private ResultItem productResult;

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
  public java.util.List<TextRecord2> getBrands()
  {
    return brands;
  }

  public void setBrands(java.util.List<TextRecord2> brands)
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

  public void setProductList(ResultItem productListResponse)
  {
    this.productListResponse = productListResponse;
  }

  /** The products found by the last keyword search, with the pages loaded so far. */
  public ResultItem getProductResult()
  {
    return productResult;
  }

  public void setSearchResult(ResultItem productResult)
  {
    this.productResult = productResult;
  }

  // Product details

  // Bag

  private BagCallback shoppingBag;
  private DiscountInfo discountInfo;
  private ItemList storeList;

  /** The shopping bag as the service last answered it; null when none is loaded. */
  public BagCallback getShoppingBag()
  {
    return shoppingBag;
  }

  public void setShoppingBag(BagCallback shoppingBag)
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

  /** The stores that carry the SKU to pick up, found by BagUpdateTask2. */
  public ItemList getStoreList()
  {
    return storeList;
  }

  public void setStoreList(ItemList storeList)
  {
    this.storeList = storeList;
  }

  // Checkout

  // Wish list

  // Your style

  // Events and stores
}
