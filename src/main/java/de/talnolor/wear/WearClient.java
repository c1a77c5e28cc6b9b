package de.talnolor.wear;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Wraps a GoogleApiClient for the wearable API.
 * Requests made while the client is not connected are queued and run once the connection is established.
 */
public class WearClient {

    /**
     * Package-private so the handlers and ChannelOpenCallback2 can reach the client, the context
     * and the queue.
     */
    GoogleApiClient apiClient;
    Context context;
    /**
     * FIFO queue of work waiting for a connection. ConnectionCallbacks runs it on connect;
     * ConnectionFailedHandler cancels it on failure.
     */
    Queue<PendingTask> pendingTasks;

    /**
     * Sets up the GoogleApiClient needed for the wearable connection
     *
     * @param context Some context
     */
    public WearClient(final Context context) {
        this.context = context;
        pendingTasks = new LinkedList<>();
        // Building does not connect; the first request starts the connection through
        // ensureConnected.
        buildClient();
    }

    private void buildClient() {
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new ConnectionCallbacks(this))
                .addOnConnectionFailedListener(new ConnectionFailedHandler(this))
                .build();
    }

    /**
     * Starts an asynchronous connect as a side effect and returns false. The caller must then
     * queue its work rather than call the API.
     */
    private boolean ensureConnected() {
        if (!apiClient.isConnected()) {
            apiClient.connect();
            return false;
        }
        return true;
    }

    /**
     * Checks the connection again under the lock. If it connected after ensureConnected and the
     * queue was already drained, the task runs at once instead of waiting.
     */
    private synchronized void runWhenConnected(PendingTask task) {
        if (apiClient.isConnected()) {
            task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    /**
     * Sends a message via the wearable API
     *
     * @param msg A MessageRequest with the message, a path and a node to send the message to
     * @param callback A callback method to perform actions after the message reached its node on the smartwatch
     */
    public void sendMessage (final MessageRequest msg, @Nullable ResultCallback2 callback) {
        // Every request follows this pattern: queue while not connected, otherwise call the API
        // directly.
        if (!ensureConnected()) {
            runWhenConnected(new SendMessageTask(this, msg, callback));
        } else {
            Wearable.MessageApi.sendMessage(apiClient, msg.nodeId, msg.path, msg.data)
                    .setResultCallback(new SendMessageResultCallback(this, callback));
        }
    }

    /**
     * Syncs a DataMap via the wearable API
     *
     * @param req A PutDataMapRequest
     * @param callback A callback method to perform actions depending on the result of the sync aborted or finished
     */
    public void putDataItem (PutDataMapRequest req, ResultCallback2 callback) {
        if (!ensureConnected()) {
            runWhenConnected(new PutDataMapTask(this, req, callback));
        } else {
            Wearable.DataApi.putDataItem(apiClient, req.asPutDataRequest())
                    .setResultCallback(new PutDataResultCallback(this, callback));
        }
    }

    /**
     * Deletes data items via the wearable API
     *
     * @param callback A callback method to perform actions depending on the result of the deletion aborted or finished
     * @param name The uri of the data items to delete
     * @param isUri If true, all items whose path starts with the given uri are deleted, otherwise only the exact one
     */
    public void deleteDataItems(Uri name, boolean isUri, ResultCallback2 callback) {
        if (!ensureConnected()) {
            runWhenConnected(new DeleteDataItemsTask(this, name, isUri, callback));
        } else {
            // With isUri true, /talnolor/history also removes /talnolor/history/<name> and anything else
            // starting with that path.
            Wearable.DataApi.deleteDataItems(apiClient, name, isUri ? DataApi.FILTER_PREFIX : DataApi.FILTER_LITERAL)
                    .setResultCallback(new DeleteDataResultCallback(this, callback));
        }
    }

    /**
     * Returns an InputStream to read bytes from the Channel
     *
     * @param channel The channel to get an InputStream for
     * @param callback A callback Method to read data from the channel. The callback method has to close all streams pushed to them
     */
    public void getInputStream(Channel channel, @NonNull ResultCallback2 callback) {

        // A null channel is reported through onError without any connection attempt, so callback
        // must be non-null.
        if (channel == null) {
            callback.onError("channel==null");
        } else {
            if (!ensureConnected()) {
                runWhenConnected(new ChannelSendTask(this, channel, callback));
            } else {
                channel.getInputStream(apiClient)
                        .setResultCallback(new InputStreamResultCallback(this, callback));
            }
        }
    }

    /**
     * Gets an OutputStream to write bytes to the Channel
     *
     * @param channel The channel to get an OutputStream for
     * @param callback A callback method to write data to the channel and close the streams opened.
     */
    public void getOutputStream(Channel channel, @NonNull ResultCallback2 callback) {
        if (channel == null) {
            callback.onError("channel==null");
        } else {
            if (!ensureConnected()) {
                runWhenConnected(new ChannelReceiveTask(this, channel, callback));
            } else {
                channel.getOutputStream(apiClient)
                        .setResultCallback(new OutputStreamResultCallback(this, callback));
            }
        }
    }

    /**
     * Initiates the bidirectional Channel between two nodes. This channel is used to exchange bytes between the two nodes.
     *
     * @param channelpath The path of the channel to open
     * @param callback A callback method to open the connection and pass it to various inner callbacks to work with it
     */
    public void openChannel(String channelpath, @NonNull ResultCallback2 callback) {

        if (!ensureConnected()) {
            runWhenConnected(new OpenChannelTask(this, channelpath, callback));
        } else {
            // Opening a channel first looks up reachable nodes with the channel_provider
            // capability; ChannelOpenCallback2 picks the node and opens it.
            getCapability("channel_provider",
                    new ChannelOpenCallback2(this, channelpath, callback));
        }
    }

    /**
     * Closes a channel on the api level, if the client is connected.
     *
     * @param channel The channel we want to close
     * @param errorcode The errorcode why the channel should be closed
     */
    public void closeChannel(Channel channel, int errorcode) {
        // When not connected, nothing is queued and the close does not happen.
        if (apiClient != null && apiClient.isConnected()) {
            channel.close(apiClient, errorcode);
        }
    }

    /**
     * A method to retrieve the reachable nodes with a capability.
     *
     * @param capability The type of the retrieved nodes
     * @param callback A method to do work with the retrieved nodes
     */
    public void getCapability(String capability, NodeSetCallback callback) {

        if (!ensureConnected()) {
            runWhenConnected(new GetCapabilityTask(this, capability, callback));
        } else {
            // FILTER_REACHABLE limits the set to nodes currently reachable.
            Wearable.CapabilityApi.getCapability(apiClient, capability, CapabilityApi.FILTER_REACHABLE)
                    .setResultCallback(new CapabilityResultCallback(this, callback));
        }
    }

    /**
     * Iterates through the nodes to find out if there is a nearby node
     *
     * @param nodeIds the Nodes which should be looked at for being nearby at the moment
     * @return A nodeID for a nearby Node or the last Node handed in the List
     */
    public static String pickNodeId(Set<Node> nodeIds) {

        // Stays null for an empty set.
        String nodeId = null;

        // The first nearby node wins. Otherwise the last node in iteration order is returned: {A,
        // B} with only B nearby gives B; neither nearby gives whichever comes last.
        for (Node n : nodeIds) {

            if (n.isNearby()) {
                return n.getId();
            }

            nodeId = n.getId();
        }

        return nodeId;

    }


}
