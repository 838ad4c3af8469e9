/*
 * A FacebookLoginListener whose onComplete does nothing, for login calls that need a listener but
 * no follow-up.
 */
package com.dorsano.android.views.shop;

import net.dorsano.android.utils.facebook.FacebookLoginListener;

/**
 * Completion is ignored, for use where no follow-up action is wanted.
 */
public final class EmptyFacebookLoginListener implements FacebookLoginListener {

    @Override
    public final void onComplete() {

    }
}
