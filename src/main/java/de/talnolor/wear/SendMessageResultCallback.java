/*
 * Receives the result of sending a message through the Message API and forwards it unchanged to
 * the caller's callback. onResult delegates to deliverResult, which does nothing when the callback
 * is null.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

/**
 * A callback to deliver the result of sending a message to a given callback
 */
class SendMessageResultCallback implements ResultCallback<MessageApi.SendMessageResult> {


    final WearClient client;
    final ResultCallback2 callback;

    SendMessageResultCallback(WearClient client, ResultCallback2 callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
        deliverResult(sendMessageResult);
    }

    public void deliverResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
        // Needed because WearClient.sendMessage marks its callback @Nullable and passes it
        // straight through.
        if (callback != null) {
            callback.onResult(sendMessageResult);
        }
    }
}
