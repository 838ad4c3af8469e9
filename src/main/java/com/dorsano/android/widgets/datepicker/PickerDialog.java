/*
 * Holds one Calendar selection that every column shows. A column tap calls move, which changes the
 * selection and redraws all columns, so columns that depend on each other stay consistent. The
 * confirm and cancel buttons get their listeners in the constructor, and subclasses add their
 * columns afterwards through addColumn.
 */
package com.dorsano.android.widgets.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.dorsano.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A dialog that picks a date in columns, one per calendar field. Confirming hands the selection to
 * the listener and closes; cancelling only closes.
 */
public class PickerDialog extends Dialog
{
  DateSetListener listener;

  Calendar selection;

  private final List<TimeColumn> columns = new ArrayList<TimeColumn>();

  public PickerDialog(Context context, DateSetListener listener, Calendar initial)
  {
    super(context);
    this.listener = listener;
    // Cloned, so moving the selection never changes the caller's calendar, and the copy keeps the
    // caller's Calendar class.
    selection = (Calendar) initial.clone();
    // The layout must be set before any findViewById call here, or the buttons and the columns
    // container are not found.
    setContentView(R.layout.datepicker_dialog);
    findViewById(R.id.datepicker_confirm).setOnClickListener(new ConfirmClickListener(this));
    findViewById(R.id.datepicker_cancel).setOnClickListener(new DismissClickListener(this));
  }

  /** Adds a column that steps the selection by one unit of the calendar field. */
  protected final void addColumn(TimeViewFactory factory, int field)
  {
    TimeColumn column = new TimeColumn(getContext(), this, factory, field);
    LinearLayout container = (LinearLayout) findViewById(R.id.datepicker_columns);
    // Width 0 with weight 1 gives every column an equal share of the row.
    container.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    columns.add(column);
    // The new column is drawn at once from the current selection.
    column.show(selection);
  }

  /** Moves the selection by the amount of the field; every column follows. */
  void move(int field, int amount)
  {
    selection.add(field, amount);
    // Every column is redrawn, not just the tapped one, because moving December forward by one
    // month also changes the year column.
    for (TimeColumn column : columns)
    {
      column.show(selection);
    }
  }
}
