/*
 * Turns the end of each camera movement into a MapPositionChange for the fragment's listener,
 * carrying the target, zoom, bearing, tilt and visible bounds, and drops targets near
 * latitude/longitude 0/0.
 */
package de.talnolor.maps.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.camera.update.MapPositionChange;
import de.talnolor.maps.component.CameraPositionBuilder;

/**
 * Listener for map movements
 */
class CameraIdleListener implements GoogleMap.OnCameraIdleListener {
    final GoogleMapFragment mapView;

    CameraIdleListener(GoogleMapFragment mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onCameraIdle() {
        // Without a map there is no camera position to read, so nothing is reported.
        if (mapView.googleMap == null) {
            return;
        }
        CameraPosition camPos = mapView.googleMap.getCameraPosition();
        // Both coordinates must be under 5 degrees in absolute value to be dropped: (3.0, -2.0) is
        // ignored, while (3.0, 48.0) is reported because one axis lies outside the range.
        if (Math.abs(camPos.target.latitude) < 5 && Math.abs(camPos.target.longitude) < 5) {
            // Ignore camera positions close to latitude/longitude 0/0
            return;
        }
        if (mapView.paddingListener != null) {
            MapPositionChange event = new MapPositionChange(
                    new GeoPoint(camPos.target.latitude, camPos.target.longitude),
                    new CameraPositionBuilder()
                            .setZoom(camPos.zoom)
                            .setBearing(camPos.bearing)
                            .setTilt(camPos.tilt)
                            .setVisibleBounds(mapView.getVisibleBounds()));
            mapView.paddingListener.onPositionChanged(event);
        }
    }
}
