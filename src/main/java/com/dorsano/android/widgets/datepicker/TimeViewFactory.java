/*
 * Base for factories that build TimeRange values: createFromMillis converts millis to a Calendar
 * in the default time zone and hands it to the subclass's createFromCalendar, while createTimeView
 * always returns a TimeTextView.
 */
package com.dorsano.android.widgets.datepicker;

import android.content.Context;

import java.util.Calendar;

public abstract class TimeViewFactory {

    public static TimeView createTimeView(Context context, boolean useBold) {
        return new TimeView.TimeTextView(context, useBold);
    }

    public final TimeRange createFromMillis(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return createFromCalendar(c);
    }

    protected abstract TimeRange createFromCalendar(
            Calendar c);

    public abstract TimeRange createTimeAt(long millis, int offset);

}
