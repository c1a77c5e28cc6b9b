// Stand-in for the Wear data layer that Google Play services keeps on a device: this process holds the data
// items and the connected watch nodes (none until a test or another part connects one). The public methods
// act as the watch side: connect a watch node, put a data item, send a message or open a channel from it
// (this device's WearableListenerServices hear of each on the main looper), and read what this device stored.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WearableDevice {
    /** The id of this device's node. */
    public static final String LOCAL_NODE_ID = "local";

    private static final Map<String, Node> nodes = new LinkedHashMap<>();
    private static final Map<String, Set<String>> capabilities = new LinkedHashMap<>();
    private static final Map<Uri, DataItem> items = new LinkedHashMap<>();

    private WearableDevice() {
    }

    /**
     * Connects a watch node, reachable from now on, that declares the given capabilities
     * (e.g. "wear_device", "channel_provider").
     */
    public static synchronized Node connectWatch(String nodeId, boolean nearby, String... nodeCapabilities) {
        Node node = new Node(nodeId, nearby);
        nodes.put(nodeId, node);
        capabilities.put(nodeId, new HashSet<>(Arrays.asList(nodeCapabilities)));
        return node;
    }

    /**
     * Forgets all nodes and data items.
     */
    public static synchronized void reset() {
        nodes.clear();
        capabilities.clear();
        items.clear();
    }

    /**
     * The watch node puts a data item; this device's listener services get it in onDataChanged.
     */
    public static void putDataItem(Context context, String nodeId, PutDataRequest request) {
        DataItem item = store(nodeId, request);
        WearableListenerService.deliver(context,
                new DataEventBuffer(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item))));
    }

    /**
     * The watch node sends a message; this device's listener services get it in onMessageReceived.
     */
    public static void sendMessage(Context context, String nodeId, String path, byte[] data) {
        WearableListenerService.deliver(context, new MessageEvent(path, data));
    }

    /**
     * The watch node opens a channel; this device's listener services get their end in onChannelOpened.
     *
     * @return the watch's end
     */
    public static Channel openChannel(Context context, String nodeId, String path) {
        Channel.Pipe toWatch = new Channel.Pipe();
        Channel.Pipe toDevice = new Channel.Pipe();
        WearableListenerService.deliver(context, new Channel(nodeId, path, toDevice, toWatch));
        return new Channel(LOCAL_NODE_ID, path, toWatch, toDevice);
    }

    /**
     * What the other end of the channel has sent.
     */
    public static InputStream getInputStream(Channel channel) {
        return channel.in.input;
    }

    /**
     * Sends to the other end of the channel.
     */
    public static OutputStream getOutputStream(Channel channel) {
        return channel.out.output;
    }

    /**
     * The stored data items of all nodes whose path starts with the prefix, oldest first.
     */
    public static synchronized List<DataItem> getDataItems(String pathPrefix) {
        List<DataItem> found = new ArrayList<>();
        for (DataItem item : items.values()) {
            if (item.getUri().getPath().startsWith(pathPrefix)) {
                found.add(item);
            }
        }
        return found;
    }

    static synchronized DataItem store(String nodeId, PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(nodeId).path(request.path).build();
        DataItem item = new DataItem(uri, new DataMap(request.dataMap));
        items.remove(uri);
        items.put(uri, item);
        return item;
    }

    static synchronized void delete(Uri uri, int filterType) {
        for (Iterator<DataItem> it = items.values().iterator(); it.hasNext(); ) {
            Uri itemUri = it.next().getUri();
            boolean node = uri.getAuthority() == null || uri.getAuthority().equals(itemUri.getAuthority());
            boolean path = filterType == DataApi.FILTER_PREFIX
                    ? itemUri.getPath().startsWith(uri.getPath())
                    : itemUri.getPath().equals(uri.getPath());
            if (node && path) {
                it.remove();
            }
        }
    }

    static synchronized Set<Node> nodesWith(String capability) {
        Set<Node> found = new LinkedHashSet<>();
        for (Node node : nodes.values()) {
            if (capabilities.get(node.getId()).contains(capability)) {
                found.add(node);
            }
        }
        return found;
    }
}
