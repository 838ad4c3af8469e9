/*
 * Maps each ShopNavigation constant's ordinal to a case number from 1 to 5; constants not listed
 * keep the default 0.
 */
package com.dorsano.android.views.shop;

final class ShopViewSwitchMap {
    static final int[] NAVIGATION = new int[ShopNavigation.values().length];

    static {
        // Each assignment is guarded on its own, so a missing constant skips only its own entry
        // and leaves the others set.
        try {
            NAVIGATION[ShopNavigation.SHOPHOMEVIEW_SUBCATEGORIES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION[ShopNavigation.SHOPHOMEVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION[ShopNavigation.PRODUCTLISTVIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION[ShopNavigation.BRANDSVIEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            NAVIGATION[ShopNavigation.SEARCHVIEW.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
