/*
 * Handles the reply to a promotion request on PromotionView. It dismisses the loading dialog and
 * then reads the session's last error pair, whose key is the response code and whose value is the
 * message. A tag on the handler shows the network dialog. Code 200 either continues a delete or
 * returns RESULT_OK and closes. Any other code shows the message when there is one.
 */
package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.TaggedHandler;

public final class PromotionHandler extends TaggedHandler
{
    private PromotionView promotionView;

    /**
     * setAction sets this before the request. With "DELETE", a 200 reply resubmits the selected
     * promotion in delete mode instead of finishing; the empty default finishes.
     */
    private String action = "";

    public PromotionHandler(final PromotionView view)
    {
        promotionView = view;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        promotionView.loadingDialog.dismiss();
        final String errorMessage =
                AppSession.getInstance().getLastError().getValue();
        final String responseCode =
                AppSession.getInstance().getLastError().getKey();

        // Without a tag, the response code must be non-null, since equals is called on it.
        if (getTag() != null) {
            AppUtils.showDialogWithTitleAndCallback(promotionView, "Please check your network settings and try again.", "Unable to reach Dorsano.com.", null);
        }
        else if (responseCode.equals("200")) {
            if (action.equals("DELETE")) {
                promotionView.deleteMode = true;
                promotionView.submitPromotion(promotionView.selectedPromotion);
            } else {
                promotionView.setResult(Activity.RESULT_OK);
                promotionView.finish();
            }
        }
        else if (errorMessage != null) {
            AppUtils.showMessage(promotionView, errorMessage);
        }
    }

    public final void setAction(final String string) {
        action = string;
    }
}
