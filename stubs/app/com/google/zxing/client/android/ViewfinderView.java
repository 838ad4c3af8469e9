package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in of the ZXing Barcode Scanner's viewfinder (com.google.zxing.client.android.ViewfinderView, not
 * published as a library): a framing rectangle over the camera preview, or the frame in which a code was found.
 */
public final class ViewfinderView extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Bitmap resultBitmap;

  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Shows the frame in which a code was found. */
  public void drawResultBitmap(Bitmap barcode) {
    resultBitmap = barcode;
    invalidate();
  }

  /** Drops the result frame, which its owner may recycle, and shows the framing rectangle again. */
  public void drawViewfinder() {
    resultBitmap = null;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    // The frame here is fixed at three quarters of the width and the middle half of the height,
    // while ZXing's viewfinder takes its framing rectangle from the camera manager.
    Rect frame = new Rect(width / 8, height / 4, width * 7 / 8, height * 3 / 4);
    if (resultBitmap != null) {
      canvas.drawBitmap(resultBitmap, null, frame, paint);
      return;
    }
    paint.setColor(Color.argb(0x60, 0, 0, 0));
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);
    paint.setColor(Color.RED);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    canvas.drawRect(frame, paint);
    paint.setStyle(Paint.Style.FILL);
  }
}
