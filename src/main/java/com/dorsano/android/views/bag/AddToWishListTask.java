/*
 * Runs a wishlist-add request on AsyncTask's background thread and copies the session's wishlist
 * result into fields of the item view. Then, on the UI thread, it hides the adding spinner, shows
 * the wishlist button and picks an alert based on those fields. The private status string carries
 * a failure from doInBackground to onPostExecute; AsyncTask calls these in that order on one
 * instance.
 */
package com.dorsano.android.views.bag;

import android.os.AsyncTask;
import android.view.View;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.ImageInfo;
import unnamed.LogLevel;
import unnamed.ServiceException;
import unnamed.WishlistAddRequest;

/**
 * Adds an item to the wishlist off the UI thread, then updates the view with the outcome.
 */
final class AddToWishListTask
        extends AsyncTask {

    private int styleId;
    private int skuId;
    private int quantity;
    private String storeId;
    private ItemDetailsView itemView;

    /**
     * Holds either "Default" or the network-failure text. onPostExecute compares against that
     * exact text, so the two strings must stay the same.
     */
    private String status = "Default";

    /**
     * The view is held for the task's whole life. Its wishlist fields are written in the
     * background step and read in onPostExecute.
     */
    AddToWishListTask(ItemDetailsView view) {
        itemView = view;
    }

    @Override
    protected final Object doInBackground(Object[] aobj)
    {
        // Params in order: style id, SKU id, quantity (all Integer) and store id (any object,
        // taken by toString); other types fail the cast.
        return addToWishList(aobj);
    }

    /**
     * AsyncTask runs this on the UI thread after doInBackground returns, which is why the view
     * changes are made here.
     */
    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Void)obj);
        // The status string is the failure flag; only a ServiceException sets it, and it is reset
        // here after a normal run.
        if (!status.equalsIgnoreCase("Network failure. Please try again later."))
        {
            status = "Default";
            LogLevel.DEBUG.ordinal();
            // The spinner is hidden and the content shown.
            itemView.addingLayout.setVisibility(View.GONE);
            LogLevel.DEBUG.ordinal();
            itemView.wishlistButton.setVisibility(View.VISIBLE);
            // A label from the choice item shows its value as an alert; with no label, index -1 is
            // reported as a network problem.
            if(itemView.wishlistLabel != null)
                AppUtils.showTitledAlert(null, itemView.wishlistMessage, itemView.context);
            else
            if(itemView.wishlistIndex.intValue() == -1)
                AppUtils.showDialogWithTitleAndCallback(itemView, "Please check your network settings and try again.", "Unable to reach larkspur.example.", null);
        } else
        {
            itemView.addingLayout.setVisibility(View.GONE);
            itemView.wishlistButton.setVisibility(View.VISIBLE);
            AppUtils.showDialogWithTitleAndCallback(itemView, "Please check your network settings and try again.", "Unable to reach larkspur.example.", null);
        }
    }

    /**
     * Always returns null; the outcome is passed through status and the view's fields.
     */
    private Void addToWishList(Object... aobj)
    {
        styleId = (Integer)aobj[0];
        skuId = (Integer)aobj[1];
        quantity = (Integer)aobj[2];
        storeId = aobj[3].toString();
        WishlistAddRequest wishlistAddRequest = new WishlistAddRequest();
        try
        {
            wishlistAddRequest.addItemToWishlist(styleId, skuId, quantity, storeId);
        }
        catch (ServiceException ae)
        {
            // Only ServiceException counts as a network failure; other exceptions are logged and
            // the choice item is read as usual.
            status = "Network failure. Please try again later.";
            ae.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The session choice item is read even after a failure, so the error fields hold whatever
        // it carries.
        ImageInfo choiceItem = AppSession.getInstance().getWishlistResult();
        // A null label means only the index is copied. Otherwise the label and value are copied,
        // and the view's index is left as it was.
        if (choiceItem.getLabel() == null)
        {
            itemView.wishlistIndex = choiceItem.getIndex();
        } else
        {
            itemView.wishlistLabel = choiceItem.getLabel();
            itemView.wishlistMessage = choiceItem.getValue();
        }
        LogLevel.DEBUG.ordinal();
        return null;
    }
}
