/*
 * Ignores which view was clicked and passes the list screen to BarcodeScanner.initiateScan; that
 * screen's onActivityResult later parses the scan.
 */
package com.dorsano.android.views.shop;

import android.view.View;

import unnamed.BarcodeScanner;

/**
 * Starts the barcode scanner, hosted by the product list screen.
 */
final class ScanClickListener implements View.OnClickListener {
    private ProductListView listView;

    ScanClickListener(ProductListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        BarcodeScanner.initiateScan(this.listView);
    }
}
