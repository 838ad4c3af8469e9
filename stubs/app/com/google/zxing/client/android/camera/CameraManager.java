package com.google.zxing.client.android.camera;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stand-in of the device camera for the capture screen (in the role of ZXing's camera.CameraManager): each preview
 * frame is the picture in the image file named by the system property dorsano.camera.frame, read with the JDK's
 * javax.imageio and handed on as the luminance (Y) plane that a camera's preview delivers. No property, no file
 * or no picture gives no frame.
 */
public final class CameraManager {

  public static final String FRAME_PROPERTY = "dorsano.camera.frame";

  /**
   * In this stub the frame is returned at once and no handler is taken, unlike ZXing's
   * CameraManager, whose requestPreviewFrame(handler, message) delivers the next preview frame to
   * a handler later.
   */
  public PlanarYUVLuminanceSource requestPreviewFrame() {
    String path = System.getProperty(FRAME_PROPERTY);
    if (path == null) {
      return null;
    }
    BufferedImage image;
    try {
      image = ImageIO.read(new File(path));
    } catch (IOException e) {
      return null;
    }
    if (image == null) {
      return null;
    }
    int width = image.getWidth();
    int height = image.getHeight();
    byte[] luminance = new byte[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int rgb = image.getRGB(x, y);
        // ITU-R BT.601 luma
        luminance[y * width + x] = (byte) ((299 * (rgb >> 16 & 0xFF) + 587 * (rgb >> 8 & 0xFF) + 114 * (rgb & 0xFF)) / 1000);
      }
    }
    return new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
  }
}
