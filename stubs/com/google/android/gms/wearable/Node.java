// Stand-in for Google Play services' wearable Node: a device of the Wear network (see WearableDevice).
package com.google.android.gms.wearable;

public final class Node {
    private final String id;
    private final boolean nearby;

    Node(String id, boolean nearby) {
        this.id = id;
        this.nearby = nearby;
    }

    public String getId() {
        return id;
    }

    public boolean isNearby() {
        return nearby;
    }
}
