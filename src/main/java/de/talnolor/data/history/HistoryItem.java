package de.talnolor.data.history;

import de.talnolor.data.MapItem;

/**
 * A place in the location history: its index (0 the newest) and whether it is still shown.
 */
public class HistoryItem {

    private MapItem location;
    private int index;
    private boolean active;

    public MapItem getLocation() {
        return location;
    }

    public int getIndex() {
        return index;
    }

    public boolean isActive() {
        return active;
    }
}
