package de.talnolor.maps.google;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.location.LocationCallback2;
import de.talnolor.location.LocationFix2;

/**
 * Receives the user's location after a map tap and checks whether the tap
 * hit the user's position.
 */
class LocationTouchCallback implements LocationCallback2 {
    final MapClickListener parent;
    final LatLng position;

    LocationTouchCallback(MapClickListener parent, LatLng position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onResult(@Nullable LocationFix2 location) {
        final GoogleMap map = parent.mapView.getGoogleMap();
        // If there is no listener, no map, no fix, or the tap is off the position, it falls back
        // to a plain map tap.
        if (parent.mapView.paddingListener == null || map == null ||
                !parent.isTouchingLocation(position, location)) {
            // Tap was not on the current user position => forward the map tap to the listener
            parent.notifyMapClick(position);
            return;
        }

        // location is non-null here, because isTouchingLocation returns false for a null fix.
        GeoPoint geoPoint = location.getGeoPoint();
        // The image load callback is given the listener read now, not the field at callback time.
        parent.mapView.imageLoader.requestPositionAsync(geoPoint, 98, new CurrentLocationCallback(this, parent.mapView.paddingListener));
    }
}
