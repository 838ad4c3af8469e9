package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result.URIParsedResult): a
 * scanned web address, with its title if the code gave one.
 */
public final class NormalizedUrl extends DataElement {

  private final String url;
  private final String title;

  public NormalizedUrl(String url, String title) {
    super(RecordType.URI);
    this.url = url;
    this.title = title;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public String getDisplayResult() {
    StringBuffer result = new StringBuffer(30);
    appendField(title, result);
    appendField(url, result);
    return result.toString();
  }
}
