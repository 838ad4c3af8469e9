/*
 * Paged screen for one set of looks, built on HorizontalPager. onCreate shows the loading panel
 * and starts LookDataLoader on a new thread with a YourStyleResultHandler. That handler later
 * fills items, adds one page per look, calls addDots and lights the first dot. Page switches call
 * highlightDot, which records currentPage, and YourStyleGestureListener reads currentPage on a
 * tap. Touches reach the shared gestureDetector through onTouchEvent and touchListener.
 */
package com.dorsano.android.views.yourLook;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsano.android.R;
import com.dorsano.android.common.DorsanoAndroid;
import com.dorsano.android.views.common.BaseView;
import com.dorsano.android.widgets.horizontalpager.HorizontalPager;
import com.dorsano.android.widgets.horizontalpager.OnScreenSwitchListener;

import java.util.List;

import unnamed.AppSession;
import unnamed.ImageLoader;
import unnamed.LogLevel;
import unnamed.LookDataLoader;

public class YourStylePagerView extends BaseView implements AdapterView.OnItemSelectedListener
{
    HorizontalPager pager;

    LinearLayout loadingDialog;

    FrameLayout pageLayout;

    LinearLayout noDataMessage;

    String menOrWomen;

    /**
     * Looks for the chosen set, null until the result handler sets it; each element is cast to
     * LookItem.
     */
    List items;
    private YourStyleResultHandler messageHandler;
    /**
     * Index of the page whose dot is lit. It starts at 0 and is set only in highlightDot.
     */
    int currentPage;
    private LinearLayout dotLayout;
    GestureDetector gestureDetector;
    View.OnTouchListener touchListener;

    /**
     * Built together with the activity, so it already exists when the result handler attaches it
     * to the pager.
     */
    final OnScreenSwitchListener screenSwitchListener = new YourStyleScreenListener (this);

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_style_pager);
        sourceName = "yourstyle";
        menOrWomen = getIntent().getExtras().getString("menOrWomen");

        noDataMessage = (LinearLayout)findViewById(R.id.your_look_pager_no_data_message);

        new ImageLoader(this);

        loadingDialog = (LinearLayout)findViewById(R.id.your_look_pager_loading_dialog);

        pageLayout = (FrameLayout)findViewById(R.id.your_look_pager_page_layout);
        pager = (HorizontalPager)findViewById(R.id.your_look_pager_gallery);

        dotLayout = (LinearLayout)findViewById(R.id.your_look_pager_ball_layout);

        // One detector serves both the activity's own touches and, through touchListener, the
        // touches on each page.
        gestureDetector = new GestureDetector(new YourStyleGestureListener(this));

        // Must be set before the handler runs, because the handler attaches it to every page and
        // to the pager.
        touchListener = new YourStyleTouchListener(this);
        loadingDialog.setVisibility(View.VISIBLE);
        pageLayout.setVisibility(View.INVISIBLE);
        messageHandler = new YourStyleResultHandler(this);

        LookDataLoader loader = new LookDataLoader(messageHandler);
        new Thread(loader).start();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        LogLevel logLevel = LogLevel.DEBUG;
        logLevel.ordinal();
        return gestureDetector.onTouchEvent(event);
    }

    final void addDots ()
    {
        ImageView ball;
        for (int i = 0; i < items.size(); i++) {
            ball = new ImageView(this);
            // Dot ids are offset by 5000, so the third look's dot is 5002 and does not share an id
            // with pages, which the handler numbers 0..n-1.
            ball.setId(i + 5000);
            ball.setImageDrawable(this.getResources().getDrawable(R.drawable.your_look_dot_off));
            ball.setPadding(2, 0, 2, 0);
            dotLayout.addView(ball);
        }

    }

    @Override
    public void onItemSelected(final AdapterView adpview, final View view, final int pos, final long id)
    {
        // Neighbour ids pos + 1000 ± 1 follow the gallery scheme; pos 2 looks up 1001 and 1003,
        // and a null result skips the resize.
        LinearLayout layout = (LinearLayout)adpview.findViewById(pos + 1000 - 1);
        if (layout != null) {
            resizeLayout(layout);
        }
        layout = (LinearLayout)adpview.findViewById(pos + 1000 + 1);
        if (layout != null) {
            resizeLayout(layout);
        }
        view.setLayoutParams(new Gallery.LayoutParams(256, 350));
        if (((DorsanoAndroid)getApplication()).isLargeScreen()) {
            view.setLayoutParams(new Gallery.LayoutParams(445, 600));
        } else {
            view.setLayoutParams(new Gallery.LayoutParams(256, 345));
        }

        highlightDot(pos);
    }

    @Override
    public void onNothingSelected(final AdapterView adpview)
    {

    }

    void highlightDot(final int pos)
    {
        // Recorded first so that a tap opens the look on this page.
        currentPage = pos;
        ImageView ball;
        for (int i = 0; i < items.size(); i++) {
            // Uses the same 5000 offset as addDots, so addDots must already have run and items
            // must be set.
            ball = (ImageView)findViewById(i + 5000);

            if (i != pos) {
                ball.setImageDrawable(this.getResources().getDrawable(R.drawable.your_look_dot_off));
            } else {
                ball.setImageDrawable(this.getResources().getDrawable(R.drawable.your_look_dot_on));
            }
        }
    }

    private void resizeLayout(final LinearLayout layout)
    {
        layout.setLayoutParams(new Gallery.LayoutParams(256, 256));
        if (((DorsanoAndroid)getApplication()).isLargeScreen()) {
            layout.setLayoutParams(new Gallery.LayoutParams(371, 500));
        } else {
            layout.setLayoutParams(new Gallery.LayoutParams(204, 275));
        }
    }

    @Override
    protected void onResume()
    {
        // super.onResume still runs after finish(), as the framework requires.
        if (AppSession.getInstance().isExiting()) {
            finish();
        }
        super.onResume();
    }

}
