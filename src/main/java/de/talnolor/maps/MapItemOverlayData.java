package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.MapItem;

/**
 * A map item as the map is to show it: its icon (a bitmap, or a drawable resource, 0 for the
 * map's own marker) and its type.
 */
public class MapItemOverlayData {
    private final MapItem item;
    private final MapItemType type;
    private Bitmap iconBitmap;
    private int iconResource;

    public MapItemOverlayData(MapItem item, MapItemType type) {
        this.item = item;
        this.type = type;
    }

    public MapItem getItem() {
        return item;
    }

    public MapItemType getType() {
        return type;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }
}
