/*
 * Review list adapter that reports every row as disabled, so taps on rows are ignored.
 */
package com.dorsano.android.views.shop;

final class NonSelectableReviewAdapter extends ReviewListAdapter {
    NonSelectableReviewAdapter(final ProductReviewView view) {
        super(view);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        return false;
    }
}
