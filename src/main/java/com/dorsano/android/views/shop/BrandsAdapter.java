/*
 * Feeds the brands grid from the BrandsView's brandItems list. Each cell shows the brand logo when
 * its URL contains "http", and otherwise the brand name. Every cell gets an id of 2000 plus its
 * position and uses the BrandsView as its click listener, so the activity can identify the tapped
 * brand without getItem.
 */
package com.dorsano.android.views.shop;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsano.android.R;

import unnamed.CaptureView;
import unnamed.Brand;

public final class BrandsAdapter extends BaseAdapter {

    private BrandsView brandsView;

    public BrandsAdapter(final BrandsView brandsView) {

        this.brandsView = brandsView;
    }

    @Override
    public final int getCount() {

        // brandItems has to be assigned before the adapter is attached. BrandsHandler does this
        // just before calling setAdapter.
        return brandsView.brandItems.size();
    }

    @Override
    public final Object getItem(int i) {

        // Items are not exposed through the adapter. Clicks are resolved from the cell's view id
        // instead.
        return null;
    }

    @Override
    public final long getItemId(int i) {

        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on every call, and convertView is never reused.
        View view = brandsView.getLayoutInflater().inflate(R.layout.icon, null);
        TextView textView = (TextView)view.findViewById(R.id.icon_text);
        ImageView imageView = (ImageView)view.findViewById(R.id.icon_image);
        // Logo URLs containing "http" are shown as an image. Anything else shows the brand's name
        // text and hides the image.
        if (brandsView.brandItems != null && brandsView.brandItems.get(position).getLogoUrl().contains("http")) {
            String defaultImageUrl = brandsView.brandItems.get(position).getLogoUrl();
            // Every "thumbnail" in the URL becomes "large". For example, ".../thumbnail/a.jpg"
            // becomes ".../large/a.jpg".
            defaultImageUrl = defaultImageUrl.replace("thumbnail", "large");
            CaptureView captureView = new CaptureView(imageView);
            // The image view is looked up by its own id, and the image is then loaded into it.
            CaptureView element = captureView.selectView(imageView.getId());
            element.loadImageWithOptions(defaultImageUrl, true, 0, 0, -1);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);

        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(brandsView.brandItems.get(position).getName());
            imageView.setVisibility(View.GONE);
        }
        // Item views carry ids offset by 2000 so the click handler can find the position
        view.setId(2000 + position);
        view.setOnClickListener(brandsView);
        return view;
    }

}
