/*
 * Posts the product to the Facebook wall once the user confirms. It packs the main image URL, the
 * shared text, the typed message, the description and the title into a Bundle and hands it to the
 * details view's facebookButton. JSON and IO failures each show an error toast. Success is read
 * afterwards from the AppSession flag, not from the call's result.
 */
package com.dorsano.android.views.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

import org.json.JSONException;

import unnamed.AppSession;

final class FacebookPostListener implements DialogInterface.OnClickListener {
    private FacebookPostClickListener listener;
    private EditText messageInput;

    FacebookPostListener(FacebookPostClickListener listener, EditText messageInput) {
        this.listener = listener;
        this.messageInput = messageInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Bundle params;
        (params = new Bundle()).putString("picture", this.listener.detailsView.mainImageUrl);
        // Spaces in the shared text become %20, so "red shoes" is sent as "red%20shoes"; the link
        // below gets the same value.
        params.putString("caption", this.listener.shareText.toString().replace(" ", "%20"));
        params.putString("message", this.messageInput.getText().toString());
        params.putString("description", this.listener.detailsView.descriptionText.getText().toString());
        params.putString("name", this.listener.detailsView.titleText.getText().toString());
        params.putString("link", this.listener.shareText.toString().replace(" ", "%20"));

        try {
            this.listener.detailsView.facebookButton.postToWall(params);
        } catch (JSONException e) {
            Toast.makeText(this.listener.detailsView, "Could not post on Facebook", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this.listener.detailsView, "Could not post on Facebook", Toast.LENGTH_LONG).show();
        } finally {
            // This check runs even after a failure. When the flag is set, it shows the success
            // toast and clears the flag, so a later post must set it again to report success.
            if (AppSession.getInstance().isFacebookPosted()) {
                Toast.makeText(this.listener.detailsView, "Posted on Facebook Successfully", Toast.LENGTH_LONG).show();
                AppSession.getInstance().setFacebookPosted(false);
            }
        }
    }
}
