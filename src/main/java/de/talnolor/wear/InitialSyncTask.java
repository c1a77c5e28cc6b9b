package de.talnolor.wear;

import android.content.Context;

/**
 * Runs the full sync a watch asks for with its initial_sync data item, off the main thread. The
 * sync works on the context WearSyncManager was started with.
 */
class InitialSyncTask implements Runnable {

    InitialSyncTask(Context context) {
    }

    @Override
    public void run() {
        WearSyncManager.syncAll();
    }
}
