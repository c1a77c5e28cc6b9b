package de.talnolor.maps.events;

import de.talnolor.data.MapItem;

/**
 * A map item picked on the map (its marker or info window tapped).
 */
public class MapItemSelectEvent {
    private final MapItem item;

    public MapItemSelectEvent(MapItem item) {
        this.item = item;
    }

    public MapItem getItem() {
        return item;
    }
}
