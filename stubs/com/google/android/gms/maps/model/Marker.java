// Stand-in for Google Maps' Marker: a marker on a GoogleMap, made by GoogleMap.addMarker; remove() takes it
// off the map. The stand-in map draws nothing, so icon, anchor and flatness change nothing; the app makes no
// marker draggable.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private final LatLng position;
    private boolean visible = true;
    private float zIndex;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setAnchor(float u, float v) {
    }

    public void setFlat(boolean flat) {
    }

    public boolean isDraggable() {
        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        synchronized (map) {
            map.remove(this);
        }
    }
}
