/*
 * Receives the result of a Data API put and forwards it unchanged to the caller's callback, doing
 * nothing when that callback is null. WearClient.putDataItem attaches it, and the WearSyncManager
 * sync and clear methods reach it through their own wrapper callbacks.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

/**
 * A callback Method to deliver the result of a sync operation to a given callback
 */
class PutDataResultCallback implements ResultCallback<DataApi.DataItemResult> {

    final WearClient client;
    final ResultCallback2 callback;

    PutDataResultCallback(WearClient client, ResultCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull DataApi.DataItemResult result) {
        deliverResult(result);
    }

    public void deliverResult(@NonNull DataApi.DataItemResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
