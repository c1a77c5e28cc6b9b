/*
 * Forwards the outcome of putting the /talnolor/home_loc data item to the caller's callback, and
 * does nothing when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A Callback method to sync the homelocation with the smartwatch
 */
class HomeLocSyncCallback implements ResultCallback2 {

    final WearSyncManager manager;
    /**
     * May be null; syncTakeMeThere also routes here when the item's icon id equals the first
     * take-me-there id and it has a location.
     */
    final ResultCallback2 callback;

    HomeLocSyncCallback(WearSyncManager manager, ResultCallback2 callback) {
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
