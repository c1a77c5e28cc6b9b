package de.talnolor.maps.overlay.google;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MarkerItem;
import de.talnolor.maps.google.GoogleMapFragment;

/**
 * The marker of a route item (a vehicle of a live map), with a second marker under it that shows
 * the highlight icon while the item is selected or highlighted.
 */
public class MarkerOverlay extends OverlayHandle {
    private MarkerItem markerItem;
    private final GeoPoint position;
    private final BitmapDescriptor icon;
    private final BitmapDescriptor highlightedIcon;
    private Marker secondaryMarker;

    /**
     * @param icon            the item's icon, null for the default icon
     * @param highlightedIcon the highlight icon, null for none
     */
    public MarkerOverlay(MarkerItem markerItem, BitmapDescriptor icon, BitmapDescriptor highlightedIcon,
                         BitmapDescriptor defaultIcon, GoogleMapFragment mapView) {
        super(mapView, null);
        this.markerItem = markerItem;
        this.position = markerItem.getPosition();
        this.icon = icon != null ? icon : defaultIcon;
        this.highlightedIcon = highlightedIcon;
    }

    @Override
    public MarkerItem getMarkerItem() {
        return markerItem;
    }

    /**
     * Drops the link to the item, as the overlay is no longer shown for it.
     */
    public void unlinkItem() {
        markerItem = null;
    }

    public Marker getSecondaryMarker() {
        return secondaryMarker;
    }

    /**
     * Route markers are in no group.
     */
    @Override
    public void setGroupMember(boolean groupMember) {
    }

    @Override
    LatLng getPosition() {
        return new LatLng(position.getLatitude(), position.getLongitude());
    }

    @Override
    public void attachToMap(GoogleMap map) {
        super.attachToMap(map);
        if (highlightedIcon != null) {
            secondaryMarker = addMarker(map, highlightedIcon);
            secondaryMarker.setZIndex(-1);
        }
        updateAppearance();
    }

    @Override
    public void detachFromMap() {
        super.detachFromMap();
        if (secondaryMarker != null) {
            secondaryMarker.remove();
            secondaryMarker = null;
        }
    }

    @Override
    void updateAppearance() {
        if (marker != null) {
            marker.setIcon(icon);
        }
        if (secondaryMarker != null) {
            secondaryMarker.setVisible(selected || highlighted);
        }
    }
}
