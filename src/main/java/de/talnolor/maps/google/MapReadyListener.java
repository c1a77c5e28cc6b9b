package de.talnolor.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Hands the ready map to the fragment and applies the map settings.
 */
class MapReadyListener implements OnMapReadyCallback {
    final GoogleMapFragment mapView;

    MapReadyListener(GoogleMapFragment mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored on the fragment before the map settings are applied.
        mapView.setGoogleMap(googleMap);
        mapView.applyMapSettings();
    }
}
