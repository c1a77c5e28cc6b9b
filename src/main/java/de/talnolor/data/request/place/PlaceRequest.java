package de.talnolor.data.request.place;

import de.talnolor.data.MapItem;
import de.talnolor.net.RequestUrl;

/**
 * Asks the server for the place at a point (reverse geocoding): the nearest station to the item's
 * coordinates.
 */
public class PlaceRequest {

    private MapItem mapItem;

    public void setMapItem(MapItem mapItem) {
        this.mapItem = mapItem;
    }

    public MapItem getMapItem() {
        return mapItem;
    }

    String toRequestLine() {
        return new RequestUrl("/place")
                .add("lat", String.valueOf(mapItem.getGeoY() / 1E6))
                .add("lon", String.valueOf(mapItem.getGeoX() / 1E6))
                .toString();
    }
}
