/*
 * Opens a "Post to wall" dialog when clicked, after hiding the share dialog. The dialog holds an
 * editable, prefilled message. Post passes the EditText to a FacebookPostListener, and Cancel uses
 * a DialogDismissListener.
 */
package com.dorsano.android.views.bag;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class PostToWallClickListener implements View.OnClickListener {
    final ItemDetailsView itemView;
    final StringBuffer shareText;

    PostToWallClickListener(ItemDetailsView view, StringBuffer buffer)
    {
        itemView = view;
        shareText = buffer;
    }

    @Override
    public final void onClick(View view) {
        itemView.shareDialog.hide();

        AlertDialog.Builder builder = new AlertDialog.Builder(itemView);
        EditText editText = new EditText(itemView);
        builder.setView(editText);

        builder.setTitle("Post to wall");
        // Only the share text has its spaces encoded, while the prefix keeps plain spaces. For
        // example, "Red Bag" becomes "Red%20Bag".
        editText.setText((new StringBuilder("Look what i found at Larkspur ")).append(shareText.toString().replace(" ", "%20")).toString());

        builder.setPositiveButton("Post", new FacebookPostListener(this, editText));
        builder.setNegativeButton("Cancel", new DialogDismissListener());
        builder.show();
    }
}
