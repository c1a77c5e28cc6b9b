package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.ChannelApi;

/**
 * A callback to deliver the result of the channel opening operation to a given callback
 */
class OpenChannelResultCallback implements ResultCallback<ChannelApi.OpenChannelResult> {

    final ChannelOpenCallback2 callback;

    OpenChannelResultCallback(ChannelOpenCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull ChannelApi.OpenChannelResult openChannelResult) {
        deliverResult(openChannelResult);
    }

    public void deliverResult(@NonNull ChannelApi.OpenChannelResult openChannelResult) {
        // Delivered directly to the outer callback without checking the status, so a failed open
        // also arrives through onResult.
        callback.callback.onResult(openChannelResult);
    }
}
