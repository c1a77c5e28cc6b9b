package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

/**
 * A callback to deliver the result of the deletion of an item to a given callback
 */
class DeleteDataResultCallback implements ResultCallback<DataApi.DeleteDataItemsResult> {

    final WearClient client;
    /**
     * May be null, in which case the result is dropped.
     */
    final ResultCallback2 callback;

    DeleteDataResultCallback(WearClient client, ResultCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull DataApi.DeleteDataItemsResult result) {
        deliverResult(result);
    }

    /**
     * The status is not inspected, so a failed delete is also delivered through onResult.
     */
    public void deliverResult(@NonNull DataApi.DeleteDataItemsResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
