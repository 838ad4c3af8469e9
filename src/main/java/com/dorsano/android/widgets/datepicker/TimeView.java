/*
 * Views that show one time slot: each holds a text label plus start and end times in milliseconds,
 * filled either from a TimeRange or by copying another TimeView. TimeTextView shows the label in
 * one centered line; TimeLayoutView splits it over two stacked lines; DayTimeLayoutView adds a
 * colour change when the slot's end falls on a Sunday, tracked by a flag so colours change only on
 * transitions.
 */
package com.dorsano.android.widgets.datepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public interface TimeView {

    /**
     * Returns the label shown by this view
     */
    public String getLabel();

    /**
     * Returns the start time in millis
     */
    public long getStartTime();

    /**
     * Returns the end time in millis
     */
    public long getEndTime();

    /**
     * Sets the view values to that provided by d
     */
    public void setVals(TimeRange d);

    /**
     * Sets the view to display the values set on d
     */
    public void setVals(TimeView d);

    public static class TimeTextView extends TextView implements TimeView {

        private long startMillis;
        private long endMillis;

        /**
         * Text is 25 density-independent pixels; the bold variant also uses a different text
         * colour from the plain one.
         */
        public TimeTextView(Context context, boolean useBold) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            if (useBold) {
                setTypeface(Typeface.DEFAULT_BOLD);
                setTextColor(0xff333333);
            } else {
                setTextColor(0xff666666);
            }
        }

        @Override
        public void setVals(TimeRange d) {
            setText(d.label);
            startMillis = d.startMillis;
            endMillis = d.endMillis;
        }

        @Override
        public void setVals(TimeView d) {
            setText(d.getLabel());
            startMillis = d.getStartTime();
            endMillis = d.getEndTime();
        }

        @Override
        public final long getStartTime() {
            return startMillis;
        }

        @Override
        public final long getEndTime() {
            return endMillis;
        }

        /**
         * The label is read back from the displayed text, so setVals(TimeView) copies whatever is
         * on screen.
         */
        @Override
        public final String getLabel() {
            return this.getText().toString();
        }
    }

    /**
     * Two stacked TextViews; the label's first and second words go one to each.
     */
    public static class TimeLayoutView extends LinearLayout implements TimeView {
        
        private long startMillis;
        private long endMillis;
        private String label;
        final TextView topText;
        final TextView bottomText;

        /**
         * The top line is added first so it appears above the bottom one in the vertical layout.
         */
        protected TimeLayoutView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            topText = new TextView(context);
            bottomText = new TextView(context);
            addView(topText);
            addView(bottomText);
        }

        /**
         * The label is stored and split before the times are set; both setVals overloads share
         * updateLabel.
         */
        @Override
        public void setVals(TimeRange d) {
            label = d.label.toString();
            updateLabel();
            startMillis = d.startMillis;
            endMillis = d.endMillis;
        }

        @Override
        public void setVals(TimeView d) {
            label = d.getLabel().toString();
            updateLabel();
            startMillis = d.getStartTime();
            endMillis = d.getEndTime();
        }

        /**
         * The label must hold at least one space, or reading s[1] throws
         * ArrayIndexOutOfBoundsException; words past the second are dropped, so "Mon 12 May" shows
         * "Mon" over "12".
         */
        private void updateLabel() {
            String[] s = label.split(" ");
            topText.setText(s[0]);
            bottomText.setText(s[1]);
        }

        @Override
        public final String getLabel() {
            return label;
        }

        @Override
        public final long getStartTime() {
            return startMillis;
        }

        @Override
        public final long getEndTime() {
            return endMillis;
        }
    }

    public static class DayTimeLayoutView extends TimeLayoutView {

        // Sundays are shown in the highlight colors
        private boolean weekendHighlighted;

        public DayTimeLayoutView(Context context) {
            super(context);
        }

        /**
         * The weekday is taken from endMillis in the device's default time zone.
         */
        @Override
        public void setVals(TimeRange d) {
            super.setVals(d);
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(d.endMillis);
            if ((date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                // Colours are touched only when the flag flips, so repeated Sunday values leave
                // them alone.
                if (!weekendHighlighted) {
                    weekendHighlighted = true;
                    applyWeekendStyle();
                }
            } else if (weekendHighlighted) {
                weekendHighlighted = false;
                clearWeekendStyle();
            }
        }

        private void applyWeekendStyle() {
            topText.setTextColor(0xff442222);
            bottomText.setTextColor(0xff553333);
        }

        /**
         * Both lines revert to the same colour the plain TimeTextView uses.
         */
        private void clearWeekendStyle() {
            topText.setTextColor(0xff666666);
            bottomText.setTextColor(0xff666666);
        }

        /**
         * Copies the flag from the other view instead of recomputing it from the date; d must be a
         * DayTimeLayoutView or the cast throws ClassCastException.
         */
        @Override
        public void setVals(TimeView d) {
            super.setVals(d);
            DayTimeLayoutView cd = (DayTimeLayoutView) d;
            if (cd.weekendHighlighted && !weekendHighlighted) {
                weekendHighlighted = true;
                applyWeekendStyle();
            } else if (weekendHighlighted && !cd.weekendHighlighted) {
                weekendHighlighted = false;
                clearWeekendStyle();
            }
        }
    }
}
