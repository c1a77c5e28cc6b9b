package de.talnolor.wear;

import com.google.android.gms.wearable.Node;

import java.util.Set;

/**
 * Receives the nodes found for a capability.
 */
interface NodeSetCallback {

    void onNodesFound(Set<Node> nodes);

    void onError(String error);

    void onCancel();
}
