/*
 * Forwards the outcome of deleting the /talnolor/home_loc data item to the caller's callback, and
 * does nothing when that callback is null.
 */
package de.talnolor.wear;

import com.google.android.gms.common.api.Result;

/**
 * A Callback method to delete the homelocation on the smartwatch
 */
class HomeLocDeleteCallback implements ResultCallback2 {

    final WearSyncManager manager;
    /**
     * Also reached from syncTakeMeThere and deleteTakeMeThere for the home-location icon id, and
     * syncAll passes null.
     */
    final ResultCallback2 callback;

    HomeLocDeleteCallback(WearSyncManager manager, ResultCallback2 callback) {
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
