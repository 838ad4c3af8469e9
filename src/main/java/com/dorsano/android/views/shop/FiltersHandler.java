/*
 * Shows the outcome of a filter load on a FiltersView when a message arrives. If setErrorMessage
 * stored text beforehand, it shows an unavailable notice. Otherwise it shows the apply button, the
 * scroll area and the filter values held by the shared AppSession.
 */
package com.dorsano.android.views.shop;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dorsano.android.R;

import unnamed.AppSession;
import unnamed.LogLevel;

public final class FiltersHandler extends Handler {

    /**
     * Only null versus non-null matters here, and nothing in this class clears it, so once it is
     * set every later message takes the error path.
     */
    private String errorMessage;
    private FiltersView filtersView;

    public FiltersHandler(final FiltersView view) {
        filtersView = view;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (errorMessage != null) {
            // Show some text
            filtersView.findViewById(R.id.filter_progress_dialog).setVisibility(android.view.View.INVISIBLE);
            ((TextView) filtersView.findViewById(R.id.filter_loading_text)).setText("Filtering Not Available");
        } else {
            filtersView.applyButton.setVisibility(View.VISIBLE);
            filtersView.loadingLayout.setVisibility(View.GONE);
            filtersView.scrollView.setVisibility(View.VISIBLE);
            LogLevel.DEBUG.ordinal();
            FiltersView.showFilters(filtersView, AppSession.getInstance().getFilterResponse().getFilterValues());
        }
    }

    public final void setErrorMessage(final String errorMsg) {
        this.errorMessage = errorMsg;
    }
}
