package de.talnolor.data.history;

import de.talnolor.data.MapItem;

/**
<<<<<<< HEAD
 * A place in the location history: its index (0 the newest) and whether it is still shown.
 */
public class HistoryItem {

    private MapItem location;
    private int index;
    private boolean active;
=======
 * A place in the location history; index 0 is the newest.
 */
public class HistoryItem {

    private final MapItem location;
    private final int index;

    HistoryItem(MapItem location, int index) {
        this.location = location;
        this.index = index;
    }
>>>>>>> timetable

    public MapItem getLocation() {
        return location;
    }

    public int getIndex() {
        return index;
    }

<<<<<<< HEAD
    public boolean isActive() {
        return active;
=======
    /**
     * True for a place with a name; only those are shown and synced.
     */
    public boolean isActive() {
        return location.getName() != null;
>>>>>>> timetable
    }
}
