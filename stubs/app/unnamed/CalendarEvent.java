package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result.CalendarParsedResult): a
 * scanned event (iCalendar VEVENT); the times are "yyyyMMdd" or "yyyyMMdd'T'HHmmss", with a Z for UTC.
 */
public final class CalendarEvent extends DataElement {

  private final String uid;
  private final String dtStart;
  private final String dtEnd;
  private final String summary;
  private final String location;

  public CalendarEvent(String uid, String dtStart, String dtEnd, String summary, String location) {
    super(RecordType.CALENDAR);
    this.uid = uid;
    this.dtStart = dtStart;
    this.dtEnd = dtEnd;
    this.summary = summary;
    this.location = location;
  }

  public String getUid() {
    return uid;
  }

  public String getDtStart() {
    return dtStart;
  }

  public String getDtEnd() {
    return dtEnd;
  }

  public String getSummary() {
    return summary;
  }

  public String getLocation() {
    return location;
  }

  @Override
  public String getDisplayResult() {
    StringBuffer result = new StringBuffer(100);
    appendField(summary, result);
    appendField(dtStart, result);
    appendField(dtEnd, result);
    appendField(location, result);
    return result.toString();
  }
}
