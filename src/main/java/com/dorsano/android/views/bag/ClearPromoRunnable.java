/*
 * Empties the promo field on the owner handler's view, hides the promo layout, then reloads the
 * order summary so its totals are shown again.
 */
package com.dorsano.android.views.bag;

import android.view.View;
import android.widget.FrameLayout;

import com.dorsano.android.R;

final class ClearPromoRunnable implements Runnable
{
    private OrderSummaryPromoHandler owner;

    ClearPromoRunnable(final OrderSummaryPromoHandler handler)
    {
        owner = handler;
    }

    @Override
    public final void run()
    {
        owner.view.promoEditText.setText("");
        final FrameLayout promoLayout =
                (FrameLayout) owner.view.findViewById(R.id.promolayout);
        promoLayout.setVisibility(View.GONE);
        owner.view.loadOrderSummary();
    }
}
