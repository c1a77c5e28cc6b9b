/*
 * Keeps a route's style in the inherited fields and mirrors each change onto two Google Maps
 * polylines: a patterned main line and a background line, stacked as their z-indices decide. Both
 * lines are made together in attachToMap from the stored points, the stored style and the route
 * data's colours, and they are removed together in detachFromMap. Every setter and setPoints touch
 * them only while polyline is non-null, so changes made while detached update only the fields and
 * take effect at the next attach. The code relies on polyline and backgroundPolyline being both
 * set or both null.
 */
package de.talnolor.maps.overlay.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapRouteData;
import de.talnolor.maps.google.GoogleMapFragment;
import de.talnolor.maps.overlay.MapRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * A route on the Google map: its line over a wider background line. Without a map only the style
 * is kept, and the lines are made on attach.
 */
public class RouteOverlay extends RouteStyle implements MapRouteOverlay {
    final MapRouteData data;
    /**
     * Replaced by setPoints and read by toLatLngs on each attach or point change.
     */
    private GeoPoint[] points;
    private Polyline polyline;
    private Polyline backgroundPolyline;

    public RouteOverlay(MapRouteData data, GoogleMapFragment mapView) {
        this.data = data;
        this.points = data.getPoints();
    }

    /**
     * For lines already on a map; their style is taken over.
     */
    public RouteOverlay(MapRouteData data, Polyline polyline, Polyline backgroundPolyline, GoogleMapFragment mapView) {
        this(data, mapView);
        this.polyline = polyline;
        this.backgroundPolyline = backgroundPolyline;
        // Copying width, z-index and visibility from the existing lines means a later detach and
        // attach redraws them unchanged; the stroke style comes from the route data instead of the
        // polyline.
        width = polyline.getWidth();
        zIndex = polyline.getZIndex();
        visible = polyline.isVisible();
        backgroundWidth = backgroundPolyline.getWidth();
        backgroundZIndex = backgroundPolyline.getZIndex();
        backgroundVisible = backgroundPolyline.isVisible();
        style = data.getStyle();
    }

    public Polyline getPolyline() {
        return polyline;
    }

    public Polyline getBackgroundPolyline() {
        return backgroundPolyline;
    }

    public void setWidth(float width) {
        this.width = width;
        if (polyline != null) {
            polyline.setWidth(width);
        }
    }

    public void setBackgroundWidth(float backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
        if (backgroundPolyline != null) {
            backgroundPolyline.setWidth(backgroundWidth);
        }
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }

    public void setBackgroundZIndex(float backgroundZIndex) {
        this.backgroundZIndex = backgroundZIndex;
        if (backgroundPolyline != null) {
            backgroundPolyline.setZIndex(backgroundZIndex);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (polyline != null) {
            polyline.setVisible(visible);
        }
    }

    public void setBackgroundVisible(boolean backgroundVisible) {
        this.backgroundVisible = backgroundVisible;
        if (backgroundPolyline != null) {
            backgroundPolyline.setVisible(backgroundVisible);
        }
    }

    public void setStyle(int style) {
        this.style = style;
        if (polyline != null) {
            // Only the main line gets a pattern; the background line stays solid, as attachToMap
            // also draws it.
            polyline.setPattern(createPattern(style));
        }
    }

    public void setPoints(GeoPoint[] points) {
        this.points = points;
        if (polyline != null) {
            polyline.setPoints(toLatLngs());
            // Checking polyline alone is enough because both lines are set and cleared together;
            // each toLatLngs call builds a fresh list.
            backgroundPolyline.setPoints(toLatLngs());
        }
    }

    /**
     * The camera has arrived at the route: its lines are shown.
     */
    public void onCameraAnimationFinished() {
        setVisible(true);
        setBackgroundVisible(true);
    }

    public void attachToMap(GoogleMap map) {
        // Removing the previous pair first keeps a repeated attach from leaving stale lines on the
        // map.
        detachFromMap();
        // One array feeds both lines, so the background follows exactly the same path.
        LatLng[] latLngs = toLatLngs().toArray(new LatLng[0]);
        polyline = map.addPolyline(new PolylineOptions().add(latLngs).width(width).visible(visible)
                .color(data.getColor()).zIndex(zIndex).pattern(createPattern(style)));
        backgroundPolyline = map.addPolyline(new PolylineOptions().add(latLngs).width(backgroundWidth)
                .visible(backgroundVisible).color(data.getBackgroundColor()).zIndex(backgroundZIndex));
    }

    @Override
    public void detachFromMap() {
        if (polyline != null) {
            polyline.remove();
            backgroundPolyline.remove();
            // With the fields null, later setters only update the style fields until the next
            // attach.
            polyline = null;
            backgroundPolyline = null;
        }
    }

    private List<LatLng> toLatLngs() {
        List<LatLng> latLngs = new ArrayList<>();
        for (GeoPoint point : points) {
            // GeoPoint's latitude and longitude go into LatLng in that order.
            latLngs.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return latLngs;
    }
}
