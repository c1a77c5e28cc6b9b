// Stand-in for Google Maps' Polyline: a line on a GoogleMap, made by GoogleMap.addPolyline. The stand-in map
// draws nothing, so it keeps only width, z-index and visibility; points and pattern change nothing.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private float width;
    private float zIndex;
    private boolean visible;

    public Polyline(PolylineOptions options) {
        width = options.width;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    public void setPoints(List<LatLng> points) {
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPattern(List<PatternItem> pattern) {
    }

    public void remove() {
    }
}
