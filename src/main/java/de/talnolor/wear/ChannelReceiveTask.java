/*
 * A PendingTask that, when run, asks WearClient for the channel's output stream and hands the
 * result to the stored callback; errors and unavailability go straight to that callback, which
 * must not be null.
 */
package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.wearable.Channel;

class ChannelReceiveTask extends PendingTask {
    private Channel channel;

    ChannelReceiveTask(WearClient wearClient, Channel channel, @NonNull ResultCallback2 callback) {
        super(wearClient, callback);
        this.channel = channel;
    }

    @Override
    public void onUnavailable() {
        callback.onUnavailable();
    }

    @Override
    public void onError(String err) {
        callback.onError(err);
    }

    @Override
    public void run() {
        this.wearClient.getOutputStream(this.channel, this.callback);
    }
}
