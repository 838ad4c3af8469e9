package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.content.Intent;

import com.dorsano.android.R;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.BaseResultAdapter;
import unnamed.BinarizerWrapper;
import unnamed.DecodeFailure;
import unnamed.Ean13Reader;
import unnamed.ErrorCorrectionException;
import unnamed.FormatException;
import unnamed.QrCodeReader;
import unnamed.Reader;

/**
 * Stand-in of the ZXing Barcode Scanner's capture screen (com.google.zxing.client.android.CaptureActivity, not
 * published as a library). It shows the viewfinder and takes preview frames from the camera stand-in,
 * CameraManager; each frame is decoded on a background thread with the app's bundled readers, Ean13Reader for
 * EAN-13 product codes (which hold UPC-A codes) and QrCodeReader for QR codes. A frame without a code is followed
 * by the next one; the first decoded code goes to the subclass's handleDecode(result, handler, barcode) on the main
 * thread. The handler returned by getHandler() returns the result message's intent to the caller and closes the
 * screen; Back closes it with no result (RESULT_CANCELED).
 */
public abstract class CaptureActivity extends Activity {

  /** Time between two preview frames. */
  private static final long FRAME_INTERVAL_MS = 250L;

  private final Reader[] readers = {new Ean13Reader(), new QrCodeReader()};
  private final CameraManager cameraManager = new CameraManager();
  private ViewfinderView viewfinderView;
  private Handler handler;
  private ExecutorService decodeThread;
  private boolean previewing;

  private final Runnable nextFrame = new Runnable() {
    @Override
    public void run() {
      requestFrame();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.capture);
    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message message) {
        // Only the message that returns a result is handled in this stub, while ZXing's
        // CaptureActivityHandler also acts on messages such as restart_preview, decode_succeeded
        // and decode_failed.
        if (message.what == R.id.return_scan_result) {
          setResult(RESULT_OK, (Intent) message.obj);
          finish();
        }
      }
    };
  }

  @Override
  protected void onResume() {
    super.onResume();
    decodeThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
      @Override
      public Thread newThread(Runnable work) {
        Thread thread = new Thread(work, "decode");
        thread.setDaemon(true);
        return thread;
      }
    });
    previewing = true;
    requestFrame();
  }

  @Override
  protected void onPause() {
    previewing = false;
    handler.removeCallbacks(nextFrame);
    decodeThread.shutdownNow();
    super.onPause();
  }

  /** Whether the help screen was shown on the first start. */
  protected abstract boolean showHelpOnFirstLaunch();

  /** Takes a decoded code: result, the result screen's actions for it (none here) and the frame it was found in. */
  protected abstract void handleDecode(Result result, BaseResultAdapter adapter, Bitmap barcode);

  public ViewfinderView getViewfinderView() {
    return viewfinderView;
  }

  public Handler getHandler() {
    return handler;
  }

  private void requestFrame() {
    final ExecutorService thread = decodeThread;
    thread.execute(new Runnable() {
      @Override
      public void run() {
        PlanarYUVLuminanceSource frame = cameraManager.requestPreviewFrame();
        final Result result = frame == null ? null : decode(frame);
        final Bitmap barcode = result == null ? null : thumbnail(frame);
        handler.post(new Runnable() {
          @Override
          public void run() {
            if (!previewing || thread.isShutdown()) {
              return;
            }
            if (result == null) {
              handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
            } else {
              previewing = false;
              handleDecode(result, null, barcode);
            }
          }
        });
      }
    });
  }

  private Result decode(PlanarYUVLuminanceSource frame) {
    BinarizerWrapper image = new BinarizerWrapper(frame);
    for (Reader reader : readers) {
      try {
        return reader.decode(image, null);
      } catch (DecodeFailure | FormatException | ErrorCorrectionException e) {
        // not a code of this reader's kind
      } finally {
        reader.reset();
      }
    }
    return null;
  }

  /** The frame in grey at half size, as the scanner shows it with the result. */
  private static Bitmap thumbnail(PlanarYUVLuminanceSource frame) {
    return Bitmap.createBitmap(frame.renderThumbnail(), frame.getThumbnailWidth(), frame.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
  }
}
