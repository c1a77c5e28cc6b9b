package de.talnolor.maps.events;

import de.talnolor.data.MapRouteItem;

/**
 * A route item (a vehicle of a live map) picked on the map.
 */
public class MapRouteSelectEvent {
    private final MapRouteItem routeItem;

    public MapRouteSelectEvent(MapRouteItem routeItem) {
        this.routeItem = routeItem;
    }

    public MapRouteItem getRouteItem() {
        return routeItem;
    }
}
