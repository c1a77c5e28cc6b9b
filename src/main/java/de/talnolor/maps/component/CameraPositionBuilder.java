package de.talnolor.maps.component;

import de.talnolor.data.GeoPoint;

/**
 * Describes a camera position: the points to show (one is the centre, more are fitted into the
 * view), zoom, bearing and tilt, and whether to animate there. A zoom below 0 keeps the current
 * zoom. The visible bounds are those of a reported position (northeast, southwest).
 */
public class CameraPositionBuilder {
    private GeoPoint[] points;
    private GeoPoint[] visibleBounds;
    private float zoom = -1;
    private float bearing;
    private float tilt;
    private boolean animated;

    public CameraPositionBuilder setPoints(GeoPoint[] points) {
        this.points = points;
        return this;
    }

    public CameraPositionBuilder setVisibleBounds(GeoPoint[] visibleBounds) {
        this.visibleBounds = visibleBounds;
        return this;
    }

    public CameraPositionBuilder setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    public CameraPositionBuilder setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public CameraPositionBuilder setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public CameraPositionBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public GeoPoint[] getPoints() {
        return points;
    }

    public GeoPoint[] getVisibleBounds() {
        return visibleBounds;
    }

    public float getZoom() {
        return zoom;
    }

    public float getBearing() {
        return bearing;
    }

    public float getTilt() {
        return tilt;
    }

    public boolean isAnimated() {
        return animated;
    }
}
