/*
 * Handles the reply to an address-list request for the shipping-address screen. Only the handler's
 * tag is checked, never the message: with no tag it asks the screen to fill its address list,
 * otherwise it shows the tag in an error dialog.
 */
package com.dorsano.android.views.bag;

import android.os.Message;

import unnamed.AppUtils;
import unnamed.TaggedHandler;

public final class AddressListHandler extends TaggedHandler
{
    private ShippingAddressView shippingAddressView;

    public AddressListHandler(final ShippingAddressView view)
    {
        shippingAddressView = view;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        // The progress dialog is dismissed in both branches. A tag is shown as the message under a
        // fixed title.
        shippingAddressView.progressDialog.dismiss();
        if (getTag() != null) {
            AppUtils.showDialogWithTitleAndCallback(shippingAddressView, getTag(), "Unable to reach Dorsano.com.", null);
        } else {
            ShippingAddressView.populateAddressList(shippingAddressView);
        }
    }
}
