package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.View;

import com.dorsano.android.views.shop.PinchZoomView;

import java.util.ArrayList;

final class ItemImageClickListener implements View.OnClickListener
{
    private ItemDetailsView itemDetailsView;

    ItemImageClickListener(final ItemDetailsView view)
    {
        itemDetailsView = view;
    }

    @Override
    public final void onClick(final View v)
    {
        final int i = v.getId();
        // image views are numbered from 11111
        final int position = i - 11111;
        // An id of 11113 gives position 2. Ids outside the list make get throw. images must be
        // an ArrayList for the cast below.
        if (itemDetailsView.images.get(position) != null &&
                !"".equals(itemDetailsView.images.get(position))) {
            // Only a non-empty URL opens the zoom view, which receives the whole list and the
            // start position.
            final Intent intent = new Intent(itemDetailsView, PinchZoomView.class);
            intent.putStringArrayListExtra("imageList",
                    (ArrayList<String>) itemDetailsView.images);
            intent.putExtra("imagePosition", position);
            itemDetailsView.startActivity(intent);
        }
    }
}
