/*
 * Caches the name TextView of a wish-list search row, stored as the row's tag.
 */
package com.dorsano.android.views.wishList;

import android.widget.TextView;

final class WishListItemViewHolder {
    TextView nameView;
}
