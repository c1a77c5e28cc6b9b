package de.talnolor.data.request;

import de.talnolor.data.MapItem;

/**
 * A place the server found for a search or a point, with its distance from the point in metres
 * (-1 when no point was given).
 */
public class LocationSuggestion {

    private MapItem location;
    private int distance = -1;

    public MapItem getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }
}
