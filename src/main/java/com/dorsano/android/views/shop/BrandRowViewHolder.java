package com.dorsano.android.views.shop;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one brand row's child views. Whoever builds the row fills them.
 */
final class BrandRowViewHolder {
    TextView nameView;
    TextView brandView;
    TextView priceView;
    ImageView imageView;
    LinearLayout rowLayout;
    TextView badgeView;

    BrandRowViewHolder() {
    }
}
