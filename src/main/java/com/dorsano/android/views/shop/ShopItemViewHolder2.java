package com.dorsano.android.views.shop;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one shop row's three image views and its title text.
 */
final class ShopItemViewHolder2 {
    ImageView primaryImage;
    ImageView secondaryImage;
    ImageView tertiaryImage;
    TextView titleText;
}
