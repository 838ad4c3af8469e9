/*
 * Runs barcode scanning end to end under Robolectric. scan() draws an EAN-13 image of a code,
 * saves it as a temporary PNG and points the system property dorsano.camera.frame at it. It then
 * clicks the host's scan button and runs the ScanView started for a result until it finishes. It
 * passes ScanView's result back to the host, which must start ProductDetailsView. Because the
 * property is JVM-wide, the @After method clears it after every test.
 */
package com.dorsano.android.views.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.StandIn;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Scanning a product's barcode: the scan button starts the scanner, which reads the code from the camera's frame
 * and hands it back to the screen that asked; that screen opens the product details of the scanned code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest
{
  @After
  public void noFrame()
  {
    // Clears the frame path so no later test's scanner reads this test's image.
    System.clearProperty("dorsano.camera.frame");
  }

  @Test
  public void aScannedProductCodeOpensItsStyleAndAnUnknownOneSaysSo() throws Exception
  {
    StandIn.start();
    ShopHomeView home = Robolectric.buildActivity(ShopHomeView.class).setup().get();

    // 070101000018 is a UPC of style 101, Linen Shirt; an EAN-13 code holds it behind a leading 0.
    ProductDetailsView details = scan(home, R.id.shop_home_scan_btn, "0070101000018");
    // Waits for either outcome, so a wrong outcome fails on the assert that follows instead of
    // timing out.
    waitFor(() -> details.titleText.getText().length() > 0 || details.noDataText.getVisibility() == View.VISIBLE);
    assertEquals("Linen Shirt", details.titleText.getText().toString());
    assertEquals("101", details.styleId);

    // A code the service does not know still opens the details screen, which shows the no-data
    // message.
    ProductDetailsView unknown = scan(home, R.id.shop_home_scan_btn, "0099999999990");
    waitFor(() -> unknown.noDataText.getVisibility() == View.VISIBLE || unknown.titleText.getText().length() > 0);
    assertEquals("No details found for this item. Please see salesperson for assistance.",
            unknown.noDataText.getText().toString());
    // The message lies over the product area: a tap where a product control is reaches none of them.
    shadowOf(unknown).clearNextStartedActivities();
    for (int control : new int[] {R.id.productdetails_btn_wishlist, R.id.productdetails_btn_pickup})
    {
      View button = unknown.findViewById(control);
      // Scrolls the control into view so that its window position is on screen.
      button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
      int[] at = new int[2];
      // Takes window coordinates, because the touch goes to the decor view and reaches whichever
      // view lies on top at that point.
      button.getLocationInWindow(at);
      for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
      {
        // A down and an up at the control's centre, the same as a tap made through the whole
        // window.
        unknown.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
            at[0] + button.getWidth() / 2f, at[1] + button.getHeight() / 2f, 0));
      }
      // Runs any click the touches posted before the next control is tried.
      shadowOf(Looper.getMainLooper()).idle();
    }
    // No control under the message started a screen.
    assertNull(shadowOf(unknown).getNextStartedActivity());
  }

  /**
   * Clicks the host's scan button, runs the started scanner on a frame showing the EAN-13 code, returns its result
   * to the host and opens the screen that the host then starts.
   */
  private static ProductDetailsView scan(Activity host, int scanButton, String code) throws Exception
  {
    // Each scan writes a new temporary file, removed when the JVM exits.
    File frame = File.createTempFile("frame", ".png");
    frame.deleteOnExit();
    // A margin hint of 0 leaves only the bare modules, one row deep; picture() adds the quiet
    // zone.
    ImageIO.write(picture(new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 0, 0,
            Collections.singletonMap(EncodeHintType.MARGIN, 0))), "png", frame);
    System.setProperty("dorsano.camera.frame", frame.getPath());

    host.findViewById(scanButton).performClick();
    // Confirms the scanner was started for a result, which the host needs in order to receive the
    // code.
    ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
    assertEquals(ScanView.class.getName(), request.intent.getComponent().getClassName());
    ScanView scanner = Robolectric.buildActivity(ScanView.class, request.intent).setup().get();
    // ScanView finishes itself once it has read a code from the frame.
    waitFor(scanner::isFinishing);
    assertEquals("Scanned barcode", ((TextView) scanner.findViewById(R.id.status_view)).getText().toString());

    // Passes both the result code and the result intent, which holds the scanned code.
    shadowOf(host).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    Intent opened = shadowOf(host).getNextStartedActivity();
    assertEquals(ProductDetailsView.class.getName(), opened.getComponent().getClassName());
    return Robolectric.buildActivity(ProductDetailsView.class, opened).setup().get();
  }

  /**
   * Up to 300 rounds, each sleeping 20 ms and advancing the main looper by 100 ms; it fails with
   * no message on timeout.
   */
  private static void waitFor(BooleanSupplier shown) throws InterruptedException
  {
    for (int i = 0; i < 300 && !shown.getAsBoolean(); i++)
    {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue(shown.getAsBoolean());
  }

  /** The code at 3 pixels a module, 60 pixels high, on a white ground with a quiet zone. */
  private static BufferedImage picture(BitMatrix code)
  {
    // Three pixels per module plus 30 pixels of quiet zone on each side, 100 pixels high.
    BufferedImage image = new BufferedImage(code.getWidth() * 3 + 60, 100, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < image.getHeight(); y++)
    {
      for (int x = 0; x < image.getWidth(); x++)
      {
        // For x of 28 or 29, (x - 30) / 3 truncates to 0, so the explicit x >= 30 test is what
        // keeps the left quiet zone clear.
        int module = (x - 30) / 3;
        // Bars fill rows 20 to 79, which makes them 60 pixels high; the bit matrix is a single
        // row, so y is always 0.
        boolean bar = x >= 30 && module < code.getWidth() && y >= 20 && y < 80 && code.get(module, 0);
        // Bars are dark grey and the ground light grey, not pure black and white.
        image.setRGB(x, y, bar ? 0x202020 : 0xF0F0F0);
      }
    }
    return image;
  }
}
