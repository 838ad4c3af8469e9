/*
 * Holds two view references and no logic; both stay null until the cell builder assigns them.
 */
package com.dorsano.android.views.shop;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one product cell's title and image views. Whoever builds the cell fills them.
 */
final class ProductCellViewHolder {
    TextView titleView;
    ImageView imageView;

    ProductCellViewHolder() {
    }
}
