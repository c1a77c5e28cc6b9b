/*
 * Forwards the outcome of the prefix delete under /talnolor/history to the caller's callback. Each
 * method skips forwarding when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A callback Method to delete all history elements from the smartwatch
 */

class DeleteAllHistoryCallback implements ResultCallback2 {

    final WearSyncManager manager;
    /**
     * Null when called from WearSyncManager.syncAll, which passes null to deleteAllHistory, so
     * every null check here matters.
     */
    final ResultCallback2 callback;

    DeleteAllHistoryCallback(WearSyncManager manager, ResultCallback2 callback) {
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
