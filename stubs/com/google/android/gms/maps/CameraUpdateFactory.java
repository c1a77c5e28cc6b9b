// Stand-in for Google Maps' CameraUpdateFactory: makes the camera changes GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    /** Keeps zoom, tilt and bearing. */
    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(map -> new CameraPosition(target, map.camera.zoom, map.camera.tilt, map.camera.bearing));
    }

    /** Fits the bounds, with the given padding on each side, into an area of the given size. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(map -> fit(map, bounds, width - 2 * padding, height - 2 * padding));
    }

    /** Centres the bounds at bearing and tilt 0, at the largest zoom at which they fit into width x height. */
    private static CameraPosition fit(GoogleMap map, LatLngBounds bounds, int width, int height) {
        double west = Projection.x(bounds.southwest.longitude);
        double east = Projection.x(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = Projection.y(bounds.northeast.latitude);
        double south = Projection.y(bounds.southwest.latitude);
        double world = Projection.worldSize(0, map.density());
        double zoom = Math.min(Math.log(width / ((east - west) * world)), Math.log(height / ((south - north) * world))) / Math.log(2);
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
        return new CameraPosition(center, (float) Math.min(zoom, GoogleMap.MAX_ZOOM), 0, 0);
    }
}
