/*
 * Handles the dialog button that removes a brand row. It finds the row under the holder's anchor
 * view by the row's id, removes it from the brand layout, and removes it from the filters view
 * using the row's tag text. It then resets the brand heading's background when no brand filter
 * remains.
 */
package com.dorsano.android.views.shop;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsano.android.R;

import unnamed.LogLevel;

final class BrandRemoveClickListener implements DialogInterface.OnClickListener {
    private View rowView;
    private RemoveBrandClickListener brandHolder;

    BrandRemoveClickListener(RemoveBrandClickListener brandHolder, View rowView) {
        this.brandHolder = brandHolder;
        this.rowView = rowView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Integer.valueOf(this.rowView.getId()).toString();
        LogLevel.DEBUG.ordinal();
        LinearLayout brandRow;
        // The row is looked up again by id under the anchor view. A missing row, or one without a
        // tag, is left alone, but the heading check below still runs.
        if ((brandRow = (LinearLayout) this.brandHolder.anchorView.findViewById(this.rowView.getId())) != null && brandRow.getTag() != null) {
            brandRow.getTag().toString();
            LogLevel.DEBUG.ordinal();
            this.brandHolder.brandLayout.removeView(brandRow);
            this.brandHolder.filtersView.removeBrand(brandRow.getTag().toString());
        }

        // Once the filter map has no entry under the brands key, the heading goes back to the
        // single-row background.
        if (!this.brandHolder.filtersView.filterValues.containsKey(this.brandHolder.filtersView.brandsKey)) {
            this.brandHolder.filtersView.findViewById(R.id.brandHeadingLayout).setBackgroundResource(R.drawable.custom_row_select_singlerow);
        }

    }
}
