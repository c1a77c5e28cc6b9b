/*
 * Builds the Google Maps camera update for a camera change from the builder's points, sized to the
 * map view whose width and height requestCameraUpdate passes in.
 */
package de.talnolor.maps.camera.update;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.CameraPositionBuilder;

/**
 * Moves the camera to the builder's points: one point becomes the centre (with the builder's
 * zoom, bearing and tilt), several are fitted into the view.
 */
public class MapCameraUpdate extends CameraAnimationController {

    public MapCameraUpdate(CameraPositionBuilder builder) {
        super(builder);
    }

    @Override
    CameraUpdate createUpdate(Context context, int width, int height) {
        GeoPoint[] points = builder.getPoints();
        // No points means no change, and the null is handed on to the listener's applyUpdate.
        if (points == null || points.length == 0) {
            return null;
        }
        if (points.length == 1) {
            // A zoom below 0 keeps the current zoom, so only the centre moves and bearing and tilt
            // stay as they are.
            if (builder.getZoom() < 0) {
                return CameraUpdateFactory.newLatLng(toLatLng(points[0]));
            }
            return CameraUpdateFactory.newCameraPosition(new CameraPosition(toLatLng(points[0]),
                    builder.getZoom(), builder.getTilt(), builder.getBearing()));
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (GeoPoint point : points) {
            bounds.include(toLatLng(point));
        }
        // The bounds of all points are fitted into a width x height view, with this many pixels
        // kept free at each edge.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.haf_map_bounds_padding);
        return CameraUpdateFactory.newLatLngBounds(bounds.build(), width, height, padding);
    }
}
