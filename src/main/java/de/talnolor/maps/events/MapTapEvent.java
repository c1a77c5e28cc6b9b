package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * A tap on the map, or the end of a marker drag, at a point.
 */
public class MapTapEvent {
    private final GeoPoint point;

    public MapTapEvent(GeoPoint point) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
