/*
 * Raw AsyncTask: the public doInBackground only casts its parameters and calls the private String
 * overload. That overload has StyleRelatedLoader load the related styles for the first id, then
 * reads the list back from AppSession. onPostExecute stores the list in the view's alternateItems
 * and either loads the alternate images or hides the section.
 */
package com.dorsano.android.views.bag;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.LogLevel;
import unnamed.ServiceException;
import unnamed.StyleRelatedLoader;

/**
 * Loads related styles for params[0] off the UI thread, then shows or hides the related styles
 * section.
 */
final class RelatedStylesTask extends AsyncTask {

	RelatedStylesTask(final ItemDetailsView form) {
		super();
		this.view = form;
	}

	private ItemDetailsView view;

	@Override
	protected final Object doInBackground(final Object[] params) {
		// The task must be executed with Strings, or the cast to String[] fails.
		return doInBackground((String[]) params);
	}

	@Override
	protected final void onPostExecute(final Object result) {

		List listResult = (List) result;

		// alternateItems is set even when the list is null or empty, so the view never keeps an
		// older list.
		view.alternateItems = listResult;

		// A null or empty result hides the section.
		if (null != view.alternateItems && 0 != view.alternateItems.size()) {
			view.relatedProductsLayout.setVisibility(View.VISIBLE);
			view.loadAlternateImages();

		} else {
			view.relatedProductsLayout.setVisibility(View.GONE);
		}

	}

	private List doInBackground(final String... params) {
		// Only params[0] is used; executing with no arguments throws
		// ArrayIndexOutOfBoundsException.
		String styleId = params[0];

		List relatedItems = new ArrayList();

		try {
			// On ServiceException the empty list is returned, so the section is hidden.
			StyleRelatedLoader.loadRelatedStyles(styleId);

			// The loader leaves its result in the session instead of returning it, so the list is
			// read from AppSession. A null read here is handled in onPostExecute.
			relatedItems = AppSession.getInstance().getRelatedStyles();
		} catch (ServiceException e) {

			e.getMessage();
			LogLevel.DEBUG.ordinal();

		}

		return relatedItems;
	}
}
