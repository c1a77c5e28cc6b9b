package de.talnolor.maps.overlay.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.talnolor.maps.MapItemOverlayData;
import de.talnolor.maps.MarkerItem;
import de.talnolor.maps.google.GoogleMapFragment;
import de.talnolor.maps.overlay.MapItemOverlay;

/**
 * A marker of the Google map, drawn while the overlay is attached to a map. What is set before is
 * applied when the marker is made.
 */
public abstract class OverlayHandle implements MapItemOverlay {
    final GoogleMapFragment mapView;
    Marker marker;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private boolean flat;
    boolean selected;
    boolean highlighted;

    OverlayHandle(GoogleMapFragment mapView, Marker marker) {
        this.mapView = mapView;
        this.marker = marker;
    }

    abstract LatLng getPosition();

    /**
     * Gives the marker, if there is one, the icon and z-index for the overlay's state.
     */
    abstract void updateAppearance();

    public Marker getMarker() {
        return marker;
    }

    /**
     * @return the data of the item shown, null for no map item
     */
    public MapItemOverlayData getItemData() {
        return null;
    }

    /**
     * @return the route item shown, null for none
     */
    public MarkerItem getMarkerItem() {
        return null;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateAppearance();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        updateAppearance();
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        if (marker != null) {
            marker.setAnchor(anchorX, anchorY);
        }
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        if (marker != null) {
            marker.setFlat(flat);
        }
    }

    Marker addMarker(GoogleMap map, BitmapDescriptor icon) {
        return map.addMarker(new MarkerOptions()
                .position(getPosition())
                .icon(icon)
                .anchor(anchorX, anchorY)
                .flat(flat));
    }

    public void attachToMap(GoogleMap map) {
        detachFromMap();
        marker = addMarker(map, null);
        updateAppearance();
    }

    public void detachFromMap() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }
}
