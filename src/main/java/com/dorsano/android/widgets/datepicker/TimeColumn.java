/*
 * Draws three stacked TimeViews for one calendar field, using its TimeViewFactory for the selected
 * range and the ranges one unit before and after it. Clicks on the outer views go to the dialog's
 * move, which then calls show on every column.
 */
package com.dorsano.android.widgets.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * One column of a PickerDialog: the selected range in bold between its two neighbours. A tap on a
 * neighbour moves the selection to it.
 */
final class TimeColumn extends LinearLayout implements View.OnClickListener
{
  private final PickerDialog dialog;

  private final TimeViewFactory factory;

  private final int field;

  private final TimeView previous;

  private final TimeView current;

  private final TimeView next;

  TimeColumn(Context context, PickerDialog dialog, TimeViewFactory factory, int field)
  {
    super(context);
    setOrientation(VERTICAL);
    this.dialog = dialog;
    this.factory = factory;
    this.field = field;
    // The middle view is created with true and both neighbours with false.
    previous = TimeViewFactory.createTimeView(context, false);
    current = TimeViewFactory.createTimeView(context, true);
    next = TimeViewFactory.createTimeView(context, false);
    addView((View) previous);
    addView((View) current);
    addView((View) next);
    ((View) previous).setOnClickListener(this);
    ((View) next).setOnClickListener(this);
  }

  /** Shows the range holding the selection and its neighbours. */
  void show(Calendar selection)
  {
    TimeRange range = factory.createFromCalendar(selection);
    current.setVals(range);
    // Neighbours are worked out from the range's first millisecond, the start of its first day, so
    // stepping by a month never lands on a short month's clamped day.
    previous.setVals(factory.createTimeAt(range.startMillis, -1));
    next.setVals(factory.createTimeAt(range.startMillis, 1));
  }

  @Override
  public void onClick(View view)
  {
    // Only previous and next have this listener, so any view other than previous means next and a
    // step of +1.
    dialog.move(field, view == previous ? -1 : 1);
  }
}
