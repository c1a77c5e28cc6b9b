/*
 * Passes the outcome of clearing the dashboard connection data item on to the caller's callback.
 * onResult, onError and onCancel each forward unchanged and do nothing when callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * Callback Method to remove a connection from the smartwatch
 */
class ClearDashboardCallback implements ResultCallback2 {

    final WearSyncManager manager;
    final ResultCallback2 callback;

    ClearDashboardCallback(WearSyncManager manager, ResultCallback2 callback) {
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
