package com.dorsano.android.views.shop;

/**
 * The shop screens that a navigation call can target.
 */
enum ShopViewType {
    PRODUCTLISTVIEW,
    BRANDSVIEW,
    SHOPHOMEVIEW_SUBCATEGORIES,
    SHOPHOMEVIEW,
    SEARCHVIEW
}
