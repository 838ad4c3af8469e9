package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CheckoutStatus;
import unnamed.TaggedHandler;

/**
 * <p>
 * <li>A Handler to process Success and Fail messages of a shipping address check</li>
 * </p>
 * 
 */
public final class ShippingAddressValidateHandler extends TaggedHandler {

  private ShippingAddressView view;

  /**
   * Constructor
   * 
   * @param form shipping address view that is finished on success or shows a dialog on failure
   */
  public ShippingAddressValidateHandler(final ShippingAddressView form) {
    super();
    this.view = form;
  }

  @Override
  public final void handleMessage(final Message message) {

    // A non-null tag is shown as the message of the network dialog.
    if (this.getTag() != null) {
      this.view.progressDialog.dismiss();
      AppUtils.showDialogWithTitleAndCallback(view, this.getTag(),
          "Unable to reach shop.example.", null);
    } else {

      CheckoutStatus payDetail = AppSession.getInstance().getCheckoutStatus();

      // A non-empty address id counts as success and returns RESULT_OK; getAddressId must not be
      // null.
      if (!payDetail.getAddressId().equalsIgnoreCase("")) {
        view.setResult(Activity.RESULT_OK);
        view.finish();

      } else {
        this.view.progressDialog.dismiss();

        // An empty address id leaves the view open and asks for the address to be corrected.
        AppUtils
            .showDialogWithTitleAndCallback(
                this.view,
                "Please check the shipping address, make changes, and submit again",
                "Invalid Shipping Address", null);
      }
    }
  }
}
