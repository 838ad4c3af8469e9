package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's client.result.ISBNParsedResult): a
 * scanned book number (ISBN), the code to look up.
 */
public final class IsbnResult extends DataElement {

  private final String isbn;

  public IsbnResult(String isbn) {
    super(RecordType.ISBN);
    this.isbn = isbn;
  }

  /** The book number to look up. */
  public String getIsbn() {
    return isbn;
  }

  @Override
  public String getDisplayResult() {
    return isbn;
  }
}
