/*
 * Shows the wish list landing screen, with sign-in and create-account buttons and three policy
 * links, for a shopper who is not signed in. onCreate wires the views and marks "wishlist" as the
 * current section. onResume closes the screen when the app is exiting, and replaces it with the
 * signed-in account's own wish list when an account is signed in. The search key opens the search
 * screen tagged with this screen's source name, and back presses are not acted on.
 */
package com.dorsano.android.views.wishList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorsano.android.R;
import com.dorsano.android.utils.accounts.AccountSession;
import com.dorsano.android.views.common.BaseView;
import com.dorsano.android.views.shop.SearchView;

import unnamed.AppSession;
import unnamed.ServiceUrls;

public class WishListHome extends BaseView {
    private Button createAccountButton;
    private Button signInButton;
    private TextView returnPolicyView;
    private TextView privacyPolicyView;
    private TextView termsConditionsView;

    public WishListHome() {
    }

    /**
     * Sign-in and create-account are always switched together, and onResume turns both back on
     * each time the screen returns.
     */
    public final void setButtonsEnabled(boolean isEnabled) {
        signInButton.setEnabled(isEnabled);
        createAccountButton.setEnabled(isEnabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the no-title feature to be requested before setContentView, or it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wishlisthome);
        sourceName = "wishlist";
        AppSession.getInstance().setCurrentSection("wishlist");
        returnPolicyView = (TextView) findViewById(R.id.Store_view_return_policy);
        // The activity itself receives clicks on the three policy links and handles them in
        // onClick.
        returnPolicyView.setOnClickListener(WishListHome.this);
        privacyPolicyView = (TextView) findViewById(R.id.Store_view_privacy_policy);
        termsConditionsView = (TextView) findViewById(R.id.Store_view_terms_conditions);
        privacyPolicyView.setOnClickListener(WishListHome.this);
        termsConditionsView.setOnClickListener(WishListHome.this);
        signInButton = (Button) findViewById(R.id.signin_btn);
        createAccountButton = (Button) findViewById(R.id.createaccount_btn);
        signInButton.setOnClickListener(new WishListHomeLoginListener(this));
        createAccountButton.setOnClickListener(new WishListHomeCreateAccountListener(this));

    }

    @Override
    public void onResume() {

        // finish() only schedules closing, so the rest of onResume, including super.onResume,
        // still runs.
        if (AppSession.getInstance().isExiting()) {
            finish();

        }

        super.onResume();
        setButtonsEnabled(true);
        // Logged-out shoppers stay on this screen; the empty statement is the whole branch.
        if (AccountSession.getInstance().isLoggedOut()) {
            ;
        } else {
            // Signed-in users go straight to their own wish list
            finish();
            // The list screen starts with NEW_TASK, CLEAR_TOP and EXCLUDE_FROM_RECENTS, and this
            // screen has already called finish, so it does not stay underneath.
            Intent launchApp = new Intent(WishListHome.this, GetOwnerWishListView.class);
            launchApp.putExtra("source", "WishListHome");
            launchApp.putExtra("avtivityName", "WishListHome");
            launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(launchApp);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            Intent intent = new Intent(WishListHome.this, SearchView.class);
            intent.putExtra("from", sourceName);
            startActivity(intent);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is reported as unhandled and is not passed on to super.onKeyDown.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
	public void onClick(View v) {
        // Each link opens its URL through ACTION_VIEW with its own request code. A click on any
        // other view does nothing.
        if (v.equals(returnPolicyView)) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.RETURN_POLICY_URL)), 15);
        } else if (v.equals(privacyPolicyView)) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.PRIVACY_POLICY_URL)), 10);
        } else if (v.equals(termsConditionsView)) {
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceUrls.TERMS_OF_USE_URL)), 17);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored on this screen.
    }
}
