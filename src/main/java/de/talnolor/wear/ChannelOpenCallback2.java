/*
 * Opens a wearable channel to one node once a node lookup has finished. onNodesFound picks a node
 * with WearClient.pickNodeId and asks the Channel API to open channelName to it, and
 * OpenChannelResultCallback reads this object's callback field to pass on the result. Errors and
 * cancels go straight to that callback.
 */
package de.talnolor.wear;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import de.talnolor.android.R;

import java.util.Set;

/**
 * a callback mehtod to retrieve nodes to execute the open channel operation on them
 */
class ChannelOpenCallback2 implements NodeSetCallback {

    final WearClient client;
    final String channelName;
    final ResultCallback2 callback;

    ChannelOpenCallback2(WearClient client, String channelPath, ResultCallback2 callback) {
        this.client = client;
        this.channelName = channelPath;
        this.callback = callback;
    }

    @Override
    public void onNodesFound(Set<Node> nodes) {

        // Prefers a nearby node and otherwise takes the last node iterated, so null comes back
        // only for an empty set.
        String nodeId = WearClient.pickNodeId(nodes);
        if (nodeId != null) {
            Wearable.ChannelApi.openChannel(client.apiClient, nodeId, channelName)
                    .setResultCallback(new OpenChannelResultCallback(this));

        } else {
            // With no node reachable, the caller gets the device-offline text as an error.
            onError(client.context.getString(R.string.haf_error_device_offline));
        }
    }

    @Override
    public void onError(String error) {
        callback.onError(error);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

}
