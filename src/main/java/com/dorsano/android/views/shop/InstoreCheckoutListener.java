/*
 * Starts the in-store checkout screen for a chosen SKU. It marks the session as in-store, passes
 * the SKU id, the style id and a mapped "from" value, then dismisses the buy dialog.
 */
package com.dorsano.android.views.shop;

import android.content.Intent;
import android.view.View;

import com.dorsano.android.views.bag.InstoreView;

import unnamed.AppSession;

final class InstoreCheckoutListener implements View.OnClickListener {
    private String skuId;
    private ProductDetailsView detailsView;

    InstoreCheckoutListener(ProductDetailsView detailsView, String skuId) {
        this.detailsView = detailsView;
        this.skuId = skuId;
    }

    @Override
    public final void onClick(View view) {
        AppSession.getInstance().setInStore(true);
        Intent intent;
        (intent = new Intent(this.detailsView, InstoreView.class)).putExtra("skuId", this.skuId);
        // The "from" value is mapped: yourLook and yourstyle both become yourLook, scan becomes
        // shop, and any other value passes through. A null source adds no "from" extra at all.
        if (this.detailsView.fromSource != null) {
            if (!this.detailsView.fromSource.equals("yourLook") && !this.detailsView.fromSource.equals("yourstyle")) {
                if (this.detailsView.fromSource.equals("scan")) {
                    intent.putExtra("from", "shop");
                } else {
                    intent.putExtra("from", this.detailsView.fromSource);
                }
            } else {
                intent.putExtra("from", "yourLook");
            }
        }

        // The style id must be a decimal number, because it is parsed into the int extra here.
        intent.putExtra("styleId", Integer.parseInt(this.detailsView.styleId));
        this.detailsView.startActivity(intent);
        this.detailsView.buyDialog.dismiss();
    }
}
