/*
 * Immutable value pairing a label with an inclusive millisecond span; the picker's factories
 * create it.
 */
package com.dorsano.android.widgets.datepicker;

/**
 * One span of time a TimeView shows: its label and its first and last millisecond.
 */
public class TimeRange
{
  public final String label;

  public final long startMillis;

  /**
   * Inclusive, so one less than the next range's startMillis.
   */
  public final long endMillis;

  public TimeRange(String label, long startMillis, long endMillis)
  {
    this.label = label;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }
}
