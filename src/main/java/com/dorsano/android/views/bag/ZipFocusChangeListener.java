/*
 * Shows the zip clear icon while the field has focus and holds text, and hides it when focus
 * leaves. Gaining focus on an empty field leaves the icon as it was.
 */
package com.dorsano.android.views.bag;

import android.view.View;

final class ZipFocusChangeListener implements View.OnFocusChangeListener
{
    private StoreView storeView;

    ZipFocusChangeListener(final StoreView storeView)
    {
        this.storeView = storeView;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus)
    {
        if (hasFocus)
        {
            final int length = storeView.zipEditText.getText().length();
            if (length != 0)
            {
                storeView.zipClearIcon.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            storeView.zipClearIcon.setVisibility(View.INVISIBLE);
        }
    }
}
