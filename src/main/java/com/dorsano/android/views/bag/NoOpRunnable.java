package com.dorsano.android.views.bag;

/**
 * Provides a Runnable whose run method returns at once with no effect.
 */
final class NoOpRunnable implements Runnable {
    // Empty runnable.
    @Override
    public final void run() {
    }
}
