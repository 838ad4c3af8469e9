/*
 * Marks order summary rows whose item status contains the APO/FPO text. Each such row's text view
 * shows the item's error message in red, and the summary scrolls to the top. Rows are looked up by
 * a view id equal to the item index, so row i's text view must have id i.
 */
package com.dorsano.android.views.bag;

import android.graphics.Color;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsano.android.R;

import unnamed.OrderItem;

final class OrderSummaryApoRunnable implements Runnable
{
    private OrderSummaryView orderSummaryView;

    OrderSummaryApoRunnable(final OrderSummaryView view)
    {
        orderSummaryView = view;
    }

    @Override
    public final void run()
    {
        final int size = orderSummaryView.orderSummary.getItems().size();
        for (int i = 0; i < size; i++)
        {
            // getStatus must be non-null for every item, or contains throws.
            final String status = ((OrderItem) orderSummaryView.orderSummary.getItems().get(i)).getStatus();
            // Rows whose status contains "APO/FPO" show the error message in red. Each match
            // scrolls the summary back to the top.
            if (status.contains("APO/FPO"))
            {
                ((TextView) orderSummaryView.findViewById(i)).setText(
                        ((OrderItem) orderSummaryView.orderSummary.getItems().get(i)).getErrorMessage());
                ((TextView) orderSummaryView.findViewById(i)).setTextColor(
                        Color.parseColor("#B51013"));
                final ScrollView scrollView =
                        (ScrollView) orderSummaryView.findViewById(R.id.ordersummary_layout);
                scrollView.scrollTo(0, 0);
            }
        }
    }
}
