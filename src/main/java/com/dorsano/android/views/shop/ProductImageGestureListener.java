/*
 * Turns horizontal flings on the product image into image paging. A leftward fling raises the
 * details view's current index, and a rightward one lowers it. Each step also updates the main
 * image URL, turns the flipper and redraws the dots.
 */
package com.dorsano.android.views.shop;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.dorsano.android.R;

final class ProductImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    private ProductDetailsView detailsView;

    ProductImageGestureListener(ProductDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // A fling that drifts more than 70 pixels vertically is not treated as horizontal and is
        // left unhandled.
        if (Math.abs(start.getY() - end.getY()) > 70.0F) {
            return false;
        } else {
            boolean handled = false;
            ViewFlipper flipper = (ViewFlipper) this.detailsView.findViewById(R.id.prodImageFlipper);
            float deltaX = start.getX() - end.getX();
            // A swipe counts when it travels over 30 pixels and its horizontal speed exceeds 100
            // pixels per second.
            if (deltaX > 30.0F && Math.abs(velocityX) > 100.0F) {
                handled = true;
                // Steps forward only while another image follows. With 4 images, indexes 0 to 2
                // may advance and index 3 stays put, though the fling still counts as handled.
                if (1 < this.detailsView.imageCount && this.detailsView.currentImageIndex <= this.detailsView.imageCount - 2) {
                    ++this.detailsView.currentImageIndex;
                    this.detailsView.mainImageUrl = this.detailsView.imageUrls.get(this.detailsView.currentImageIndex);
                    // The index rises while the flipper moves to its previous child, so the two
                    // move in opposite directions.
                    flipper.showPrevious();
                    this.detailsView.updateImageDots();
                }
            } else if (end.getX() - start.getX() > 30.0F && Math.abs(velocityX) > 100.0F) {
                handled = true;
                // Steps back unless the first image is already showing.
                if (1 < this.detailsView.imageCount && this.detailsView.currentImageIndex != 0) {
                    --this.detailsView.currentImageIndex;
                    this.detailsView.mainImageUrl = this.detailsView.imageUrls.get(this.detailsView.currentImageIndex);
                    flipper.showNext();
                    this.detailsView.updateImageDots();
                }
            }

            return handled;
        }
    }
}
