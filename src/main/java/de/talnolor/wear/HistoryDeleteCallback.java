/*
 * Forwards the outcome of deleting one history data item by its exact path to the caller's
 * callback. Each method does nothing when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A callback Method to remove a history element from the smartwatch
 */

class HistoryDeleteCallback implements ResultCallback2 {

    final WearSyncManager manager;
    final ResultCallback2 callback;

    HistoryDeleteCallback(WearSyncManager manager, ResultCallback2 callback) {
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
