/*
 * Handles the search key on the store screen's zip field. It hides the keyboard and keeps the
 * typed zip. For exactly five characters, it saves the zip to the session and reopens StoreView
 * with the zip, sku, style and referrer. Any other length shows a message and leaves the screen as
 * it is.
 */
package com.dorsano.android.views.bag;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import unnamed.AppSession;
import unnamed.AppUtils;

final class ZipEditorActionListener implements TextView.OnEditorActionListener
{
    private StoreView storeView;

    ZipEditorActionListener(final StoreView view)
    {
        storeView = view;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId,
            final KeyEvent event)
    {
        // Only the search action is handled, and the method returns false in every case, so the
        // field's default handling also runs.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH))
        {
            AppUtils.hideKeyboard(storeView, textView);
            storeView.zipCode =
                    storeView.zipEditText.getText().toString();
            // Length is the only check: "1234a" passes, and "1234" gets the message.
            if (storeView.zipCode.length() == 5)
            {
                AppSession.getInstance().setZipCode(storeView.zipCode);
                final Intent intent =
                        new Intent(storeView, StoreView.class);
                intent.putExtra("zip",
                        storeView.zipEditText.getText().toString());
                intent.putExtra("key", "1");
                intent.putExtra("skuId", storeView.skuId);
                intent.putExtra("styleId", storeView.styleId);
                // A referrer of "yourLook" or "yourstyle" is sent as "yourLook", any other
                // non-null referrer sends sourceName, and a null one adds no from extra.
                if (storeView.referrer != null)
                {
                    if (storeView.referrer.equals("yourLook")
                        || storeView.referrer.equals("yourstyle"))
                    {
                        intent.putExtra("from", "yourLook");
                    }
                    else
                    {
                        intent.putExtra("from", storeView.sourceName);
                    }
                }
                // The current screen finishes before its replacement starts, with no transition
                // animation.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                storeView.finish();
                storeView.startActivity(intent);
            }
            else
            {
                AppUtils.showMessage(storeView, "Please enter 5-Digit Zip code");
            }
        }
        return false;
    }
}
