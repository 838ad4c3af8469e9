/*
 * Turns horizontal flings on the product image flipper into image changes. Each change moves the
 * view's imageIndex by one and refreshes its dots. Flings that are mostly vertical, or too short
 * or slow, are ignored.
 */
package com.dorsano.android.views.bag;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.dorsano.android.R;

final class ImageFlingListener extends GestureDetector.SimpleOnGestureListener {

    private ItemDetailsView itemView;

    ImageFlingListener(ItemDetailsView view) {

        itemView = view;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float f, float f1) {

        // Any fling that moves more than 70 pixels vertically is not treated as a swipe.
        if (Math.abs(motionEvent.getY() - motionEvent1.getY()) > 70.0F)
            return false;

        ViewFlipper viewFlipper = (ViewFlipper) itemView.findViewById(R.id.prodImageFlipper);
        // A leftward swipe needs more than 30 pixels of travel and an x velocity above 100. It
        // raises the index only while a later image exists: with three images, index 1 becomes 2,
        // but index 2 stays.
        if ((motionEvent.getX() - motionEvent1.getX() > 30F) && Math.abs(f) > 100.0F) {

            if (1 < itemView.imageCount && itemView.imageIndex <= itemView.imageCount - 2) {

                itemView.imageIndex++;
                viewFlipper.showPrevious();
                itemView.updateImageDots();

            }
            // The fling counts as handled even at the last image, where nothing moves.
            return true;

        } else if ((motionEvent1.getX() - motionEvent.getX() > 30F) && Math.abs(f) > 100.0F) {

            if (1 < itemView.imageCount && itemView.imageIndex != 0) {

                itemView.imageIndex--;
                viewFlipper.showNext();
                itemView.updateImageDots();

            }
            return true;
        }
        else {
            return false;
        }
    }
}
