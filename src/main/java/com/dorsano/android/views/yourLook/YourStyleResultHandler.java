/*
 * Runs after LookDataLoader finishes for YourStylePagerView. On success it takes the men's or
 * women's looks from the session into items and inflates one page per look, loading its image
 * through CaptureView. It adds each page to the HorizontalPager with the shared touch listener,
 * then attaches the screen switch listener, builds the dots and lights the first one. On error it
 * shows the no-data panel and an alert with the error text.
 */
package com.dorsano.android.views.yourLook;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorsano.android.R;
import com.dorsano.android.common.DorsanoAndroid;

import unnamed.AppSession;
import unnamed.CaptureView;
import unnamed.LogLevel;
import unnamed.LookItem;
import unnamed.MessageHandler;

/**
 * Handles the loader's result on the UI thread. A prior onMessage call with a text selects the error
 * branch.
 */
public final class YourStyleResultHandler extends MessageHandler {

    private YourStylePagerView view;
    private String errorMessage;

    public YourStyleResultHandler(final YourStylePagerView theView) {
        this.view = theView;
    }

    @Override
    public final void handleMessage(final Message msg) {

        // The loading panel is hidden for both outcomes.
        view.loadingDialog.setVisibility(View.INVISIBLE);
        if (errorMessage == null) {

            // Any value other than "men", including null, gives women's looks.
            if ("men".equals(view.menOrWomen)) {
                view.items = AppSession.getInstance().getLookData().getMenLooks();
            } else {
                view.items = AppSession.getInstance().getLookData().getWomenLooks();
            }

            view.pageLayout.setVisibility(View.VISIBLE);
            view.noDataMessage.setVisibility(View.GONE);

            for (int index = 0; index < view.items.size(); index++) {
                FrameLayout item = (FrameLayout)view.getLayoutInflater().inflate(R.layout.your_style_item, null);
                ImageView imageView = (ImageView)item.findViewById(R.id.your_look_image);
                String imageUrl = ((LookItem)view.items.get(index)).getImageUrl();
                // Pages take the ids 0..n-1 in list order, so a page's id equals its index in
                // items.
                item.setId(index);

                // Large screens load the full image URL; other screens load the look's
                // low-resolution URL.
                if (((DorsanoAndroid)view.getApplication()).isLargeScreen()) {

                    String logMsg =  "@@@@@@@@@@ yourLookImage@@@@@@@@@ " + imageUrl;
                    LogLevel logLevel = LogLevel.DEBUG;
                    logLevel.ordinal();
                    // Each page gets its own CaptureView, bound to that page's image view.
                    CaptureView imageCapturer = (CaptureView)new CaptureView(imageView).selectView(imageView.getId());
                    imageCapturer.loadImageWithOptions(imageUrl, false, 0, 0, -1);

                } else {
                    String lowResImageUrl = ((LookItem)view.items.get(index)).getLowResImageUrl();

                    String logMsg = "@@@@@@@@@@ yourLookImage low resolution@@@@@@@@@ " + lowResImageUrl;
                    LogLevel logLevel = LogLevel.DEBUG;
                    logLevel.ordinal();
                    CaptureView imageCapturer = (CaptureView)new CaptureView(imageView).selectView(imageView.getId());
                    imageCapturer.loadImageWithOptions(lowResImageUrl, false, 0, 0, -1);
                }
                // Every page passes its touches to the gesture detector, so tapping a page can
                // open its look.
                item.setOnTouchListener(view.touchListener);
                view.pager.addView(item);
            }
            view.pager.setOnScreenSwitchListener(view.screenSwitchListener);
            view.pager.setOnTouchListener(view.touchListener);

            // addDots must run before highlightDot, which finds dots by id. highlightDot(0) also
            // resets currentPage to 0, and with no looks there are no dots to light.
            view.addDots();
            view.highlightDot(0);

        } else {
            // The dialog cannot be cancelled, so it closes only through Ok. A screen already left
            // shows none.
            view.noDataMessage.setVisibility(View.VISIBLE);
            // The page stays hidden, so only the message and the dialog show.
            view.pageLayout.setVisibility(View.INVISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(view);
            builder.setMessage(errorMessage).setTitle("Sorry").setCancelable(false)
                .setPositiveButton("Ok", new DismissDialogListener());
            if (!view.isFinishing()) {
                builder.create().show();
            }
        }
    }

    @Override
    public final void onMessage(final String errorMsg) {
        this.errorMessage = errorMsg;
    }
}
