/*
 * Supplies tile URLs for a Google tile overlay by asking a TileUrlSource, passing width and height
 * on as the tile size in pixels.
 */
package de.talnolor.maps.google;

import com.google.android.gms.maps.model.UrlTileProvider;

import de.talnolor.maps.TileUrlSource;

import java.net.URL;

/**
 * Wrapper for TileUrlSource
 */
class RemoteTileProvider extends UrlTileProvider {
    final GoogleMapFragment mapView;
    final TileUrlSource urlSource;

    RemoteTileProvider(GoogleMapFragment mapView, int width, int height, TileUrlSource urlSource) {
        super(width, height);
        this.mapView = mapView;
        this.urlSource = urlSource;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        // The source takes zoom first, so the arguments are reordered from x, y, zoom.
        return urlSource.getTileUrl(zoom, x, y);
    }
}
