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
    private final Bitmap iconBitmap;
    private final int iconResource;

    /**
     * @param iconBitmap   the icon, or null
     * @param iconResource the icon's drawable resource if there is no bitmap, 0 for none
     */
    public MapItemOverlayData(MapItem item, MapItemType type, Bitmap iconBitmap, int iconResource) {
        this.item = item;
        this.type = type;
        this.iconBitmap = iconBitmap;
        this.iconResource = iconResource;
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

    public int getIconResource() {
        return iconResource;
    }
}
