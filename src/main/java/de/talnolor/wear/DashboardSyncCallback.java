/*
 * Forwards the result, error or cancel from syncing the dashboard connection data item to the
 * caller's callback, unchanged. Each method does nothing when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A Callback method to sync the dashboardConnection with the smartwatch
 */
class DashboardSyncCallback implements ResultCallback2 {

    final WearSyncManager manager;
    final ResultCallback2 callback;

    DashboardSyncCallback(WearSyncManager manager, ResultCallback2 callback) {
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
