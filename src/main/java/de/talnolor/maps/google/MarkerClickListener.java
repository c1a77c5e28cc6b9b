/*
 * Forwards marker and info window clicks to the fragment's listener as item or route selection
 * events, after mapping each Google Marker back to its MapItem or MapRouteItem.
 */
package de.talnolor.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.talnolor.data.MapItem;
import de.talnolor.data.MapRouteItem;
import de.talnolor.maps.events.MapItemSelectEvent;

/**
 * Map events for markers
 */
class MarkerClickListener implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {
    final GoogleMapFragment mapView;

    MarkerClickListener(GoogleMapFragment mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        MapItem mapItem = mapView.findItemByMarker(marker);
        if (mapView.paddingListener != null && mapItem != null) {
            mapView.paddingListener.onInfoWindowClick(new MapItemSelectEvent(mapItem));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isDraggable()) {
            // consume clicks on draggable markers
            return true;
        }
        MapItem mapItem = mapView.findItemByMarker(marker);
        if (mapView.paddingListener != null && mapItem != null) {
            // Returning false leaves the click to the map's default handling, which centers on the
            // marker and shows its info window, and no selection event is sent.
            if (mapView.hasDetailFlyout(mapItem)) {
                return false;
            }
            mapView.paddingListener.onItemSelected(new MapItemSelectEvent(mapItem));
        }

        MapRouteItem routeItem = mapView.findMarkerItem(marker);
        if (mapView.paddingListener != null && routeItem != null) {
            mapView.paddingListener.onRouteSelected(new de.talnolor.maps.events.MapRouteSelectEvent(routeItem));
        }

        // Returning true consumes the click, so the map's default marker handling runs only while
        // traffic is enabled.
        return !mapView.isTrafficEnabled();
    }
}
