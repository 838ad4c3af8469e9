/*
 * Gallery adapter that builds one cell per look in the pager's images list. Each cell loads that
 * look's image through the pager's shared image loader and is wrapped in a sized LinearLayout.
 * Every cell gets the id pos + 1000, so YourLookPagerView.onItemSelected can find the neighbours
 * of the selected cell and shrink them.
 */
package com.dorsano.android.views.yourLook;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsano.android.R;
import com.dorsano.android.common.AppConfig;
import com.dorsano.android.common.DorsanoAndroid;

import unnamed.LogLevel;
import unnamed.LookItem;

/**
 * This class contains the main functions for the Image Adapter class
 * 
 */
public final class YourLookImageAdapter extends BaseAdapter {
    /**
     * The parent view for the ImageAdapter class
     */
    private YourLookPagerView pager;

    /**
     * Constructor function to set the parent view
     * 
     * @param theView the view to set
     */
    public YourLookImageAdapter(final YourLookPagerView theView) {
        this.pager = theView;
    }

    @Override
    public final int getCount() {
        return pager.images.size();
    }

    @Override
    public final Object getItem(final int pos) {
        // Returns the position rather than the look; callers read looks from pager.images
        // directly.
        return pos;
    }

    @Override
    public final long getItemId(final int pos) {
        return pos;
    }

    @Override
    public final View getView(final int pos, final View convertView, final ViewGroup parent) {
        // convertView is not used, so every call inflates a fresh item.
        View item = pager.getLayoutInflater().inflate(R.layout.your_look_item, null);

        ImageView imageView = (ImageView)item.findViewById(R.id.itemImage);

        String image = ((LookItem)pager.images.get(pos)).getImageUrl();
        if (AppConfig.environment.equalsIgnoreCase("TEST")) {
            image = image.replaceAll("http://i", "http://i.dev");
        }
        String logMsg = "image url " + image;
        LogLevel logLevel = LogLevel.DEBUG;
        logLevel.ordinal();
        if (((DorsanoAndroid)pager.getApplication()).isLargeScreen()) {
            pager.imageLoader.setTargetSize(256);
        } else {
            pager.imageLoader.setTargetSize(128);
        }
        imageView.setTag(image);
        // This call overrides the screen-size target set just above, so 512 is the last target
        // size set before load.
        pager.imageLoader.setTargetSize(512);
        pager.imageLoader.load(image, imageView);

        LinearLayout layout = new LinearLayout(pager);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(item);

        if (((DorsanoAndroid)pager.getApplication()).isLargeScreen()) {
            // These sizes match resizeLayout in YourLookPagerView, which puts neighbours back to
            // this unselected size.
            layout.setLayoutParams(new Gallery.LayoutParams(371, 500));
        } else {
            layout.setLayoutParams(new Gallery.LayoutParams(204, 275));
        }
        layout.setId(pos + 1000);
        return layout;
    }
}
