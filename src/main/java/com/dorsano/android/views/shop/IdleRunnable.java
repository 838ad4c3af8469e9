package com.dorsano.android.views.shop;

/**
 * Does nothing when run. For callers that need a Runnable but want no action.
 */
final class IdleRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
