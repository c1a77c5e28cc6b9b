/*
 * Stores each picked station in slot 0 of a caller-supplied array so the caller can read it
 * afterward; buttonId is ignored and each pick overwrites the last.
 */
package de.talnolor.android;

import de.talnolor.data.MapItem;
import de.talnolor.input.location.LocationPickedListener;

class SingleStationListener implements LocationPickedListener {

    final InterAppHandler owner;
    final MapItem[] result;

    SingleStationListener(InterAppHandler owner, MapItem[] result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onLocationPicked(MapItem station, int buttonId) {
        result[0] = station;
    }
}
