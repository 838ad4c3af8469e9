package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.dorsano.android.R;

import java.util.HashMap;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.WishListItem;
import unnamed.MessageHandler;

/**
 * This class is used to handle the response of the server
 *
 */
public final class OwnerWishListHandler extends MessageHandler
{
    /**
     * The parent view for the OwnerWishListView class
     */
    private GetOwnerWishListView view;

    /**
     * Error message
     */
    private String errorMessage;

    /**
     * Constructor to set the parent view
     *
     * @param theView the view to set
     */
    public OwnerWishListHandler(final GetOwnerWishListView theView) {
        this.view = theView;
    }

    /**
     * handleMessage method
     *
     * @param msg The message to handle.
     */
    @Override
    public final void handleMessage(final Message msg) {
        // Both outcomes first show the grid and hide the loading indicator, so the spinner is
        // cleared whether the request failed or succeeded.
        view.gridLayout.setVisibility(View.VISIBLE);
        view.loadingDialog.setVisibility(View.GONE);
        // onMessage must be called before this message is handled. Any non-null value shows
        // the network dialog and leaves every grid field as it was.
        if (this.errorMessage != null) {
            AppUtils.showDialogWithTitleAndCallback(
                view, "Please check your network settings and try again.", "Unable to reach shop.example.", null);
        } else {

            // The "avtivityName" extra must be present here, because equals is called on its
            // value. The owner's product view opens only when coming from the edit screen, not
            // from the product page, with an empty list.
            if (view.source.equals("WishProductsEdit")) {
                if (!view.getIntent().getExtras().getString("avtivityName").equals("ProductPage")) {
                    if (AppSession.getInstance().getWishList().getProducts().isEmpty()) {
                        if (AppSession.getInstance().getWishList().getProducts().isEmpty()) {
                            Intent intent =
                                new Intent(view, WishListProductView.class);
                            intent.putExtra("fname", view.ownerFirstName);
                            intent.putExtra("lname", view.ownerLastName);
                            intent.putExtra("ShopperId", view.shopperId);
                            intent.putExtra("OwnWishList", "OwnWishList");
                            intent.putExtra("key1", view.wishListKey);
                            view.startActivity(intent);
                        }
                    }
                }
            }
            if (view.source.equals("WishProductsEdit")) {
                view.cancelEditButton.setEnabled(true);
            }
            view.findButton.setVisibility(View.VISIBLE);
            view.editButton.setVisibility(View.VISIBLE);
            view.wishGrid.setVisibility(View.VISIBLE);
            // A new map per response keeps checked items from an earlier load from carrying over.
            view.checkedItems = new HashMap<>();
            view.products = AppSession.getInstance().getWishList().getProducts();
            view.wishListInfo = AppSession.getInstance().getWishList();

            if (view.wishListInfo.isPublic()) {
                view.privacyToggle.setImageResource(R.drawable.custom_button_makeprivate);
                view.privacyAction = "makeprivate";
            } else {
                view.privacyToggle.setImageResource(R.drawable.custom_button_makepublic);
                view.privacyAction = "makepublic";
            }

            // The item count arrives as text; a non-numeric value throws NumberFormatException.
            if (Integer.parseInt(view.wishListInfo.getItemCount()) == 0) {
                view.emptyFrame.setVisibility(View.VISIBLE);
            }
            // Pads the grid to the next multiple of three with 3 to 5 blank cells. For example, 1
            // gives 5, 2 gives 4, 3 gives 3, 4 gives 5 and 5 gives 4. With a null list,
            // placeholderCount keeps its previous value.
            if (view.products != null) {
                view.listCount = view.products.size();
                if (view.listCount == 1) {
                    view.placeholderCount = 5;
                } else if (view.listCount == 2) {
                    view.placeholderCount = 4;
                } else if (view.listCount % 3 == 0) {
                    view.placeholderCount = 3;
                } else if ((view.listCount - 2) % 3 == 0) {
                    view.placeholderCount = 4;
                } else if ((view.listCount - 1) % 3 == 0) {
                    view.placeholderCount = 5;
                }
            }

            // pad the grid with empty cells
            for (int i = 0; i < view.placeholderCount; i++) {
                WishListItem info = new WishListItem();
                view.products.add(info);
            }

            // The adapter is built after padding so it sees the blank cells.
            view.adapter = new GetOwnerWishListAdapter(view);
            view.wishGrid.setAdapter(view.adapter);
        }
    }

    /**
     * @param errorMsg the errorMessage to set
     */
    @Override
    public final void onMessage(String errorMsg) {
        this.errorMessage = errorMsg;
    }
}
