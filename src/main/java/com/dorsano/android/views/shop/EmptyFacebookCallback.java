package com.dorsano.android.views.shop;

import net.dorsano.android.utils.facebook.FacebookCallback;

/**
 * Completion is ignored, for use where no follow-up action is wanted.
 */
public final class EmptyFacebookCallback implements FacebookCallback {

    @Override
    public final void onComplete() {

    }
}
