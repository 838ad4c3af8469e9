/*
 * Accepts only EAN-8, EAN-13, UPC-A and UPC-E results whose text is all digits, and returns a
 * PairElement holding the raw text and a normalized form. UPC-E is expanded through ZXing's
 * UPCEReader.convertUPCEtoUPCA, so a product gives the same normalized value when scanned from
 * either UPC form.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.oned.UPCEReader;

/**
 * Return instance of PairElement for a numeric EAN or UPC scan result.
 */

final class ProductResultParser extends ResultParser
{
  
  /**
   * Prevents instantiation.
   */
  private ProductResultParser()
  {
  }
  
  /**
   * Returns null for other formats, for null text, or when any character is not a digit.
   */
  public static PairElement parseProduct(Result result)
  {
      PairElement datum = null;
      // result must not be null, because its format is read before any check.
      BarcodeFormat format = result.getBarcodeFormat();
      if (BarcodeFormat.EAN_8.equals(format) || BarcodeFormat.UPC_E.equals(format) || BarcodeFormat.EAN_13.equals(format)
              || BarcodeFormat.UPC_A.equals(format))
      {
        String text = result.getText();
        if (text != null)
        {
          int length = text.length();
          for (int i = 0; i < length; i++)
          {
            char c = text.charAt(i);
            if (c < '0' || c > '9')
            {
              return null;
            }
          }
          // UPC-E is expanded to its full form; other formats keep the raw text as normalized
          // value.
          String normalizedText = BarcodeFormat.UPC_E.equals(format) ? UPCEReader.convertUPCEtoUPCA(text) : text;
          // For every format except UPC-E, both elements hold the same string.
          datum = new PairElement(text, normalizedText);
        }
      }
      return datum;
  }
}
