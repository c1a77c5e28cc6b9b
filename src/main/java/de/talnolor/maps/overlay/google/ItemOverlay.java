package de.talnolor.maps.overlay.google;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.talnolor.data.MapItem;
import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.google.GoogleMapFragment;

/**
 * The marker of a map item at the item's coordinates.
 */
public class ItemOverlay extends ItemOverlayBase {

    /**
     * @param marker the item's marker if it is on a map already, else null
     */
    public ItemOverlay(MapItemOverlayData data, Marker marker, GoogleMapFragment mapView) {
        super(data, marker, mapView);
    }

    @Override
    LatLng getPosition() {
        MapItem item = data.getItem();
        return new LatLng(item.getGeoY() / 1E6, item.getGeoX() / 1E6);
    }
}
