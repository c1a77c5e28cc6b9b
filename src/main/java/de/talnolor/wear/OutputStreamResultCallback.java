/*
 * Receives the result of asking a channel for its output stream and hands it unchanged to the
 * given callback. onResult only delegates to deliverResult, which can also be called directly.
 * Unlike the null-checking forwarders, it relies on WearClient.getOutputStream's @NonNull callback
 * parameter.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Channel;

/**
 * A callback to deliver the result of getting the channel's output stream to a given callback
 */

class OutputStreamResultCallback implements ResultCallback<Channel.GetOutputStreamResult> {

    final WearClient client;
    final ResultCallback2 callback;


    OutputStreamResultCallback(WearClient client, ResultCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull Channel.GetOutputStreamResult getOutputStreamResult) {
        deliverResult(getOutputStreamResult);
    }

    public void deliverResult(@NonNull Channel.GetOutputStreamResult getOutputStreamResult) {
        callback.onResult(getOutputStreamResult);
    }
}
