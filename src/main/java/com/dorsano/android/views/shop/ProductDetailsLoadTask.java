package com.dorsano.android.views.shop;

import android.os.AsyncTask;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ImageInfo;
import unnamed.ServiceException;
import unnamed.WishlistAddRequest;

/**
 * Adds a style, size and colour to the wishlist in the background, then updates the product
 * screen.
 */
final class ProductDetailsLoadTask extends AsyncTask<Object, Void, Void> {
    private ProductDetailsView detailsView;
    private String zipCode;
    private int styleId;
    private int sizeId;
    private int colorId;
    private String statusMessage;

    ProductDetailsLoadTask(ProductDetailsView detailsView) {
        this.statusMessage = "Default";
        this.detailsView = detailsView;
    }

    /**
     * params must be styleId, sizeId and colorId as Integers, then the zip code as any object. Its
     * toString() is used.
     */
    @Override
    protected final Void doInBackground(Object... params) {
        this.styleId = (Integer) params[0];
        this.sizeId = (Integer) params[1];
        this.colorId = (Integer) params[2];
        this.zipCode = params[3].toString();
        WishlistAddRequest request = new WishlistAddRequest();

        try {
            request.addItemToWishlist(this.styleId, this.sizeId, this.colorId, this.zipCode);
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
            int index = result.getIndex();
            this.detailsView.pendingInteger = index;
            this.detailsView.pendingNote = null;
        } else {
            this.detailsView.pendingNote = result.getLabel();
            this.detailsView.pendingText = result.getValue();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Either branch hides the progress layout and shows the wishlist button again.
        if (this.statusMessage.equalsIgnoreCase("Network failure. Please try again later.")) {
            this.detailsView.addingProgressLayout.setVisibility(8);
            this.detailsView.wishlistButton.setVisibility(0);
            AppUtils.showDialogWithTitleAndCallback(this.detailsView, "Please check your network settings and try again.", "Unable to reach brightmart.example.", (Runnable) null);
        } else {
            this.statusMessage = "Default";
            this.detailsView.addingProgressLayout.setVisibility(8);
            this.detailsView.wishlistButton.setVisibility(0);
            // A stored note takes precedence over the index check.
            if (this.detailsView.pendingNote != null) {
                AppUtils.showTitledAlert((String) null, this.detailsView.pendingText, this.detailsView.context);
            } else if (this.detailsView.pendingInteger.intValue() == -1) {
                AppUtils.showDialogWithTitleAndCallback(this.detailsView, "Please check your network settings and try again.", "Unable to reach brightmart.example.", (Runnable) null);
            }
        }

    }
}
