// Stand-in for Google Play services' MessageEvent: a message from one node to another.
package com.google.android.gms.wearable;

public final class MessageEvent {
    private final String sourceNodeId;
    private final String path;
    private final byte[] data;

    MessageEvent(String sourceNodeId, String path, byte[] data) {
        this.sourceNodeId = sourceNodeId;
        this.path = path;
        this.data = data;
    }

    public String getSourceNodeId() {
        return sourceNodeId;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
