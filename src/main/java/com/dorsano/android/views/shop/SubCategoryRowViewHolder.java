package com.dorsano.android.views.shop;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one sub-category row's name and image views. Whoever builds the row fills them.
 */
final class SubCategoryRowViewHolder {
    TextView nameView;
    ImageView imageView;

    SubCategoryRowViewHolder() {
    }
}
