// Stand-in for Google Maps' PolylineOptions: how GoogleMap.addPolyline is to draw a new line (see Polyline:
// points, colour and pattern change nothing).
package com.google.android.gms.maps.model;

import java.util.List;

public final class PolylineOptions {
    float width = 10;
    float zIndex;
    boolean visible = true;

    public PolylineOptions add(LatLng... points) {
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions pattern(List<PatternItem> pattern) {
        return this;
    }
}
