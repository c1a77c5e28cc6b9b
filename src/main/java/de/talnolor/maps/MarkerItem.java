package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MapRouteItem;

/**
 * A route item (a vehicle of a live map) at its position, with its icon and the icon drawn under
 * it to highlight it.
 */
public class MarkerItem {
    private final MapRouteItem routeItem;
    private final GeoPoint position;
    private final Bitmap iconBitmap;
    private final int iconResource;
    private final Bitmap highlightedIconBitmap;
    private final int highlightedIconResource;

    /**
     * A bitmap icon goes before the icon resource; null and 0 for none.
     */
    public MarkerItem(MapRouteItem routeItem, GeoPoint position, Bitmap iconBitmap, int iconResource,
                      Bitmap highlightedIconBitmap, int highlightedIconResource) {
        this.routeItem = routeItem;
        this.position = position;
        this.iconBitmap = iconBitmap;
        this.iconResource = iconResource;
        this.highlightedIconBitmap = highlightedIconBitmap;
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

    public int getIconResource() {
        return iconResource;
    }

    public Bitmap getHighlightedIconBitmap() {
        return highlightedIconBitmap;
    }

    public int getHighlightedIconResource() {
        return highlightedIconResource;
    }
}
