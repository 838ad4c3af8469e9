/*
 * Immutable record of one store event, copied from one object of a store's events answer together
 * with the store it belongs to. Every text field is read with optString, so a missing key becomes
 * an empty string. Nothing here parses the date or time texts.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One event of a store: its name, begin date and end date ("MM/dd/yyyy"), begin time and end time ("h:mm AM") and
 * details, and the store (index = id, label = name, value = address, title = phone).
 */
public final class StoreEvent
{
  private final String name;
  private final String beginDate;
  private final String endDate;
  private final String beginTime;
  private final String endTime;
  private final String details;
  private final ImageInfo store;

  /** An event of a store's events answer: {"Name", "BeginDate", "EndDate", "BeginTime", "EndTime", "Details"}. */
  StoreEvent(JSONObject event, ImageInfo store)
  {
    name = event.optString("Name");
    beginDate = event.optString("BeginDate");
    endDate = event.optString("EndDate");
    beginTime = event.optString("BeginTime");
    endTime = event.optString("EndTime");
    details = event.optString("Details");
    // Every event of one store shares the same ImageInfo instance, because StoreEventsLoader
    // builds one per store.
    this.store = store;
  }

  public String getName()
  {
    return name;
  }

  public String getBeginDate()
  {
    return beginDate;
  }

  public String getEndDate()
  {
    return endDate;
  }

  public String getBeginTime()
  {
    return beginTime;
  }

  public String getEndTime()
  {
    return endTime;
  }

  public String getDetails()
  {
    return details;
  }

  public ImageInfo getStore()
  {
    return store;
  }
}
