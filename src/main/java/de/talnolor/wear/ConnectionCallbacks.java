/*
 * Drains the WearClient's queue of deferred requests when the Google API client connects, running
 * each task in the order it was queued; suspension is ignored.
 */
package de.talnolor.wear;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    final WearClient client;

    ConnectionCallbacks(WearClient client) {
        this.client = client;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // poll removes each task before it runs, so no task runs twice.
        while (!client.pendingTasks.isEmpty()) {
            client.pendingTasks.poll().run();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }
}
