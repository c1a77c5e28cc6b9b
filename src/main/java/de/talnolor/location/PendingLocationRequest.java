/*
 * Sits between a location request and its caller: the result is handed to the caller on a fresh
 * thread, so the caller's code runs off the thread the provider answers on. Cancelling only blocks
 * results that have not yet arrived.
 */
package de.talnolor.location;

import android.support.annotation.Nullable;

import de.talnolor.data.request.CancelableRequest;

/**
 * Hands the position on, on a new thread, unless it was cancelled before.
 */
class PendingLocationRequest implements CancelableRequest, LocationCallback2 {

    final LocationCallback2 callback;
    /**
     * Volatile because cancel comes from a different thread than the result.
     */
    private volatile boolean canceled;

    PendingLocationRequest(LocationCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(@Nullable final LocationFix2 fix) {
        if (!canceled) {
            // A result that arrives before cancel starts its thread, and that thread still calls
            // back even if cancel follows.
            new Thread(() -> callback.onResult(fix)).start();
        }
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
