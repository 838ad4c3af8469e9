/*
 * Immutable result carrying the scanned text; its constructor is package-private, so only this
 * package creates one.
 */
package unnamed;

/**
 * The result of a scan: the scanned text, or null when the scan was cancelled.
 */
public final class ScanActivityResult {

  private final String contents;

  ScanActivityResult(String contents) {
    this.contents = contents;
  }

  public String getContents() {
    return contents;
  }
}
