/*
 * Home screen for the look section. It shows two images, and tapping either one opens
 * YourStylePagerView with a "menOrWomen" extra of "men" or "women". The activity closes itself on
 * creation or resume whenever the session reports that the app is exiting, and it ignores the back
 * key.
 */
package com.dorsano.android.views.yourLook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import unnamed.AppSession;

public class YourLookHomeView extends BaseView implements View.OnClickListener {

    private ImageView menImage;
    private ImageView womenImage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // finish() only schedules the close, so the rest of onCreate still runs and the layout is
        // still set.
        if (AppSession.getInstance().isExiting()) {
            finish();
        }

        // The title bar has to be removed before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.your_look_home);
        sourceName = "yourstyle";

        menImage = (ImageView)findViewById(R.id.your_look_home_men_image);
        menImage.setOnClickListener(this);

        womenImage = (ImageView)findViewById(R.id.your_look_home_women_image);
        womenImage.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view.equals(menImage)) {
            Intent intent = new Intent(this, YourStylePagerView.class);
            intent.putExtra("menOrWomen", "men");
            startActivity(intent);
        } else if (view.equals(womenImage)) {
            Intent intent = new Intent(this, YourStylePagerView.class);
            intent.putExtra("menOrWomen", "women");
            startActivity(intent);
        }
    }

    /**
     * Left empty so that back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        System.out.println("@@@@@quitting yourlook@@@@ " );
        if (AppSession.getInstance().isExiting()) {
            System.out.println("@@@@@quitting yourlook@@@@ true " );
            finish();
        }
        super.onResume();
    }
}
