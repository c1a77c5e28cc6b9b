package de.talnolor.wear;

/**
 * Looks up the nodes with a capability once connected. Its outcome goes to a NodeSetCallback, so
 * a failed connection reports a cancel there.
 */
class GetCapabilityTask extends PendingTask {
    private String capability;
    private NodeSetCallback nodeCallback;

    GetCapabilityTask(WearClient wearClient, String capability, NodeSetCallback callback) {
        super(wearClient, null);
        this.capability = capability;
        this.nodeCallback = callback;
    }

    @Override
    public void onError(String err) {
        nodeCallback.onError(err);
    }

    @Override
    public void onUnavailable() {
        nodeCallback.onCancel();
    }

    @Override
    public void run() {
        this.wearClient.getCapability(this.capability, this.nodeCallback);
    }
}
