package unnamed;

import com.google.zxing.Result;

/**
 * Parses a URL.
 */
final class UrlResultParser extends ResultParser {

  private UrlResultParser() {
  }

  public static NormalizedUrl parseUrl(Result result) {
    String rawText = result.getText();
    // The prefix is removed before trimming, so text with leading whitespace before "URL:" keeps
    // the prefix.
    if (rawText != null && rawText.startsWith("URL:")) {
      rawText = rawText.substring(4);
    }
    if (rawText != null) {
      rawText = rawText.trim();
    }
    if (!isUrl(rawText)) {
      return null;
    }
    return new NormalizedUrl(rawText, null);
  }

  /**
   * Determines whether a string might be a URL.
   */
  static boolean isUrl(String url) {
    if (url == null || url.indexOf(' ') >= 0 || url.indexOf('\n') >= 0) {
      return false;
    }
    // A dot, if any, must not be among the last two characters
    int dotPos = url.indexOf('.');
    // A string with no dot passes this check. "example.c" fails, because its dot at 7 is not below
    // length 9 minus 2.
    if (dotPos >= url.length() - 2) {
      return false;
    }
    int colonPos = url.indexOf(':');
    if (dotPos < 0 && colonPos < 0) {
      return false;
    }
    // A dot before the colon marks the colon as a port separator. At least two characters must
    // follow it, and the first two must be digits, as in "host.com:80".
    if (colonPos >= 0 && dotPos >= 0 && dotPos <= colonPos) {
      // Look for colon. If it's not before a valid port, then false
      if (colonPos >= url.length() - 2) {
        return false;
      }
      for (int i = colonPos + 1; i < colonPos + 3; i++) {
        char c = url.charAt(i);
        if (c < '0' || c > '9') {
          return false;
        }
      }
      // okay, good URL
    } else {
      // Everything before the colon must be letters
      for (int i = 0; i < colonPos; i++) {
        char c = url.charAt(i);
        if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
          return false;
        }
      }
      // okay, good URL
    }
    return true;
  }

}
