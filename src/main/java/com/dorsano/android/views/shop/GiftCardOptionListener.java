/*
 * Applies a choice from the gift card message dialog: the clicked index selects the message, which
 * is shown and stored on the view with its index, and then the dialog closes.
 */
package com.dorsano.android.views.shop;

import android.content.DialogInterface;

final class GiftCardOptionListener implements DialogInterface.OnClickListener {

	private GiftCardView giftCardView;

	GiftCardOptionListener(final GiftCardView giftCardView) {
		this.giftCardView = giftCardView;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		giftCardView.messageText = (String) giftCardView.messages.get(which);
		giftCardView.messageOptions.setText(giftCardView.messageText);
		giftCardView.messageIndex = which;
		dialog.dismiss();

	}

}
