/*
 * Forwards the outcome of the prefix delete under /talnolor/takemethere to the caller's callback.
 * Each method skips forwarding when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A callback Method to delete every takemethere item on a watch
 */
class DeleteAllTakeMeThereCallback implements ResultCallback2 {

    final WearSyncManager manager;
    /**
     * Null when WearSyncManager.syncAll calls deleteAllTakeMeThere, which is why each method
     * checks before forwarding.
     */
    final ResultCallback2 callback;

    DeleteAllTakeMeThereCallback(WearSyncManager manager, ResultCallback2 callback) {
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
