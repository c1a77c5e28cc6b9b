package de.talnolor.maps;

import android.content.Context;

/**
 * The kind of a map item, which decides where its icon sits on the item's point: a location icon
 * is centred on it, a traffic message stands on it.
 */
public enum MapItemType {
    LOCATION(0.5f, 0.5f),
    TRAFFIC(0.5f, 1f);

    private final float anchorX;
    private final float anchorY;

    MapItemType(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * @return the horizontal anchor as a fraction of the icon width (0 left, 1 right)
     */
    public float getAnchorX(Context context) {
        return anchorX;
    }

    /**
     * @return the vertical anchor as a fraction of the icon height (0 top, 1 bottom)
     */
    public float getAnchorY(Context context) {
        return anchorY;
    }
}
