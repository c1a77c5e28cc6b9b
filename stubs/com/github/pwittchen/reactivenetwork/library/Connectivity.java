// Stand-in for com.github.pwittchen.reactivenetwork.library.Connectivity (ReactiveNetwork 0.x, not
// served): the state of the active network, read from ConnectivityManager.
package com.github.pwittchen.reactivenetwork.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {
    private final NetworkInfo.State state;
    private final String typeName;

    private Connectivity(NetworkInfo.State state, String typeName) {
        this.state = state;
        this.typeName = typeName;
    }

    /** The active network's state now; DISCONNECTED when there is no active network. */
    public static Connectivity create(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return new Connectivity(NetworkInfo.State.DISCONNECTED, "NONE");
        }
        return new Connectivity(info.getState(), info.getTypeName());
    }

    public NetworkInfo.State getState() {
        return state;
    }

    /** Equal states of the same network type are equal, so repeated broadcasts can be dropped. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Connectivity)) {
            return false;
        }
        Connectivity other = (Connectivity) o;
        return state == other.state && typeName.equals(other.typeName);
    }

    @Override
    public int hashCode() {
        return 31 * state.hashCode() + typeName.hashCode();
    }

    @Override
    public String toString() {
        return "Connectivity{state=" + state + ", typeName='" + typeName + "'}";
    }
}
