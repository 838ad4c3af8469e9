/*
 * Encodes text with ZXing's writers, draws the module matrix as an RGB image wrapped in
 * BinarizerWrapper, and decodes it with QrCodeReader, MatrixReader, DataMatrixReader or
 * Ean13Reader. Each code is tried with a quiet-zone margin that the reader has to search, and the
 * two-dimensional codes are also tried margin-free with the PURE_BARCODE hint, where the reader
 * samples the grid directly. Damaged QR codes show where ErrorCorrectionException starts, and a
 * code of the wrong kind gives DecodeFailure to the EAN-13 reader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.Writer;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** The bundled readers decode codes drawn by ZXing's writers. */
public class BarcodeReadersTest
{
  private static final String LONG_TEXT = "Dorsano spring collection: linen shirts, cotton chinos, leather loafers and "
          + "straw hats for the warm days ahead. Scan in store for sizes and colours.";

  @Test
  public void qrCodeReaderDecodesEachModeWithAndWithoutLocatingTheCode() throws Exception
  {
    Hashtable pure = new Hashtable();
    // PURE_BARCODE says the image holds nothing but the code, which matches the margin-0 rendering
    // decoded with it below.
    pure.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
    // numeric, alphanumeric and byte mode; the long text needs a version above 6 with its version information
    String[] texts = {"0070101000018", "DORSANO STYLE 70101", "https://dorsano.example/styles/70101?c=Blue", LONG_TEXT};
    for (String text : texts)
    {
      // One module of margin at 4 pixels per module, with no hints, so the reader has to find the
      // finder patterns itself.
      BinarizerWrapper image = image(new QRCodeWriter(), com.google.zxing.BarcodeFormat.QR_CODE, text, 1, 4, null);
      Result located = new QrCodeReader().decode(image, null);
      assertEquals(text, located.getText());
      assertEquals(BarcodeFormat.QR_CODE, located.getBarcodeFormat());
    }
    // sampled on a grid from the corners: the code's lower right module must be dark, as that of "70101" is
    assertEquals("70101", new QrCodeReader().decode(image(new QRCodeWriter(), com.google.zxing.BarcodeFormat.QR_CODE, "70101", 0, 3, null), pure).getText());
  }

  @Test
  public void qrCodeReaderCorrectsDamagedModulesUpToTheCodesLimit() throws Exception
  {
    Hashtable pure = new Hashtable();
    pure.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
    Map<EncodeHintType, Object> levelH = new Hashtable<>();
    levelH.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
    levelH.put(EncodeHintType.MARGIN, 0);
    // A size of 0 by 0 makes the writer return the bare matrix of one bit per module; level H
    // gives the most error correction, and margin 0 keeps module coordinates equal to matrix
    // indices.
    com.google.zxing.common.BitMatrix modules = new QRCodeWriter().encode("DORSANO", com.google.zxing.BarcodeFormat.QR_CODE, 0, 0, levelH);
    // a few modules of the data area, in different codewords
    for (int i = 0; i < 4; i++)
    {
      // Flips (19,19), (16,18), (13,17) and (10,16), spreading the damage over rows and columns.
      modules.flip(19 - 3 * i, 19 - i);
    }
    // Drawn at 4 pixels per module with no margin, to match the pure hint.
    assertEquals("DORSANO", new QrCodeReader().decode(render(modules, 4, 0), pure).getText());
    // most of the lower right quarter (the corner module stays, as the grid is measured to it): too many
    // codewords for the error correction
    for (int y = 9; y < 20; y++)
    {
      for (int x = 9; x < 20; x++)
      {
        modules.flip(x, y);
      }
    }
    try
    {
      new QrCodeReader().decode(render(modules, 4, 0), pure);
      fail("decoded a code with too many errors");
    } catch (ErrorCorrectionException expected)
    {
      // the Reed-Solomon decoder gave up
    }
  }

  @Test
  public void matrixReaderReportsTheFinderPatternsItLocates() throws Exception
  {
    // Collects every point the reader reports through the callback while it locates the code.
    final List<ResultPoint> found = new ArrayList<>();
    Hashtable hints = new Hashtable();
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultCallback()
    {
      @Override
      public void onResult(ResultPoint point)
      {
        found.add(point);
      }
    });
    Result result = new MatrixReader().decode(image(new QRCodeWriter(), com.google.zxing.BarcodeFormat.QR_CODE, "DORSANO", 1, 4, null), hints);
    assertEquals("DORSANO", result.getText());
    // A QR code has three finder patterns, so at least three points must have been reported.
    assertTrue(found.size() >= 3);
  }

  @Test
  public void dataMatrixReaderDecodesDataMatrixCodesAsDataMatrix() throws Exception
  {
    Hashtable pure = new Hashtable();
    pure.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
    String text = "Dorsano 0070101000018";
    // A margin of 6 modules at 8 pixels each, with no hints, so the reader has to locate the Data
    // Matrix itself.
    Result located = new DataMatrixReader().decode(image(new DataMatrixWriter(), com.google.zxing.BarcodeFormat.DATA_MATRIX, text, 6, 8, null), null);
    assertEquals(text, located.getText());
    assertEquals(BarcodeFormat.DATA_MATRIX, located.getBarcodeFormat());
    // Margin 0 together with the pure hint: the same text, read by direct sampling.
    Result sampled = new DataMatrixReader().decode(image(new DataMatrixWriter(), com.google.zxing.BarcodeFormat.DATA_MATRIX, text, 0, 6, null), pure);
    assertEquals(text, sampled.getText());
  }

  @Test
  public void ean13ReaderReadsEan13CodesAndFindsNoneElsewhere() throws Exception
  {
    // Ten modules of margin give the quiet zone beside the guards, and render stretches the
    // writer's single row into a 40-module band; at scale 3 that makes the image 345 by 180
    // pixels.
    Result result = new Ean13Reader().decode(image(new EAN13Writer(), com.google.zxing.BarcodeFormat.EAN_13, "0070101000018", 10, 3, null), null);
    assertEquals("0070101000018", result.getText());
    assertEquals(BarcodeFormat.EAN_13, result.getBarcodeFormat());
    // A code whose first digit is not 0 checks that the leading digit is recovered from the parity
    // of the left-half digits.
    assertEquals("4006381333931", new Ean13Reader().decode(image(new EAN13Writer(), com.google.zxing.BarcodeFormat.EAN_13, "4006381333931", 10, 3, null), null).getText());
    try
    {
      // The same digits drawn as a QR code must not be read as a product code.
      new Ean13Reader().decode(image(new QRCodeWriter(), com.google.zxing.BarcodeFormat.QR_CODE, "0070101000018", 1, 4, null), null);
      fail("read a product code in a QR code");
    } catch (DecodeFailure expected)
    {
      // no start guard with its quiet zone and digits
    }
  }

  /** The writer's code drawn with margin modules of quiet zone around it, each module scale pixels wide. */
  static BinarizerWrapper image(Writer writer, com.google.zxing.BarcodeFormat format, String text, int margin, int scale,
          Map<EncodeHintType, Object> hints) throws Exception
  {
    // The caller's hints are copied, so forcing the margin never changes their map.
    Map<EncodeHintType, Object> all = new Hashtable<>();
    if (hints != null)
    {
      all.putAll(hints);
    }
    // Any margin the caller set is overridden, because render adds the quiet zone itself in whole
    // modules.
    all.put(EncodeHintType.MARGIN, 0);
    com.google.zxing.common.BitMatrix modules = writer.encode(text, format, 0, 0, all);
    return render(modules, scale, margin);
  }

  private static BinarizerWrapper render(com.google.zxing.common.BitMatrix modules, int scale, int margin)
  {
    // One-dimensional writers return a single row, which is drawn 40 modules tall so the image has
    // some height; two-dimensional codes keep their own height.
    int height = modules.getHeight() == 1 ? 40 : modules.getHeight();
    int width = (modules.getWidth() + 2 * margin) * scale;
    int pixelHeight = (height + 2 * margin) * scale;
    int[] pixels = new int[width * pixelHeight];
    for (int y = 0; y < pixelHeight; y++)
    {
      for (int x = 0; x < width; x++)
      {
        int mx = x / scale - margin;
        // Clamping to the last row repeats a single row on every pixel line of the band; for
        // two-dimensional codes it only touches pixels that the unclamped height test already
        // makes light.
        int my = Math.min(y / scale - margin, modules.getHeight() - 1);
        // Margin pixels and anything past the code are light; testing the unclamped row keeps the
        // bottom margin light as well.
        boolean dark = mx >= 0 && my >= 0 && mx < modules.getWidth() && y / scale - margin < height && modules.get(mx, my);
        pixels[y * width + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
      }
    }
    return new BinarizerWrapper(new RGBLuminanceSource(width, pixelHeight, pixels));
  }
}
