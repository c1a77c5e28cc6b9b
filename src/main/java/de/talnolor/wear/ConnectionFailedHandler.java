/*
 * Empties the WearClient's queue of deferred requests when connecting fails, calling cancel on
 * each task in queue order instead of running it.
 */
package de.talnolor.wear;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedHandler implements GoogleApiClient.OnConnectionFailedListener {

    final WearClient client;

    ConnectionFailedHandler(WearClient client) {
        this.client = client;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        while (!client.pendingTasks.isEmpty()) {
            client.pendingTasks.poll().cancel();
        }
    }
}
