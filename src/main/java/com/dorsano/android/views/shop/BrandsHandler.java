/*
 * Runs on the main thread when brand loading finishes. It hides the loading indicator, wires the
 * buttons and shows the body. It then either alerts with the stored error, alerts that there are
 * no products, or fills the grid from the AppSession brand list. In the success path it also
 * creates the gesture detector and waits for the side index layout. setErrorMessage must be called
 * before the message is sent for the error branch to be taken.
 */
package com.dorsano.android.views.shop;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dorsano.android.R;

import unnamed.AppSession;

public final class BrandsHandler extends Handler {

    /**
     * Never cleared here, so once it is set, every later message shows the error alert.
     */
    private String errorMessage;

    final BrandsView brandsView;

    public BrandsHandler(final BrandsView brandsView) {

        this.brandsView = brandsView;
    }

    @Override
    public final void handleMessage(Message message) {

        this.brandsView.loadingDialog.setVisibility(View.INVISIBLE);

        this.brandsView.deptButton.setOnClickListener(this.brandsView);
        this.brandsView.brandButton.setOnClickListener(this.brandsView);
        this.brandsView.searchButton.setOnClickListener(this.brandsView);

        this.brandsView.bodyLayout.setVisibility(LinearLayout.VISIBLE);

        if (this.errorMessage != null) {
            this.brandsView.showAlert("Unable to reach shop.example.", errorMessage);
        } else {

            // A null brand list and an empty one both lead to the same "No products available"
            // alert.
            if (AppSession.getInstance().getBrands() == null || AppSession.getInstance().getBrands().isEmpty()) {

                this.brandsView.showAlert("Sorry", "No products available");
            } else {

                this.brandsView.noDataText.setVisibility(View.INVISIBLE);
                // brandItems is assigned before setAdapter because BrandsAdapter.getCount reads it
                // right away.
                this.brandsView.brandItems = AppSession.getInstance().getBrands();
                this.brandsView.brandGrid = (GridView)this.brandsView.findViewById(R.id.GridView01);
                this.brandsView.brandGrid.setAdapter(new BrandsAdapter(this.brandsView));
                // The detector is created here, before the side index exists, so touch handling
                // has it ready.
                this.brandsView.gestureDetector =
                    new GestureDetector(this.brandsView, new BrandsGestureListener(this.brandsView));
                ViewTreeObserver treeObserver = this.brandsView.sideIndexLayout.getViewTreeObserver();
                // The side index can only be built once its height is known, so the work is
                // deferred to a global layout listener that receives this handler.
                treeObserver.addOnGlobalLayoutListener(new BrandsIndexLayoutListener(this));
            }
        }

    }

    public final void setErrorMessage(final String errorMessage) {

        this.errorMessage = errorMessage;
    }
}
