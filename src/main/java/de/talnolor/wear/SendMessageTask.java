/*
 * Sends one message request through the wear client once it is connected; errors and
 * unavailability reach the callback only when one was given.
 */
package de.talnolor.wear;

class SendMessageTask extends PendingTask {
    private MessageRequest msg;

    SendMessageTask(WearClient wearClient, MessageRequest msg, ResultCallback2 callback) {
        super(wearClient, callback);
        this.msg = msg;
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
        // The stored callback goes on to the client's send, so the caller's outcome comes from
        // there.
        this.wearClient.sendMessage(this.msg, this.callback);
    }
}
