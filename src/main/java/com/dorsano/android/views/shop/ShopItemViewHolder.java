package com.dorsano.android.views.shop;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one shop item's title and image views. Whoever builds the item fills them.
 */
final class ShopItemViewHolder {
    TextView titleView;
    ImageView imageView;

    ShopItemViewHolder() {
    }
}
