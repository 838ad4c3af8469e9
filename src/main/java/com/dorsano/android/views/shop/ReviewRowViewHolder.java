/*
 * Holds six view references and no logic, including a LinearLayout for tags; each stays null until
 * the row builder assigns it.
 */
package com.dorsano.android.views.shop;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one review row's child views. Whoever builds the row fills them.
 */
final class ReviewRowViewHolder {
    TextView titleView;
    TextView reviewerView;
    TextView dateView;
    ImageView ratingView;
    LinearLayout tagsLayout;
    TextView commentsView;

    ReviewRowViewHolder() {
    }
}
