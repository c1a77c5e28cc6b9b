package de.talnolor.wear;

/**
 * A request that waits in the WearClient's queue until the client is connected; then it is run
 * again through the client. If the connection fails it is cancelled and reports unavailable.
 */
abstract class PendingTask implements BaseCallback {

    final WearClient wearClient;
    final ResultCallback2 callback;

    PendingTask(WearClient wearClient, ResultCallback2 callback) {
        this.wearClient = wearClient;
        this.callback = callback;
    }

    public abstract void run();

    public void cancel() {
        onUnavailable();
    }
}
