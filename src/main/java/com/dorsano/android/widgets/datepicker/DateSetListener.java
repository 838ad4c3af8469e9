package com.dorsano.android.widgets.datepicker;

import java.util.Calendar;

/**
 * Hears the date confirmed in a PickerDialog.
 */
public interface DateSetListener
{
  /**
   * @param selection
   *          the chosen date, a copy of the dialog's initial calendar (so of its class) moved to
   *          the choice
   */
  void onDateSet(Calendar selection);
}
