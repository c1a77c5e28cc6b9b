package de.talnolor.wear;

import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * A Callback Method to store whether a node with the requested capability was found
 * and to notify the given callback afterwards, also on errors
 */
final class NearbyNodeCallback implements NodeSetCallback {

    /**
     * May be null; the sync flag is still updated.
     */
    final DeviceCallback callback;

    NearbyNodeCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNodesFound(Set<Node> nodes) {
        // True only when at least one node with the capability was found; a null or empty set
        // counts as none.
        WearUtils.syncInProgress = nodes != null && !nodes.isEmpty();

        if (callback != null) {
            callback.onCheckFinished();
        }
    }

    @Override
    public void onError(String error) {
        // Errors and cancels both reset the flag, so the callback hears back exactly once on every
        // path.
        WearUtils.syncInProgress = false;

        if (callback != null) {
            callback.onCheckFinished();
        }
    }

    @Override
    public void onCancel() {
        WearUtils.syncInProgress = false;

        if (callback != null) {
            callback.onCheckFinished();
        }
    }
}
