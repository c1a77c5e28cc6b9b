// Stand-in for Google Maps' TileOverlay: a tile layer on a GoogleMap, made by GoogleMap.addTileOverlay;
// remove() takes it off the map. The stand-in renderer keeps no tiles, so there is no cache to clear.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> map;
    private float zIndex;
    private boolean visible;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> map) {
        this.map = map;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    public void clearTileCache() {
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

    public void remove() {
        synchronized (map) {
            map.remove(this);
        }
    }
}
