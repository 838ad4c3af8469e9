/*
 * Gallery screen for one set of looks. onCreate wires the views, shows the loading panel and
 * starts LookDataLoader on a new thread with a YourLookLoadHandler, which later fills images, the
 * adapter and the dots. Selecting a cell enlarges it, shrinks its two neighbours back using their
 * pos + 1000 ids from YourLookImageAdapter, and lights the matching dot. Taps on a cell go through
 * YourLookItemClickListener.
 */
package com.dorsano.android.views.yourLook;

import android.os.Bundle;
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

import java.util.List;

import unnamed.AppSession;
import unnamed.ImageLoader;
import unnamed.LookDataLoader;

public class YourLookPagerView extends BaseView implements AdapterView.OnItemSelectedListener
{

    Gallery gallery;
    LinearLayout loadingDialog;
    FrameLayout pageLayout;
    LinearLayout noDataMessage;
    YourLookImageAdapter adapter;
    String menOrWomen;
    LinearLayout ballLayout;
    /**
     * Raw list of looks, null until the load handler sets it; each element is cast to LookItem
     * where it is read.
     */
    List images;
    ImageLoader imageLoader;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_look_pager);
        sourceName = "yourstyle";
        // The load handler picks men's looks for "men" and women's looks for any other value.
        menOrWomen = getIntent().getExtras().getString("menOrWomen");

        noDataMessage = (LinearLayout)findViewById(R.id.your_look_pager_no_data_message);

        imageLoader = new ImageLoader(this);

        loadingDialog = (LinearLayout)findViewById(R.id.your_look_pager_loading_dialog);

        pageLayout = (FrameLayout)findViewById(R.id.your_look_pager_page_layout);
        gallery = (Gallery)findViewById(R.id.your_look_pager_gallery);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(new YourLookItemClickListener(this));

        ballLayout = (LinearLayout)findViewById(R.id.your_look_pager_ball_layout);

        // The page stays invisible until the handler shows it, so an empty gallery is never seen.
        loadingDialog.setVisibility(View.VISIBLE);
        pageLayout.setVisibility(View.INVISIBLE);
        // The loader runs off the main thread and tells the handler, made here, when the looks are in.
        new Thread(new LookDataLoader(new YourLookLoadHandler(this))).start();
    }

    @Override
    public void onItemSelected(final AdapterView adpview, final View view, final int pos, final long id)
    {
        // Neighbour cells carry the ids pos + 1000 ± 1 from the adapter. For example, selecting
        // position 3 resizes cells 1002 and 1004. A neighbour that does not exist, as at either
        // end, returns null and is skipped.
        LinearLayout layout = (LinearLayout)adpview.findViewById(pos + 1000 - 1);
        if (layout != null) {
            resizeLayout(layout);
        }
        layout = (LinearLayout)adpview.findViewById(pos + 1000 + 1);
        if (layout != null) {
            resizeLayout(layout);
        }
        // These params are replaced at once by the screen-size ones below, so only 445x600 or
        // 256x345 remains.
        view.setLayoutParams(new Gallery.LayoutParams(256, 350));
        if (((DorsanoAndroid)getApplication()).isLargeScreen()) {
            view.setLayoutParams(new Gallery.LayoutParams(445, 600));
        } else {
            view.setLayoutParams(new Gallery.LayoutParams(256, 345));
        }

        updateDots(pos);
    }

    @Override
    public void onNothingSelected(final AdapterView adpview)
    {

    }

    /**
     * Lights dot pos and turns all the others off, finding each dot by the id 0..size-1 the load
     * handler gave it. It needs images to be set first.
     */
    private void updateDots(final int pos)
    {
        ImageView ball;
        for (int i = 0; i < images.size(); i++) {
            ball = (ImageView)findViewById(i);

            if (i != pos) {
                ball.setImageDrawable(this.getResources().getDrawable(R.drawable.your_look_dot_off));
            } else {
                ball.setImageDrawable(this.getResources().getDrawable(R.drawable.your_look_dot_on));
            }
        }
    }

    private void resizeLayout(final LinearLayout layout)
    {
        // Overwritten at once; the size that remains matches the adapter's size for an unselected
        // cell.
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
