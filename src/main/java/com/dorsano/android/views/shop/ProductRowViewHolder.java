package com.dorsano.android.views.shop;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one product row's name and image views. Whoever builds the row fills them.
 */
final class ProductRowViewHolder {
    TextView nameView;
    ImageView imageView;

    ProductRowViewHolder() {
    }
}
