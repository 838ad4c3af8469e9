package unnamed;

/**
 * The result of a scan: the scanned text, or null when the scan was cancelled.
 */
public final class ValueHolder2 {

  private final String contents;

  ValueHolder2(String contents) {
    this.contents = contents;
  }

  public String getContents() {
    return contents;
  }
}
