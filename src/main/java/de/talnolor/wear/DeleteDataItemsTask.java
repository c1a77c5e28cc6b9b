/*
 * Deletes data items through the wear client once it is connected, passing the stored name and its
 * flag on unchanged; errors and unavailability go to the callback, if one was given.
 */
package de.talnolor.wear;

import android.net.Uri;

class DeleteDataItemsTask extends PendingTask {
    private Uri name;
    private boolean isUri;

    DeleteDataItemsTask(WearClient wearClient, Uri name, boolean isUri, ResultCallback2 callback) {
        super(wearClient, callback);
        this.name = name;
        this.isUri = isUri;
    }

    @Override
    public void onError(String err) {
        if (this.callback != null) {
            this.callback.onError(err);
        }
    }

    @Override
    public void onUnavailable() {
        if (this.callback != null) {
            this.callback.onUnavailable();
        }
    }

    @Override
    public void run() {
        // Hands the same callback to the client's delete, so the caller's outcome comes from
        // there.
        this.wearClient.deleteDataItems(this.name, this.isUri, this.callback);
    }
}
