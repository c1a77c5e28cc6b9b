/*
 * Moves the map camera to the given update in one step, just as MapCameraJumper does, but it is
 * built from the fragment itself rather than from a CameraUpdateRunnable.
 */
package de.talnolor.maps.google;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

/**
 * Implementation of CameraUpdateListener, which changes the camera immediately
 * without any animation.
 */
class MapCameraMover implements de.talnolor.maps.events.camera.CameraUpdateListener {
    final GoogleMapFragment mapView;
    final GoogleMap googleMap;

    MapCameraMover(GoogleMapFragment mapView, GoogleMap googleMap) {
        this.mapView = mapView;
        this.googleMap = googleMap;
    }

    @Override
    public void applyUpdate(@Nullable CameraUpdate update) {
        // A null update leaves the camera unchanged.
        if (update != null) {
            googleMap.moveCamera(update);
        }
    }
}
