/*
 * Sorts StoreEvent objects oldest first by parsing both begin dates with one shared month/day/year
 * format; a date that fails to parse becomes an IllegalArgumentException, which ends the sort.
 */
package com.dorsano.android.views.events;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import unnamed.StoreEvent;

/**
 * Orders events by their begin date ("MM/dd/yyyy").
 */
final class EventDateComparator implements Comparator<StoreEvent>
{
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	@Override
	public final int compare(StoreEvent first, StoreEvent second)
	{
		try {
			return dateFormat.parse(first.getBeginDate()).compareTo(dateFormat.parse(second.getBeginDate()));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
