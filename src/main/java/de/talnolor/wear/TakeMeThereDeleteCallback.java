/*
 * Forwards the outcome of deleting one take-me-there data item by exact path to the caller's
 * callback, and does nothing when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A callback Method to delete a takemethere item on a watch
 */
class TakeMeThereDeleteCallback implements ResultCallback2 {

    final WearSyncManager manager;
    /**
     * May be null; items whose id matches the home-location id never reach this class, since
     * deleteTakeMeThere calls deleteHomeLocation instead.
     */
    final ResultCallback2 callback;

    TakeMeThereDeleteCallback(WearSyncManager manager, ResultCallback2 callback) {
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
