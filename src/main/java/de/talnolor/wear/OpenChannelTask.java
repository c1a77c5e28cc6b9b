/*
 * Opens a wear channel on the given path once the client is connected; errors and unavailability
 * reach the callback only when one was given.
 */
package de.talnolor.wear;

class OpenChannelTask extends PendingTask {
    private String channelPath;

    OpenChannelTask(WearClient wearClient, String channelPath, ResultCallback2 callback) {
        super(wearClient, callback);
        this.channelPath = channelPath;
    }

    @Override
    public void onError(String err) {
        if (this.callback != null) {
            this.callback.onError(err);
        }
    }

    @Override
    public void onUnavailable() {
        // With a null callback the caller gets no outcome, so failures are dropped.
        if (this.callback != null) {
            this.callback.onUnavailable();
        }
    }

    @Override
    public void run() {
        this.wearClient.openChannel(this.channelPath, this.callback);
    }
}
