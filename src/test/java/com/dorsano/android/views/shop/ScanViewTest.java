package com.dorsano.android.views.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorsano.android.R;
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

import javax.imageio.ImageIO;

import unnamed.BarcodeScanner;

/** The scanner screen reads a product code from the camera's frame and returns it to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class ScanViewTest
{
  @After
  public void noFrame()
  {
    System.clearProperty("dorsano.camera.frame");
  }

  @Test
  public void aProductCodeInTheFrameGoesBackToTheScreenThatAskedForIt() throws Exception
  {
    File frame = File.createTempFile("frame", ".png");
    frame.deleteOnExit();
    ImageIO.write(picture(new EAN13Writer().encode("0070101000018", BarcodeFormat.EAN_13, 0, 0,
            Collections.singletonMap(EncodeHintType.MARGIN, 0))), "png", frame);
    System.setProperty("dorsano.camera.frame", frame.getPath());

    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    BarcodeScanner.initiateScan(host);
    ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
    ScanView scanner = Robolectric.buildActivity(ScanView.class, request.intent).setup().get();
    for (int i = 0; i < 100 && !scanner.isFinishing(); i++)
    {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    assertTrue(scanner.isFinishing());
    assertEquals("Scanned barcode", ((TextView) scanner.findViewById(R.id.status_view)).getText().toString());
    Intent result = shadowOf(scanner).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    assertEquals("EAN_13", result.getStringExtra("SCAN_RESULT_FORMAT"));
    assertEquals("0070101000018",
            BarcodeScanner.parseScanResult(request.requestCode, shadowOf(scanner).getResultCode(), result).getContents());
  }

  /** The code at 3 pixels a module, 60 pixels high, on a white ground with a quiet zone. */
  private static BufferedImage picture(BitMatrix code)
  {
    BufferedImage image = new BufferedImage(code.getWidth() * 3 + 60, 100, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < image.getHeight(); y++)
    {
      for (int x = 0; x < image.getWidth(); x++)
      {
        int module = (x - 30) / 3;
        boolean bar = x >= 30 && module < code.getWidth() && y >= 20 && y < 80 && code.get(module, 0);
        image.setRGB(x, y, bar ? 0x202020 : 0xF0F0F0);
      }
    }
    return image;
  }
}
