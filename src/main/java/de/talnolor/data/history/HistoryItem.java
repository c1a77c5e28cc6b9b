package de.talnolor.data.history;

import de.talnolor.data.MapItem;

/**
 * A place in the location history; index 0 is the newest.
 */
public class HistoryItem {

    private final MapItem location;
    private final int index;

    HistoryItem(MapItem location, int index) {
        this.location = location;
        this.index = index;
    }

    public MapItem getLocation() {
        return location;
    }

    public int getIndex() {
        return index;
    }

    /**
     * True for a place with a name; only those are shown and synced.
     */
    public boolean isActive() {
        return location.getName() != null;
    }
}
