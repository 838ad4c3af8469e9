package com.dorsano.android.views.bag;

/**
 * Does nothing. It serves where a Runnable is required but no work is needed.
 */
final class EmptyRunnableAlt implements Runnable
{
    @Override
    public final void run()
    {
    }
}
