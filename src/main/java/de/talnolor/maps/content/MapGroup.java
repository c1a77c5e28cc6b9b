package de.talnolor.maps.content;

import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MapRouteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Items and routes that go onto a map and off it together.
 */
public class MapGroup {
    private final List<MapItemOverlayData> items = new ArrayList<>();
    private final List<MapRouteData> routes = new ArrayList<>();

    public List<MapItemOverlayData> getItems() {
        return items;
    }

    public List<MapRouteData> getRoutes() {
        return routes;
    }
}
