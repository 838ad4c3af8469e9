/*
 * Presents a CalendarEvent result with a single add-to-calendar button. getDescription builds the
 * text from the event's uid, start, end, summary, an empty field and location. Compact date
 * strings are reformatted with the default locale's date or date-time style.
 */
package unnamed;

import android.app.Activity;

import com.dorsano.android.R;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class CalendarResultDisplay extends BaseResultAdapter {

  /**
   * Only one button exists, so index 0 is the only action performAction handles.
   */
  private static final int[] BUTTON_LABELS = {
    R.string.button_add_calendar
  };

  public CalendarResultDisplay(Activity activity, DataElement result) {
    super(activity, result);
  }

  @Override
  public final int getCount() {
    return BUTTON_LABELS.length;
  }

  @Override
  public final int getLabelId(int index) {
    return BUTTON_LABELS[index];
  }

  @Override
  public final void performAction(int index) {
    CalendarEvent event = (CalendarEvent) getElement();
    // Any index other than 0 does nothing.
    if (index == 0) {
      addCalendarEvent(event.getUid(), event.getDtStart(), event.getDtEnd(), event.getSummary(), event.getLocation());
    }
  }

  @Override
  public final CharSequence getDescription() {
    CalendarEvent event = (CalendarEvent) getElement();
    StringBuffer result = new StringBuffer(100);
    DataElement.appendField(event.getUid(), result);
    appendDate(event.getDtStart(), result);
    String endString = event.getDtEnd();
    // An event without an end shows its start time twice.
    appendDate(endString == null ? event.getDtStart() : endString, result);
    DataElement.appendField(event.getSummary(), result);
    // an empty entry
    DataElement.appendField(null, result);
    DataElement.appendField(event.getLocation(), result);
    return result.toString();
  }

  /**
   * An 8-character value is treated as a date only. Any other value is parsed from its first 15
   * characters as date, 'T', time. A 16-character value ending in 'Z' then gets the current zone
   * and DST offsets added to its timestamp.
   */
  private static void appendDate(String when, StringBuffer result) {
    if (when.length() == 8) {
      // Show just a date
      Date date;
      // Both formats are shared static SimpleDateFormat instances, which are not thread-safe, so
      // parsing holds their lock.
      synchronized (DATE_FORMAT) {
        date = DATE_FORMAT.parse(when, new ParsePosition(0));
      }
      DateFormat dateInstance = DateFormat.getDateInstance();
      String dateString = dateInstance.format(date.getTime());
      DataElement.appendField(dateString, result);
    } else {
      Date date;
      synchronized (DATE_TIME_FORMAT) {
        date = DATE_TIME_FORMAT.parse(when.substring(0, 15), new ParsePosition(0));
      }
      long timestamp = date.getTime();
      if (when.length() == 16 && when.charAt(15) == 'Z') {
        Calendar calendar = new GregorianCalendar();
        // The offsets come from a calendar set to the current moment, not to the event's time.
        timestamp += calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
      }
      DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
      String dateString = dateTimeInstance.format(timestamp);
      DataElement.appendField(dateString, result);
    }
  }

  @Override
  public final int getTitleId() {
    return R.string.result_calendar;
  }

  private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
  private static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

}
