package de.talnolor.wear;

/**
 * A message for one node: its path and bytes.
 */
public class MessageRequest {

    final String nodeId;
    final String path;
    final byte[] data;

    public MessageRequest(String nodeId, String path, byte[] data) {
        this.nodeId = nodeId;
        this.path = path;
        this.data = data;
    }
}
