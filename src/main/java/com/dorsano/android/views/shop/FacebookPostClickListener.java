/*
 * Opens a "Post to wall" dialog for the current product. It prefills an editable message with a
 * fixed lead-in plus the shared text, with spaces turned into %20. Post goes to
 * FacebookPostListener, which reads the edited text, and Cancel just cancels.
 */
package com.dorsano.android.views.shop;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class FacebookPostClickListener implements View.OnClickListener {
    final ProductDetailsView detailsView;
    final StringBuffer shareText;

    FacebookPostClickListener(ProductDetailsView detailsView, StringBuffer shareText) {
        this.detailsView = detailsView;
        this.shareText = shareText;
    }

    @Override
    public final void onClick(View view) {
        // hide keeps the share dialog alive so it can be shown again, which dismiss would not.
        this.detailsView.shareDialog.hide();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.detailsView);
        EditText messageInput = new EditText(this.detailsView);
        builder.setView(messageInput);
        builder.setTitle("Post to wall");
        StringBuilder prefix = new StringBuilder();
        prefix.append("Look what i found at Brightmart ");
        String message = prefix.toString() + this.shareText.toString().replace(" ", "%20");
        messageInput.setText(message);
        builder.setPositiveButton("Post", new FacebookPostListener(this, messageInput));
        builder.setNegativeButton("Cancel", new CancelClickListener());
        builder.show();
    }
}
