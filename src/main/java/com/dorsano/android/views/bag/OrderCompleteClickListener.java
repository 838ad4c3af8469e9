/*
 * When clicked, opens the shopping bag screen from the order complete screen and marks the source
 * as the menu.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

final class OrderCompleteClickListener implements View.OnClickListener
{
    private OrderCompleteView orderCompleteView;

    OrderCompleteClickListener(final OrderCompleteView view)
    {
        orderCompleteView = view;
    }

    @Override
    public final void onClick(final View v)
    {
        final Intent intent =
                new Intent(orderCompleteView, ShoppingBagView.class);
        intent.putExtra("source", "menu");
        // These flags start the bag in a separate new task that is kept out of the recent apps
        // list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        |Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        |Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        orderCompleteView.startActivity(intent);
    }
}
