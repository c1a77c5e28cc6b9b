/*
 * Converts Google map taps and long taps into MapTapEvents for the fragment's listener. While
 * location tracking is active, a plain tap first asks for the user's location.
 * LocationTouchCallback then uses isTouchingLocation to decide whether the tap hit the location
 * marker or goes out through notifyMapClick. Long taps skip the location check.
 */
package de.talnolor.maps.google;

import android.graphics.Point;
import android.support.annotation.Nullable;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.location.LocationFix2;
import de.talnolor.maps.events.MapTapEvent;

/**
 * Click listener for the Google map view, which translates
 * the google types to TALNOLOR types.
 */
class MapClickListener implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {
    final GoogleMapFragment mapView;

    MapClickListener(GoogleMapFragment mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onMapClick(LatLng clickPosition) {
        // The location arrives later, so the tap is reported from LocationTouchCallback rather
        // than here.
        if (mapView.locationHelper.isActive()) {
            // Request the user's location to check whether the tap hit it
            mapView.preferences.requestLocation(new LocationTouchCallback(this, clickPosition));
        } else {
            // Forward the tap directly to the map listener
            notifyMapClick(clickPosition);
        }
    }

    /**
     * Without a listener the tap is dropped.
     */
    public void notifyMapClick(LatLng position) {
        if (mapView.paddingListener != null) {
            MapTapEvent event = new MapTapEvent(
                    new GeoPoint(position.latitude, position.longitude));
            mapView.paddingListener.onMapTap(event);
        }
    }

    @Override
    public void onMapLongClick(LatLng position) {
        if (mapView.paddingListener != null) {
            MapTapEvent event = new MapTapEvent(
                    new GeoPoint(position.latitude, position.longitude));
            mapView.paddingListener.onMapLongTap(event);
        }
    }

    final boolean isTouchingLocation(@Nullable LatLng touchPosition, @Nullable LocationFix2 locationFix) {
        // A missing tap, a missing fix, no map, or a map without its my-location layer counts as a
        // miss, so the tap is handled as a plain map tap.
        if (touchPosition == null || locationFix == null || mapView.getGoogleMap() == null ||
                !mapView.getGoogleMap().isMyLocationEnabled()) {
            return false;
        }
        GeoPoint locationPosition = locationFix.getGeoPoint();
        GeoPoint touchGeoPoint = new GeoPoint(touchPosition.latitude, touchPosition.longitude);

        // The distance is measured in screen pixels rather than degrees, so the hit area keeps the
        // same size at every zoom level.
        Point locationScreenPos = mapView.latLngToScreen(locationPosition, null);
        Point touchScreenPos = mapView.latLngToScreen(touchGeoPoint, null);

        int dx = Math.abs(locationScreenPos.x - touchScreenPos.x);
        int dy = Math.abs(locationScreenPos.y - touchScreenPos.y);
        double r = Math.sqrt(dx * dx + dy * dy + 0.0);
        // The hit radius is touch slop plus marker radius. With a slop of 8 px and a radius of 12
        // px, a tap 3 px right and 4 px below gives r = 5 and is a hit; anything up to r = 20
        // counts.
        double touchRadius = ViewConfiguration.get(mapView.context).getScaledTouchSlop()
                + mapView.context.getResources().getDimensionPixelSize(R.dimen.haf_map_location_marker_radius);
        return r <= touchRadius;
    }
}
