/*
 * Shows the wish list privacy explanation screen. The product image and the make-public button get
 * listeners that receive this activity, and the find-wish-list button gets a no-op listener.
 * onResume closes the screen when the app session is exiting, and still calls super.onResume
 * because finish does not return early.
 */
package com.dorsano.android.views.wishList;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.dorsano.android.R;
import com.dorsano.android.views.common.BaseView;

import unnamed.AppSession;

public class WishListPrivacyPolicy extends BaseView {

    private Button findWishButton;
    private ImageView productImage;
    private Button wishListPublicButton;

    public WishListPrivacyPolicy() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wishlistprivacypolicy);
        sourceName = "wishlist";
        findWishButton = (Button) findViewById(R.id.findwishlist_btn);
        wishListPublicButton = (Button) findViewById(R.id.wishlistpublic_btn);
        productImage = (ImageView) findViewById(R.id.product_img);
        productImage.setOnClickListener(new WishListPrivacyPolicyProductsListener(this));
        wishListPublicButton.setOnClickListener(new WishListPrivacyPolicySettingsListener(this));
        // The find button stays clickable but does nothing.
        findWishButton.setOnClickListener(new NoOpClickListener());

    }

    @Override
    public void onResume() {

        if (AppSession.getInstance().isExiting()) {
            finish();
        }
        super.onResume();

    }

}
