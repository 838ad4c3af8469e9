package com.dorsano.android.views.events;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import unnamed.ProductInfo3;

/**
 * Orders events by their begin date ("MM/dd/yyyy").
 */
final class EventDateComparator implements Comparator<ProductInfo3>
{
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

	@Override
	public final int compare(ProductInfo3 first, ProductInfo3 second)
	{
		try {
			return dateFormat.parse(first.getSubtitle()).compareTo(dateFormat.parse(second.getSubtitle()));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
