/*
 * doInBackground unpacks the SKU, style, quantity and shopper id, sends the add request, then
 * reads the session's wishlist result and writes either an item index or a label and message into
 * ProductDetailsView's fields. onPostExecute, on the main thread, reads those fields and
 * statusMessage to pick the outcome: the progress is hidden and the button restored in all cases,
 * plus a network dialog, a message alert or nothing. statusMessage is the only channel from the
 * request's failure to that choice.
 */
package com.dorsano.android.views.shop;

import android.os.AsyncTask;
import android.view.View;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ImageInfo;
import unnamed.ServiceException;
import unnamed.WishlistAddRequest;

/**
 * Adds a SKU of a style to the shopper's wish list in the background, then updates the product
 * screen.
 */
final class WishlistAddTask extends AsyncTask<Object, Void, Void> {
    private ProductDetailsView detailsView;
    private String shopperId;
    private int skuId;
    private int styleId;
    private int quantity;
    private String statusMessage;

    WishlistAddTask(ProductDetailsView detailsView) {
        // Any value other than the failure text sends onPostExecute down the normal branch.
        this.statusMessage = "Default";
        this.detailsView = detailsView;
    }

    /**
     * params must be skuId, styleId and quantity as Integers, then the shopper id as any object. Its
     * toString() is used.
     */
    @Override
    protected final Void doInBackground(Object... params) {
        // The unboxing casts throw if an element is not an Integer, and fewer than four params
        // throws on indexing.
        this.skuId = (Integer) params[0];
        this.styleId = (Integer) params[1];
        this.quantity = (Integer) params[2];
        this.shopperId = params[3].toString();
        WishlistAddRequest request = new WishlistAddRequest();

        try {
            request.addItemToWishlist(this.skuId, this.styleId, this.quantity, this.shopperId);
        } catch (ServiceException e) {
            // Only a ServiceException sets this. onPostExecute compares against this exact text.
            this.statusMessage = "Network failure. Please try again later.";
            e.printStackTrace();
        } catch (Exception e) {
            // Other failures are logged only. The status stays "Default", so no network dialog
            // appears.
            e.printStackTrace();
        }

        // Read from the session even after a failure, so it may hold a result from an earlier
        // request.
        ImageInfo result;
        // A null label means the result is an index. Index -1 triggers the unreachable dialog
        // after the task.
        if ((result = AppSession.getInstance().getWishlistResult()).getLabel() == null) {
            // Clearing the label makes onPostExecute fall through to the index check.
            this.detailsView.wishlistItemId = result.getIndex();
            this.detailsView.wishlistLabel = null;
        } else {
            // wishlistItemId keeps its earlier value in this branch.
            this.detailsView.wishlistLabel = result.getLabel();
            this.detailsView.wishlistMessage = result.getValue();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Either branch hides the progress layout and shows the wishlist button again.
        if (this.statusMessage.equalsIgnoreCase("Network failure. Please try again later.")) {
            this.detailsView.addingProgressLayout.setVisibility(View.GONE);
            this.detailsView.wishlistButton.setVisibility(View.VISIBLE);
            AppUtils.showDialogWithTitleAndCallback(this.detailsView, "Please check your network settings and try again.", "Unable to reach brightmart.example.", null);
        } else {
            // The reset has no effect on later runs, since an AsyncTask instance executes only
            // once.
            this.statusMessage = "Default";
            this.detailsView.addingProgressLayout.setVisibility(View.GONE);
            this.detailsView.wishlistButton.setVisibility(View.VISIBLE);
            // A stored note takes precedence over the index check.
            if (this.detailsView.wishlistLabel != null) {
                // The message is shown; the label only decides that this branch runs.
                AppUtils.showTitledAlert(null, this.detailsView.wishlistMessage, this.detailsView.context);
            } else if (this.detailsView.wishlistItemId.intValue() == -1) {
                AppUtils.showDialogWithTitleAndCallback(this.detailsView, "Please check your network settings and try again.", "Unable to reach brightmart.example.", null);
            }
        }

    }
}
