package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Channel;

/**
 * A callback to deliver the result of getting the channel's input stream to a given callback
 */
class InputStreamResultCallback implements ResultCallback<Channel.GetInputStreamResult> {

    final WearClient client;
    /**
     * Must be non-null; it is called without a check.
     */
    final ResultCallback2 callback;

    InputStreamResultCallback(WearClient client, ResultCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull Channel.GetInputStreamResult getInputStreamResult) {
        deliverResult(getInputStreamResult);
    }

    /**
     * The status is not checked; the receiver must check it before reading the stream, and it must
     * close the stream.
     */
    public void deliverResult(@NonNull Channel.GetInputStreamResult getInputStreamResult) {
        callback.onResult(getInputStreamResult);
    }

}
