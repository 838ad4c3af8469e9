/*
 * Builds and sends an email share when clicked. The body joins the share text, a blank line and
 * the description text, and the current flipper image is saved as a PNG on external storage so it
 * can be attached. The view's imageIndex picks which image to save. If no image can be saved, only
 * the text is sent. The view's share dialog is dismissed before the email chooser opens.
 */
package com.dorsano.android.views.bag;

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

final class EmailShareClickListener implements View.OnClickListener {

    /**
     * Held by reference and read only at click time, so anything appended to the buffer after
     * construction still appears in the email.
     */
    private StringBuffer shareText;
    private ItemDetailsView itemView;

    EmailShareClickListener(ItemDetailsView view, StringBuffer buffer)
    {
        itemView = view;
        shareText = buffer;
    }

    @Override
    public final void onClick(View view) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("Check out my latest find from Larkspur: ").append(shareText.toString()).append("\n\n").append(itemView.descriptionText.getText().toString());
        (new StringBuilder("Email Text: ")).append(buffer.toString());
        LogLevel.DEBUG.ordinal();

        File file = null;

        try
        {
            ViewFlipper viewFlipper = (ViewFlipper)itemView.findViewById(R.id.prodImageFlipper);

            // The child at imageIndex is taken as the shown image; a missing view or
            // drawable sends text only.
            ImageView imageView = (ImageView)viewFlipper.getChildAt(itemView.imageIndex);
            if(imageView != null && imageView.getDrawable() != null)
            {
                File file1 = Environment.getExternalStorageDirectory();
                // The file name is fixed, so each share overwrites the image saved by the previous
                // one.
                file = new File(file1, "Larkspur.png");
                FileOutputStream fileoutputstream = new FileOutputStream(file);

                // The drawable must be a BitmapDrawable. Any other type throws ClassCastException,
                // which the IOException handler below does not catch.
                BitmapDrawable bitmapDrawable = (BitmapDrawable)imageView.getDrawable();

                Bitmap bitmap = bitmapDrawable.getBitmap();
                if(bitmap != null)
                {
                    android.graphics.Bitmap.CompressFormat compressFormat = android.graphics.Bitmap.CompressFormat.PNG;
                    bitmap.compress(compressFormat, 100, fileoutputstream);
                }
                else
                {
                    // The file has still been created, but it is left out of the email.
                    file = null;
                }
                fileoutputstream.flush();
                fileoutputstream.close();
            }
            else
            {
                file = null;
            }
        }
        catch(IOException ioexception)
        {
            // The image could not be written, so nothing is attached.
            file = null;
            (new StringBuilder("Could not write file ")).append(ioexception.getMessage());
            LogLevel.DEBUG.ordinal();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // This type stays only for text-only emails; an attachment replaces it with image/png.
        intent.setType("vnd.android.cursor.dir/email");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Look what I found at Larkspur!");
        intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());

        if(file != null)
        {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setType("image/png");
        }

        itemView.shareDialog.dismiss();

        itemView.startActivity(Intent.createChooser(intent, "Email Product Details"));
    }
}
