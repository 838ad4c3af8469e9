package com.dorsano.android.views.shop;

/**
 * Enumeration of available navigation paths between Shop activities.
 */
enum ShopNavigation {
	/** Navigate to ProductListView **/
	PRODUCTLISTVIEW, 
	/**Navigate to Brands Listing Screen **/
	BRANDSVIEW,
	/**Navigate to Categories Listing Screen **/
	SHOPHOMEVIEW_SUBCATEGORIES,
	/**Navigate to Shopping Home Screen **/
	SHOPHOMEVIEW,
	/**Navigate to Search Screen **/
	SEARCHVIEW,
}
