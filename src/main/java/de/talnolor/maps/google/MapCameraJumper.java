/*
 * Camera listener chosen by CameraUpdateRunnable for updates that are not animated; it moves the
 * camera in one step.
 */
package de.talnolor.maps.google;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

/**
 * Sets the camera immediately without animation
 */
class MapCameraJumper implements de.talnolor.maps.events.camera.CameraUpdateListener {
    final CameraUpdateRunnable task;
    final GoogleMap googleMap;

    MapCameraJumper(CameraUpdateRunnable task, GoogleMap googleMap) {
        this.task = task;
        this.googleMap = googleMap;
    }

    @Override
    public void applyUpdate(@Nullable CameraUpdate update) {
        // A null update is ignored and the camera does not move.
        if (update != null) {
            googleMap.moveCamera(update);
        }
    }
}
