/*
 * Holds the widgets of one shopping bag row. ShoppingBagAdapter fills a new holder on each getView
 * call and stores it as the row's tag.
 */
package com.dorsano.android.views.bag;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder
{
    LinearLayout layout;

    ImageView image;

    ImageView removeImage;

    TextView productName;

    EditText quantityEdit;

    TextView quantityText;

    TextView sizeText;

    TextView priceText;

    TextView colorText;

    /**
     * shopping_bag_txt_shipping_detail.
     */
    TextView shippingText;

    ImageView chevron;
}
