/*
 * Drives DatePickerDialog through its own views. The datepicker_columns layout holds a month
 * column and a year column, and in each one child 0 steps back, child 1 shows the value and child
 * 2 steps forward. Confirm hands the picked Calendar to the DateSetListener and dismisses the
 * dialog, while cancel dismisses it without calling the listener.
 */
package com.dorsano.android.widgets.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsano.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest
{
  /**
   * Stays null unless the listener fires, which cancelReportsNothing relies on; JUnit makes a new
   * instance for each test, so nothing carries over.
   */
  private Calendar chosen;

  private final DateSetListener listener = new DateSetListener()
  {
    @Override
    public void onDateSet(Calendar selection)
    {
      chosen = selection;
    }
  };

  @Test
  public void stepsMonthAndYearAndReportsTheChoiceOnConfirm()
  {
    DatePickerDialog dialog = open(new GregorianCalendar(2026, Calendar.DECEMBER, 15));
    ViewGroup months = column(dialog, 0);
    ViewGroup years = column(dialog, 1);
    assertEquals("2026", ((TextView) years.getChildAt(1)).getText().toString());

    // Stepping the month past December rolls the year over, and the year column's label follows.
    months.getChildAt(2).performClick(); // December 2026 -> January 2027
    assertEquals("2027", ((TextView) years.getChildAt(1)).getText().toString());
    // Traced: January 2027, then the year goes forward to January 2028, then the month goes back
    // to December 2027, which is the date the confirm must report.
    years.getChildAt(2).performClick(); // -> January 2028
    months.getChildAt(0).performClick(); // -> December 2027
    dialog.findViewById(R.id.datepicker_confirm).performClick();

    assertTrue(chosen instanceof GregorianCalendar);
    assertEquals(Calendar.DECEMBER, chosen.get(Calendar.MONTH));
    assertEquals(2027, chosen.get(Calendar.YEAR));
    assertFalse(dialog.isShowing());
  }

  @Test
  public void cancelReportsNothing()
  {
    DatePickerDialog dialog = open(new GregorianCalendar(2026, Calendar.MARCH, 1));
    // The month changes on screen, yet cancel must still leave chosen null.
    column(dialog, 0).getChildAt(2).performClick();
    dialog.findViewById(R.id.datepicker_cancel).performClick();

    assertNull(chosen);
    assertFalse(dialog.isShowing());
  }

  private DatePickerDialog open(Calendar initial)
  {
    // A set-up Activity supplies the window the dialog needs in order to show; each call builds
    // its own.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DatePickerDialog dialog = new DatePickerDialog(activity, listener, initial);
    dialog.show();
    return dialog;
  }

  private static ViewGroup column(DatePickerDialog dialog, int index)
  {
    // Index 0 is the month column and index 1 the year column, as the tests use them.
    return (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.datepicker_columns)).getChildAt(index);
  }
}
