/*
 * Builds an email share for the product on the details screen. The body joins a fixed lead-in, the
 * shared text and the product name. The image currently shown in the flipper is written as a PNG
 * to external storage and attached when a file reference remains. The share dialog is dismissed
 * and a chooser opens so the user can pick the sending app. An IOException while writing is
 * caught, so a failed write never stops the chooser from opening.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.dorsano.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LogLevel;

final class EmailShareListener implements View.OnClickListener {
    private StringBuffer shareText;
    private ProductDetailsView detailsView;

    EmailShareListener(ProductDetailsView detailsView, StringBuffer shareText) {
        this.detailsView = detailsView;
        this.shareText = shareText;
    }

    @Override
    public final void onClick(View view) {
        StringBuffer emailText;
        (emailText = new StringBuffer()).append("Check out my latest find from Brightmart: ").append(this.shareText.toString()).append("\n\n").append(this.detailsView.nameText.getText().toString());
        String logMessage = "Email Text: " + emailText.toString();
        LogLevel.DEBUG.ordinal();
        File imageFile = null;

        try {
            ImageView imageView;
            // Uses the flipper's current child, so the attachment matches the image on screen.
            if ((imageView = (ImageView) ((ViewFlipper) this.detailsView.findViewById(R.id.prodImageFlipper)).getCurrentView()) != null && imageView.getDrawable() != null) {
                // The file has a fixed name at the storage root, so each share overwrites the
                // image from the previous one.
                imageFile = new File(Environment.getExternalStorageDirectory(), "Brightmart.png");
                FileOutputStream stream = new FileOutputStream(imageFile);
                Bitmap bitmap;
                if ((bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap()) != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } else {
                    // With no bitmap nothing is compressed, and clearing the reference keeps the
                    // empty file off the intent.
                    imageFile = null;
                }

                stream.flush();
                stream.close();
            }
        } catch (IOException e) {
            String errorMessage = "Could not write file " + e.getMessage();
            LogLevel.DEBUG.ordinal();
        }

        Intent intent;
        (intent = new Intent("android.intent.action.SEND")).setType("vnd.android.cursor.dir/email");
        intent.putExtra("android.intent.extra.SUBJECT", "Look what I found at Brightmart!");
        intent.putExtra("android.intent.extra.TEXT", emailText.toString());
        if (imageFile != null) {
            // Uri.fromFile gives a file URI pointing at the PNG, which the receiving app reads as
            // the attachment.
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
        }

        this.detailsView.shareDialog.dismiss();
        this.detailsView.startActivity(Intent.createChooser(intent, "Email Product Details"));
    }
}
