package com.dorsano.android.views.bag;

import android.app.Activity;
import android.os.Message;

import unnamed.AppSession;
import unnamed.AppUtils;
import unnamed.CheckoutStatus;
import unnamed.TaggedHandler;

/**
 * <p>
 * <li>A Handler to process Success and Fail messages of a shipping address request</li>
 * </p>
 */
public final class ShippingAddressSaveHandler extends TaggedHandler {
  private ShippingAddressView view;

  /**
   * @param form shipping address view that is finished once the address is saved
   */
  public ShippingAddressSaveHandler(final ShippingAddressView form) {
    super();
    this.view = form;
  }

  @Override
  public final void handleMessage(final Message message) {

    // A non-null tag is shown as the message of the network dialog.
    if (this.getTag() != null) {
      view.progressDialog.dismiss();
      AppUtils.showDialogWithTitleAndCallback(view,
          this.getTag(),
          "Unable to reach shop.example.", null);
    } else {

      CheckoutStatus payDetail = AppSession.getInstance().getCheckoutStatus();

      // A non-empty address id counts as success, and getAddressId must not be null; otherwise the
      // message is shown.
      if (!payDetail.getAddressId().equalsIgnoreCase("")) {
        view.setResult(Activity.RESULT_OK);
        view.finish();

      } else {
        view.progressDialog.dismiss();

        AppUtils.showMessage(view, payDetail.getMessage());
      }
    }
  }
}
