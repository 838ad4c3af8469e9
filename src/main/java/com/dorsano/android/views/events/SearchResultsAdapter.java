/*
 * Lists the stores in SearchStores.stores and reads that list on every call, so the rows follow
 * whatever it holds when the ListView asks; each row shows an ImageInfo's label as the name and
 * its value as the address.
 */
package com.dorsano.android.views.events;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsano.android.R;

import unnamed.ImageInfo;

/**
 * Rows of the store search results: each store's name and address.
 */
final class SearchResultsAdapter extends BaseAdapter
{
	private final SearchStores searchStores;

	SearchResultsAdapter(SearchStores searchStores)
	{
		this.searchStores = searchStores;
	}

	@Override
	public final int getCount()
	{
		return searchStores.stores.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return searchStores.stores.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// The id is the store's own index, not its position in the list.
		return ((ImageInfo) getItem(position)).getIndex();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused as they are; both text views are rewritten below, so no earlier
		// store's text is left behind.
		View row = convertView != null ? convertView
				: searchStores.getLayoutInflater().inflate(R.layout.search_stores_listrows, parent, false);
		ImageInfo store = (ImageInfo) getItem(position);
		((TextView) row.findViewById(R.id.search_store_name_txt)).setText(store.getLabel());
		((TextView) row.findViewById(R.id.search_store_address_txt)).setText(store.getValue());
		return row;
	}
}
