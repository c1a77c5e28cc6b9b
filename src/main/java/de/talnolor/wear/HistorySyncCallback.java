/*
 * Forwards the outcome of putting one history data item to the caller's callback, unchanged. Each
 * method skips forwarding when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A callback Method to synchronize a history element with the smartwatch
 */
class HistorySyncCallback implements ResultCallback2 {

    final WearSyncManager manager;
    final ResultCallback2 callback;

    HistorySyncCallback(WearSyncManager manager, ResultCallback2 callback) {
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
        // syncHistory hands the same callback to every active item, so with three active items
        // this can fire three times.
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
