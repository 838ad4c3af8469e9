/*
 * Finishes loading another shopper's wish list on the main thread. It hides the loading layout and
 * re-enables the my-list button, then either shows a network dialog or fills WishListProductView's
 * list fields from AppSession. An error is seen only if onMessage runs before handleMessage,
 * because handleMessage checks nothing but the stored errorMessage. Placeholder items are appended
 * after the real ones so WishProductsAdapter can draw the policy links in the last cells.
 */
package com.dorsano.android.views.wishList;

import android.os.Message;
import android.view.View;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.WishListItem;
import unnamed.MessageHandler;

/**
 * Runs on the main thread when the loader finishes. The message contents are ignored; results come
 * from onMessage and AppSession.
 */
public final class ProductLoadHandler extends MessageHandler {

    private WishListProductView productView;
    /**
     * Set when the list reports an item count of "0", which keeps the edit button hidden.
     */
    private boolean noItems = false;

    private String errorMessage;

    public ProductLoadHandler(WishListProductView view) {
        productView = view;
    }

    @Override
    public final void onMessage(String msg) {
        errorMessage = msg;
    }

    @Override
    public final void handleMessage(Message msg) {
        productView.loadingLayout.setVisibility(View.GONE);
        productView.myWishListButton.setEnabled(true);
        if ((errorMessage != null)) {
            AppUtils.showDialogWithTitleAndCallback(productView,"Please check your network settings and try again.","Unable to reach shop.example.",null);
        } else {
            productView.productSource = AppSession.getInstance().getViewedWishList();
            productView.items = productView.productSource.getProducts();
            productView.wishListId = productView.productSource.getId();
            if (productView.productSource.getItemCount().equalsIgnoreCase("0")) {
                noItems = true;
            }
            // Edit is offered only when the viewed list's id equals the OwnWishList extra and the
            // list has items.
            if ((productView.wishListId != null) && (productView.ownWishList != null)) {
                if ((productView.ownWishList.equals(productView.wishListId)) && (!noItems)) {
                    productView.editButton.setVisibility(View.VISIBLE);
                }
            }
            // Pad the grid with placeholder cells that hold the policy links
            if (productView.items != null) {
                // The placeholder count makes the total number of cells a multiple of three, with
                // the last three always placeholders. For example, 1 item gets 5 (6 cells), 2
                // items get 4 (6), 6 get 3 (9), 7 get 5 (12) and 8 get 4 (12).
                productView.itemCount = productView.items.size();
                if (productView.itemCount == 1) {
                    productView.placeholderCount = 5;
                } else if (productView.itemCount == 2) {
                    productView.placeholderCount = 4;
                } else if ((productView.itemCount % 3) == 0) {
                    productView.placeholderCount = 3;
                } else {
                    if ( (productView.itemCount - 2) % 3 == 0) {
                        productView.placeholderCount = 4;
                    } else if ( (productView.itemCount - 1) % 3 == 0) {
                        productView.placeholderCount = 5;
                    }
                }

            }
            // Each placeholder is an empty WishListItem, and the adapter tells it apart from a
            // real item only by its position.
            for (int i = 0; i < productView.placeholderCount; i++) {
                WishListItem termsItem = new WishListItem();
                productView.items.add(termsItem);
            }

            // The adapter is built only after items holds its final contents, since every getView
            // reads the list and placeholderCount.
            productView.othersGrid.setAdapter(new WishProductsAdapter(productView));

        }
    }

}
