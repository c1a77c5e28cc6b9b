package co.tallato.Helpers;

import com.github.pwittchen.reactivenetwork.library.Connectivity;

/**
 * Registered with MasterActivity.addCallback; told of every change of the network state.
 */
public interface OnConnectionChangedListener {
    void onConnectionChanged(Connectivity connectivity);
}
