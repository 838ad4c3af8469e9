/*
 * doInBackground only fetches: it runs StyleRelatedLoader for one style id, then reads the related
 * styles back from AppSession. Every change to the details screen happens in onPostExecute, which
 * AsyncTask runs on the main thread, and it writes both the alternateImages field and the related
 * section's visibility.
 */
package com.dorsano.android.views.shop;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.LogLevel;
import unnamed.ServiceException;
import unnamed.StyleRelatedLoader;

/**
 * Loads related products for a style off the main thread, then shows or hides the related section.
 */
final class RelatedStylesLoadTask extends AsyncTask<String, Void, List> {

    private ProductDetailsView detailsView;

    RelatedStylesLoadTask(final ProductDetailsView detailsView) {

        this.detailsView = detailsView;
    }

    @Override
    protected final List doInBackground(final String... styleIds) {

        return loadItems(styleIds);
    }

    @Override
    protected final void onPostExecute(final List alternateImages) {

        // Stored even when null or empty; the section is then hidden.
        this.detailsView.alternateImages = alternateImages;

        if (!
        (this.detailsView.alternateImages == null || this.detailsView.alternateImages.size() == 0)) {

            // The section is made visible before showAlternateImages fills it from the stored
            // list.
            this.detailsView.relatedProductsLayout.setVisibility(View.VISIBLE);
            this.detailsView.showAlternateImages();
        } else {

            this.detailsView.relatedProductsLayout.setVisibility(View.GONE);
        }
    }

    private List loadItems(final String... styleIds) {

        // Only the first style id is read; running with no ids throws.
        String styleId = styleIds[0];
        List products = new ArrayList();
        try {
            // The loader's return value is unused; the next line reads its effect from the
            // session.
            StyleRelatedLoader.loadRelatedStyles(styleId);
            // The list is read from the session's related styles. On a ServiceException the empty
            // list is returned.
            products = AppSession.getInstance().getRelatedStyles();
        } catch (ServiceException ex) {
            ex.getMessage();
            LogLevel.DEBUG.ordinal();
        }
        return products;
    }
}
