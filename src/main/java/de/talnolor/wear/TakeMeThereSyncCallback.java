/*
 * Forwards the outcome of putting one take-me-there data item to the caller's callback, unchanged.
 * Each method skips forwarding when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A callback to forward the result of syncing a TakeMeThere item to a given callback
 */
class TakeMeThereSyncCallback implements ResultCallback2 {

    final WearSyncManager manager;
    final ResultCallback2 callback;

    TakeMeThereSyncCallback(WearSyncManager manager, ResultCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onResult(Result result) {
        // syncAllTakeMeThere shares one callback across items, so this may fire once per item; the
        // home-location item reports through the home-location callbacks instead.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

}
