/*
 * Animates the map camera to a computed update and, through AnimationCallback, tells the route
 * overlay when the animation finishes or is cancelled; both cases call the same overlay method.
 */
package de.talnolor.maps.google;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import de.talnolor.maps.overlay.google.RouteOverlay;

/**
 * Animates the camera and notifies the route overlay when the animation ends.
 */
class MapCameraAnimatedUpdate implements de.talnolor.maps.events.camera.CameraUpdateListener {
    final CameraUpdateRunnable task;
    final GoogleMap googleMap;
    final RouteOverlay routeOverlay;

    MapCameraAnimatedUpdate(CameraUpdateRunnable task, GoogleMap googleMap, RouteOverlay routeOverlay) {
        this.task = task;
        this.googleMap = googleMap;
        this.routeOverlay = routeOverlay;
    }

    @Override
    public void applyUpdate(CameraUpdate update) {
        // A null update starts no animation, so the route overlay gets no finished call either.
        if (update != null) {
            googleMap.animateCamera(update, new AnimationCallback(this));
        }
    }
}
