/*
 * Reports where a dragged marker was dropped, together with the overlay that owns the marker's
 * item, to the fragment's listener; drag start and intermediate drag events do nothing.
 */
package de.talnolor.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapItem;
import de.talnolor.maps.events.MapTapEvent;
import de.talnolor.maps.overlay.MapItemOverlay;

/**
 * Reports the end of marker drags to the map listener.
 */
class MarkerDragListener implements GoogleMap.OnMarkerDragListener {
    final GoogleMapFragment mapView;

    MarkerDragListener(GoogleMapFragment mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        MapItem mapItem = mapView.findItemByMarker(marker);
        // A marker with no matching item gives a null overlay, but the drop position is still
        // reported.
        MapItemOverlay overlay = (mapItem != null) ? mapView.activeOverlays.get(mapView.getOverlayKey(mapItem)) : null;
        if (mapView.paddingListener != null) {
            MapTapEvent event = new MapTapEvent(
                    new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude));
            // The position is read from the marker after the drag, so it is the point where the
            // marker was released.
            mapView.paddingListener.onMarkerDragged(overlay, event);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // no-op
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // no-op
    }
}
