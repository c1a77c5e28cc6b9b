/*
 * A PendingTask that, when run, sends its PutDataMapRequest through WearClient.putDataItem with
 * the stored callback; unlike the channel tasks it tolerates a null callback, dropping errors and
 * unavailability then.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.PutDataMapRequest;

class PutDataMapTask extends PendingTask {
    private PutDataMapRequest request;

    PutDataMapTask(WearClient wearClient, PutDataMapRequest request, ResultCallback2 callback) {
        super(wearClient, callback);
        this.request = request;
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
        this.wearClient.putDataItem(this.request, this.callback);
    }
}
