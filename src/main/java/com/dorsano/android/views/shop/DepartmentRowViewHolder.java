/*
 * Plain field holder for one department row's views, with no logic of its own.
 */
package com.dorsano.android.views.shop;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one department row's views: the hidden image the loader anchors on, the arrow, the
 * department image and the title text.
 */
final class DepartmentRowViewHolder {
    ImageView dummyImage;
    ImageView arrowImage;
    ImageView departmentImage;
    TextView titleText;
}
