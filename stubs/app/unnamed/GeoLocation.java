package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result.GeoParsedResult): a
 * scanned place on the earth.
 */
public final class GeoLocation extends DataElement {

  private final double latitude;
  private final double longitude;

  public GeoLocation(double latitude, double longitude) {
    super(RecordType.GEO);
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  /** "geo:latitude,longitude" (RFC 5870). */
  public String toUri() {
    return "geo:" + latitude + ',' + longitude;
  }

  @Override
  public String getDisplayResult() {
    // ZXing's GeoParsedResult also appends the altitude in metres when it is above zero, and marks
    // a query. This class keeps neither.
    return latitude + ", " + longitude;
  }
}
