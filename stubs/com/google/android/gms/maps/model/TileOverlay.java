// Stand-in for Google Maps' TileOverlay: a tile layer on a GoogleMap, made by GoogleMap.addTileOverlay. The
// stand-in renderer draws no tiles, so it keeps none: there is no cache to clear and nothing to remove.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    public void clearTileCache() {
    }

    public void remove() {
    }
}
