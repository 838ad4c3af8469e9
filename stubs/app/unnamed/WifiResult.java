package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result.WifiParsedResult): a
 * scanned Wi-Fi network, its name and its security type ("WEP", "WPA" or "nopass").
 */
public final class WifiResult extends DataElement {

  private final String ssid;
  private final String type;

  public WifiResult(String ssid, String type) {
    super(RecordType.WIFI);
    this.ssid = ssid;
    this.type = type;
  }

  public String getSsid() {
    return ssid;
  }

  public String getType() {
    return type;
  }

  @Override
  public String getDisplayResult() {
    StringBuffer result = new StringBuffer(50);
    appendField(ssid, result);
    // ZXing also appends the password, which this stub lacks.
    appendField(type, result);
    return result.toString();
  }
}
