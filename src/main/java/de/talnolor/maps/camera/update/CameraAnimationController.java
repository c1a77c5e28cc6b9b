package de.talnolor.maps.camera.update;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.CameraPositionBuilder;
import de.talnolor.maps.content.MapConfig;
import de.talnolor.maps.events.camera.CameraUpdateListener;
import de.talnolor.maps.overlay.google.RouteOverlay;

/**
 * A camera change the map is asked for. Once the map view has its size, the change is turned into
 * a camera update and handed to a listener that moves or animates the camera.
 */
public abstract class CameraAnimationController {
    final CameraPositionBuilder builder;

    CameraAnimationController(CameraPositionBuilder builder) {
        this.builder = builder;
    }

    public boolean isAnimated() {
        return builder.isAnimated();
    }

    /**
     * @return the route to tell when the animation ends, or null when the change does not show
     * a route
     */
    public RouteOverlay getRouteOverlay() {
        return null;
    }

    public void requestCameraUpdate(Context context, MapConfig config, int width, int height, CameraUpdateListener listener) {
        listener.applyUpdate(createUpdate(context, width, height));
    }

    /**
     * @return the update for a map view of the given size, or null for no change
     */
    abstract CameraUpdate createUpdate(Context context, int width, int height);

    static LatLng toLatLng(GeoPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
