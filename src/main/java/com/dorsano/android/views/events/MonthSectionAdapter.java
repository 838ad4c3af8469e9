/*
 * Merges an ordered list of month names and a map from each name to its own adapter into one
 * ListView list, where every month gives a header row followed by its section's rows. getItem and
 * getView walk the headers in order, subtracting each section's size until the position falls
 * inside one. getItemViewType and isEnabled reuse getItem, so headers form a separate view type
 * that cannot be clicked. Callers fill headers and sections directly.
 */
package com.dorsano.android.views.events;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsano.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The events list: for each month in headers, a header row with the month's name followed by the
 * rows of that month's adapter in sections.
 */
final class MonthSectionAdapter extends BaseAdapter
{
	private static final int TYPE_HEADER = 0;

	/**
	 * List order is display order; each entry must be a key in sections, or the lookups throw a
	 * NullPointerException.
	 */
	final List<String> headers = new ArrayList<String>();
	final Map<String, Adapter> sections = new HashMap<String, Adapter>();
	private final LayoutInflater inflater;

	MonthSectionAdapter(EventListView eventList)
	{
		inflater = LayoutInflater.from(eventList);
	}

	@Override
	public final int getCount()
	{
		int count = 0;
		for (String header : headers) {
			count += 1 + sections.get(header).getCount();
		}
		return count;
	}

	/** The month's name for a header, else the row of the month's adapter. */
	@Override
	public final Object getItem(int position)
	{
		// Example: March with 2 rows and April with 3 give 7 positions; position 3 returns
		// "April", position 4 becomes 4 - 3 = 1 and returns April's item 0, and positions past the
		// end return null.
		for (String header : headers) {
			Adapter section = sections.get(header);
			if (position == 0) {
				return header;
			}
			if (position <= section.getCount()) {
				return section.getItem(position - 1);
			}
			position -= 1 + section.getCount();
		}
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final int getViewTypeCount()
	{
		// Headers, and the rows of the months' adapters.
		return 2;
	}

	@Override
	public final int getItemViewType(int position)
	{
		return getItem(position) instanceof String ? TYPE_HEADER : TYPE_HEADER + 1;
	}

	@Override
	public final boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public final boolean isEnabled(int position)
	{
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		for (String header : headers) {
			Adapter section = sections.get(header);
			if (position == 0) {
				TextView headerView = (TextView) (convertView != null ? convertView
						: inflater.inflate(R.layout.eventslisting_month_header, parent, false));
				headerView.setText(header);
				return headerView;
			}
			if (position <= section.getCount()) {
				return section.getView(position - 1, convertView, parent);
			}
			position -= 1 + section.getCount();
		}
		return null;
	}
}
