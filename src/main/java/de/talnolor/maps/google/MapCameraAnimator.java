/*
 * Camera listener used for animated updates when no route overlay has to hear about the end of the
 * animation.
 */
package de.talnolor.maps.google;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

/**
 * Sets the camera with an animation.
 */
class MapCameraAnimator implements de.talnolor.maps.events.camera.CameraUpdateListener {
    final CameraUpdateRunnable task;
    final GoogleMap googleMap;

    MapCameraAnimator(CameraUpdateRunnable task, GoogleMap googleMap) {
        this.task = task;
        this.googleMap = googleMap;
    }

    @Override
    public void applyUpdate(@Nullable CameraUpdate update) {
        // A null update from the controller leaves the camera where it is.
        if (update != null) {
            googleMap.animateCamera(update);
        }
    }
}
