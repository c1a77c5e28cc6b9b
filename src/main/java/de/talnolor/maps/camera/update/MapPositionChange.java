package de.talnolor.maps.camera.update;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.CameraPositionBuilder;
import de.talnolor.maps.content.MapConfig;
import de.talnolor.maps.events.camera.CameraUpdateListener;

/**
 * A camera position: its centre with the builder's zoom, bearing, tilt and visible bounds. The
 * map reports where the camera came to rest with it, and a saved position is restored with it.
 */
public class MapPositionChange extends CameraAnimationController {
    private final GeoPoint center;

    public MapPositionChange(GeoPoint center, CameraPositionBuilder builder) {
        super(builder);
        this.center = center;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public float getZoom() {
        return builder.getZoom();
    }

    /**
     * @return northeast and southwest corner of the view, or null where not known
     */
    public GeoPoint[] getVisibleBounds() {
        return builder.getVisibleBounds();
    }

    /**
     * Moves the camera to this position at once (or animated, as the builder says).
     */
    public void apply(Context context, MapConfig config, int width, int height, CameraUpdateListener listener) {
        requestCameraUpdate(context, config, width, height, listener);
    }

    @Override
    CameraUpdate createUpdate(Context context, int width, int height) {
        if (builder.getZoom() < 0) {
            return CameraUpdateFactory.newLatLng(toLatLng(center));
        }
        return CameraUpdateFactory.newCameraPosition(new CameraPosition(toLatLng(center),
                builder.getZoom(), builder.getTilt(), builder.getBearing()));
    }
}
