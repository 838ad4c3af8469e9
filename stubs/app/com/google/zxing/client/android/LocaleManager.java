package com.google.zxing.client.android;

/**
 * Stand-in of the ZXing Barcode Scanner's LocaleManager (not published as a library): tells the web addresses of
 * Google Book Search, whose books the result screen offers to search.
 */
public final class LocaleManager {

  private LocaleManager() {
  }

  public static boolean isBookSearchUrl(String url) {
    return url.startsWith("http://google.com/books") || url.startsWith("https://google.com/books")
            || url.startsWith("http://books.google.") || url.startsWith("https://books.google.");
  }
}
