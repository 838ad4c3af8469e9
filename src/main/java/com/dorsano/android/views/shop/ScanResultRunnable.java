/*
 * Packages a decoded barcode as a result intent and hands it to the scan screen's handler. The
 * intent uses the action of the intent that started the screen and holds the text, the format and,
 * when present, the raw bytes. The runnable then redraws the viewfinder and recycles the captured
 * barcode bitmap.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.google.zxing.Result;
import com.google.zxing.client.android.ViewfinderView;
import com.dorsano.android.R;

final class ScanResultRunnable implements Runnable {

    private ScanView scanView;

    private Result scanResult;

    private ViewfinderView viewfinder;

    private Bitmap barcode;

    ScanResultRunnable(final ScanView scanView, final Result scanResult,
        final ViewfinderView viewfinder, final Bitmap barcode) {

        this.scanView = scanView;
        this.scanResult = scanResult;
        this.viewfinder = viewfinder;
        this.barcode = barcode;
    }

    @Override
    public final void run() {

        Intent intent = new Intent(this.scanView.getIntent().getAction());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("SCAN_RESULT", this.scanResult.toString());
        intent.putExtra("SCAN_RESULT_FORMAT", this.scanResult.getBarcodeFormat().toString());
        byte[] rawBytes = this.scanResult.getRawBytes();
        // Raw bytes are added only when they exist and are non-empty, so a receiver may find
        // SCAN_RESULT_BYTES missing.
        if (rawBytes != null && rawBytes.length > 0) {
            intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
        }
        Message message = Message.obtain(this.scanView.getHandler(), R.id.return_scan_result);
        message.obj = intent;
        // The intent travels as the message's obj, under the return_scan_result message id.
        this.scanView.getHandler().sendMessage(message);
        this.viewfinder.drawViewfinder();
        // The bitmap is recycled last, once nothing here uses it anymore. After that it cannot be
        // drawn.
        this.barcode.recycle();
    }
}
