// Stand-in for Google Maps' TileOverlayOptions: how GoogleMap.addTileOverlay is to lay a new tile layer (the
// stand-in renderer draws no tiles, so the options change nothing).
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        return this;
    }
}
