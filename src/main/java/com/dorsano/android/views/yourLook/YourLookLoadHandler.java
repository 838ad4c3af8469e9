/*
 * Runs when LookDataLoader finishes. On success it takes the men's or women's looks from the
 * session into the pager's images, sets the gallery adapter, and adds one dot per look to
 * ballLayout. The dots get the ids 0, 1, 2 and so on, which updateDots in YourLookPagerView looks
 * up with findViewById.
 */
package com.dorsano.android.views.yourLook;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.dorsano.android.R;

import unnamed.AppSession;
import unnamed.MessageHandler;

/**
 * Fills YourLookPagerView from the session's look data, or shows its no-data message when the
 * loader failed. The message contents are not read.
 */
public final class YourLookLoadHandler extends MessageHandler {
    private YourLookPagerView pager;
    private String errorMessage;

    public YourLookLoadHandler(final YourLookPagerView theView) {
        this.pager = theView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        pager.loadingDialog.setVisibility(View.INVISIBLE);
        // errorMessage is set only through onMessage. Once it is set, the page stays hidden
        // because pageLayout is left invisible.
        if (errorMessage != null) {
            pager.noDataMessage.setVisibility(View.VISIBLE);
            return;
        }
        // Any value other than "men", including null, selects women's looks.
        if ("men".equals(pager.menOrWomen)) {
            pager.images = AppSession.getInstance().getLookData().getMenLooks();
        } else {
            pager.images = AppSession.getInstance().getLookData().getWomenLooks();
        }

        pager.pageLayout.setVisibility(View.VISIBLE);
        pager.noDataMessage.setVisibility(View.GONE);

        // images must be set before the adapter is made, because its getCount reads that list.
        pager.adapter = new YourLookImageAdapter(pager);
        pager.gallery.setAdapter(pager.adapter);

        ImageView ball;
        for (int i = 0; i < pager.images.size(); i++) {
            ball = new ImageView(pager);
            ball.setId(i);
            ball.setImageDrawable(pager.getResources().getDrawable(R.drawable.your_look_dot_off));
            ball.setPadding(2, 0, 2, 0);

            pager.ballLayout.addView(ball);
        }
    }

    @Override
    public final void onMessage(final String errorMsg) {
        this.errorMessage = errorMsg;
    }
}
