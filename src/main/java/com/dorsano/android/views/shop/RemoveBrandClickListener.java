/*
 * Asks for confirmation before a brand filter is removed from the filters screen. "Yes" hands this
 * listener and the tapped view to BrandRemoveClickListener, and "No" goes to DialogCancelListener.
 * Because setCancelable(false) is used, the user must press one of the two buttons.
 */
package com.dorsano.android.views.shop;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

final class RemoveBrandClickListener implements View.OnClickListener {

    /**
     * These fields are package-visible, so BrandRemoveClickListener, which receives this listener,
     * can reach the screen, the anchor view and the brand's layout.
     */
    final FiltersView filtersView;

    final View anchorView;

    final LinearLayout brandLayout;

    RemoveBrandClickListener(final FiltersView filtersView, final View anchorView, final LinearLayout brandLayout) {

        this.filtersView = filtersView;
        this.anchorView = anchorView;
        this.brandLayout = brandLayout;
    }

    @Override
    public final void onClick(View view) {

        final AlertDialog.Builder removeBuilder = new AlertDialog.Builder(this.filtersView);
        removeBuilder.setMessage("Do you want to remove this brand?").setCancelable(false).setPositiveButton(
                "Yes", new BrandRemoveClickListener(this, view)).setNegativeButton("No",
                new DialogCancelListener());
        removeBuilder.setTitle(null);
        removeBuilder.show();
    }

}
