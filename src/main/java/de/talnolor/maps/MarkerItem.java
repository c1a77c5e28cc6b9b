package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapRouteItem;

/**
 * A route item (a vehicle of a live map) at its position, with its icon and the icon drawn under
 * it to highlight it. Icons are bitmaps or drawable resources (0 for none).
 */
public class MarkerItem {
    private final MapRouteItem routeItem;
    private final GeoPoint position;
    private final int iconResource;
    private final int highlightedIconResource;
    private Bitmap iconBitmap;
    private Bitmap highlightedIconBitmap;

    public MarkerItem(MapRouteItem routeItem, GeoPoint position, int iconResource, int highlightedIconResource) {
        this.routeItem = routeItem;
        this.position = position;
        this.iconResource = iconResource;
        this.highlightedIconResource = highlightedIconResource;
    }

    public MapRouteItem getRouteItem() {
        return routeItem;
    }

    public GeoPoint getPosition() {
        return position;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    /**
     * A bitmap icon goes before the icon resource.
     */
    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public int getIconResource() {
        return iconResource;
    }

    public Bitmap getHighlightedIconBitmap() {
        return highlightedIconBitmap;
    }

    public void setHighlightedIconBitmap(Bitmap highlightedIconBitmap) {
        this.highlightedIconBitmap = highlightedIconBitmap;
    }

    public int getHighlightedIconResource() {
        return highlightedIconResource;
    }
}
