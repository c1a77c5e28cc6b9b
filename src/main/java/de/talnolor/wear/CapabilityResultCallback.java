package de.talnolor.wear;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;

/**
 * A callback to deliver the nodes with a capability, or the failed lookup, to a given callback
 */
class CapabilityResultCallback implements ResultCallback<CapabilityApi.GetCapabilityResult> {

    final WearClient client;
    final NodeSetCallback callback;

    CapabilityResultCallback(WearClient client, NodeSetCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull CapabilityApi.GetCapabilityResult result) {
        if (result.getStatus().isSuccess()) {
            callback.onNodesFound(result.getCapability().getNodes());
        } else {
            callback.onError("capability lookup failed: " + result.getStatus().getStatusCode());
        }
    }
}
