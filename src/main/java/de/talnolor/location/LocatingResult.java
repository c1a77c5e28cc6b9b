package de.talnolor.location;

import de.talnolor.data.MapItem;

/**
 * The state of finding the named place of the device: still locating (or naming the position),
 * found, or failed.
 */
public class LocatingResult {

    private final LocationStatus status;
    private final MapItem location;

    private LocatingResult(LocationStatus status, MapItem location) {
        this.status = status;
        this.location = location;
    }

    public static LocatingResult locating() {
        return new LocatingResult(LocationStatus.LOCATING, null);
    }

    /**
     * The position is known and its place is being looked up; still locating for the user.
     */
    public static LocatingResult loading() {
        return locating();
    }

    public static LocatingResult failed() {
        return new LocatingResult(LocationStatus.FAILED, null);
    }

    public static LocatingResult success(MapItem location) {
        return new LocatingResult(LocationStatus.SUCCESS, location);
    }

    public LocationStatus getStatus() {
        return status;
    }

    public MapItem getLocation() {
        return location;
    }
}
