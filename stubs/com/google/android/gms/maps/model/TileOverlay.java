// Stand-in for Google Maps' TileOverlay: a tile layer on a GoogleMap, made by GoogleMap.addTileOverlay. The
// stand-in renderer draws no tiles, so it keeps none: there is no cache to clear and nothing to remove. It keeps
// whether the layer is shown.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    private boolean visible = true;

    public void clearTileCache() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
    }
}
