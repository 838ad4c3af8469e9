/*
 * Builds a month-and-year picker on PickerDialog with two columns, each backed by a FieldFactory
 * that turns a calendar into a labelled TimeRange. Both columns step the same shared selection, by
 * Calendar.MONTH and Calendar.YEAR.
 */
package com.dorsano.android.widgets.datepicker;

import android.content.Context;

import com.dorsano.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks a month and a year, as for a card's expiry date.
 */
public class DatePickerDialog extends PickerDialog
{
  public DatePickerDialog(Context context, DateSetListener listener, Calendar initial)
  {
    super(context, listener, initial);
    setTitle(R.string.datepicker_title);
    addColumn(new FieldFactory(Calendar.MONTH, "MMM"), Calendar.MONTH);
    addColumn(new FieldFactory(Calendar.YEAR, "yyyy"), Calendar.YEAR);
  }

  /** Ranges of whole months or years, labelled with a date pattern. */
  private static final class FieldFactory extends TimeViewFactory
  {
    /**
     * The Calendar field each range spans, MONTH or YEAR; it also decides whether the month is
     * reset to January.
     */
    private final int field;

    private final String pattern;

    FieldFactory(int field, String pattern)
    {
      this.field = field;
      this.pattern = pattern;
    }

    @Override
    protected TimeRange createFromCalendar(Calendar c)
    {
      Calendar start = (Calendar) c.clone();
      // A year range starts in January, while a month range keeps its month, so a calendar in
      // mid-March gives March 1 at 00:00:00.000.
      if (field == Calendar.YEAR)
      {
        start.set(Calendar.MONTH, Calendar.JANUARY);
      }
      start.set(Calendar.DAY_OF_MONTH, 1);
      start.set(Calendar.HOUR_OF_DAY, 0);
      start.set(Calendar.MINUTE, 0);
      start.set(Calendar.SECOND, 0);
      start.set(Calendar.MILLISECOND, 0);
      Calendar end = (Calendar) start.clone();
      // The end is one unit past the start, and the range stops one millisecond short of it, so
      // neighbouring ranges never overlap.
      end.add(field, 1);
      // SimpleDateFormat uses the default locale: "MMM" gives a short month name and "yyyy" a
      // four-digit year.
      String label = new SimpleDateFormat(pattern).format(start.getTime());
      return new TimeRange(label, start.getTimeInMillis(), end.getTimeInMillis() - 1);
    }

    /** The range the given number of months or years away from the one holding millis. */
    @Override
    public TimeRange createTimeAt(long millis, int offset)
    {
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(millis);
      // Calendar.add carries into the year, so offset -1 from a January range gives the previous
      // December and +1 from December gives the next January.
      c.add(field, offset);
      return createFromCalendar(c);
    }
  }
}
